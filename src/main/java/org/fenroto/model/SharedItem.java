/*
 * Parcelable description of a shared item, keyed by its lowercased name. equals and hashCode use
 * only that key, so two items whose names differ only in letter case are equal. writeToParcel and
 * the Parcel constructor handle the same ten strings and then count in one fixed order, and they
 * must change together. setName and setFolder do not touch key, so a renamed item keeps its
 * original identity.
 */
package org.fenroto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shared Item
 */

public class SharedItem implements Parcelable {

    private String key;
    private String uri;
    private String mime;
    private String path;
    private String name;
    private String extra;
    private String title;
    private String folder;
    private String bucketId;
    private String thumbnail;

    private int count;

    public SharedItem(String name, String folder, String title, String path, String thumbnail, String bucketId, String uri, String mime, String extra, int count) {
        this.name = name;
        this.folder = folder;
        // name must be non-null; lowercasing uses the default locale, so "Photos" gives the key
        // "photos".
        this.key = name.toLowerCase();
        this.title = title;
        this.path = path;
        this.thumbnail = thumbnail;
        this.bucketId = bucketId;
        this.uri = uri;
        this.mime = mime;
        this.extra = extra;
        this.count = count;
    }

    SharedItem(Parcel in) {
        name = in.readString();
        folder = in.readString();
        // The key is read back as written instead of being recomputed, so it survives parceling
        // even after setName.
        key = in.readString();
        title = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        bucketId = in.readString();
        uri = in.readString();
        mime = in.readString();
        extra = in.readString();
        // count is read last, matching the writeInt at the end of writeToParcel.
        count = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    /**
     * The key stays as derived from the constructor's name, so equality and hashing do not change.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getMime() {
        return mime;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares keys only; the other fields, such as path or uri, are ignored.
        return o instanceof SharedItem && ((SharedItem) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor field for field.
        dest.writeString(name);
        dest.writeString(folder);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeString(bucketId);
        dest.writeString(uri);
        dest.writeString(mime);
        dest.writeString(extra);
        dest.writeInt(count);
    }

    /**
     * Creator
     */

    public static final Parcelable.Creator<SharedItem> CREATOR = new SharedItemCreator();
}
