package org.fenroto.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a GalleryImage from a Parcel, in the order GalleryImage.writeToParcel writes it.
 */
final class GalleryImageCreator implements Parcelable.Creator<GalleryImage> {

    @Override
    public GalleryImage createFromParcel(Parcel source) {
        return new GalleryImage(source);
    }

    @Override
    public GalleryImage[] newArray(int size) {
        return new GalleryImage[size];
    }
}
