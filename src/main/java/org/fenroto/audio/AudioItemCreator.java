/*
 * Rebuilds AudioItem objects from a Parcel through the package-private constructor and allocates
 * arrays of them; it backs AudioItem.CREATOR.
 */
package org.fenroto.audio;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator<AudioItem> {
    @Override
    public AudioItem createFromParcel(Parcel in) {
        return new AudioItem(in);
    }

    @Override
    public AudioItem[] newArray(int size) {
        return new AudioItem[size];
    }
}
