package org.fenroto.gallery;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery entry: an image (type 1, path = file path) or an album (type 0, path = bucket name).
 */
public class GalleryImage implements Parcelable {

    public static final Parcelable.Creator<GalleryImage> CREATOR = new GalleryImageCreator();

    int id;
    String path;
    Uri uri;
    int size;
    String mime;
    int type;

    GalleryImage(Parcel source) {
        // Reads in the order writeToParcel writes.
        id = source.readInt();
        path = source.readString();
        uri = source.readParcelable(Uri.class.getClassLoader());
        size = source.readInt();
        mime = source.readString();
        type = source.readInt();
    }

    public GalleryImage(int id, String path, Uri uri, int size, String mime, int type) {
        this.id = id;
        this.path = path;
        this.uri = uri;
        this.size = size;
        this.mime = mime;
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public int getSize() {
        return size;
    }

    /**
     * The bucket name for albums, which carry it in place of a path.
     */
    public String getName() {
        return path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeInt(size);
        dest.writeString(mime);
        dest.writeInt(type);
    }
}
