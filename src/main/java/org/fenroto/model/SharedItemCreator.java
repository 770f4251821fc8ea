package org.fenroto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SharedItem objects from a Parcel through SharedItem's Parcel constructor.
 */
final class SharedItemCreator implements Parcelable.Creator<SharedItem> {

    SharedItemCreator() {
    }

    @Override
    public SharedItem createFromParcel(Parcel in) {
        return new SharedItem(in);
    }

    @Override
    public SharedItem[] newArray(int size) {
        return new SharedItem[size];
    }
}
