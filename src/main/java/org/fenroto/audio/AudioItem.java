/*
 * A Parcelable pair of a file name and a file path, carried in the "chat_audio_item" extra from
 * the preview player to the record screen and on to its caller. writeToParcel writes the name and
 * then the path, and the Parcel constructor reads them in the same order, so the two must be
 * changed together.
 */
package org.fenroto.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild the item when it is read from an Intent.
     */
    public static final Creator<AudioItem> CREATOR = new AudioItemCreator();

    /**
     * file path
     */
    String filePath;
    /**
     * file name
     */
    String fileName;

    AudioItem(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
    }

    /**
     * constructor
     * @param fileName the file name
     * @param path the whole path
     */
    public AudioItem(String fileName, String path) {
        this.fileName = fileName;
        this.filePath = path;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
    }
}
