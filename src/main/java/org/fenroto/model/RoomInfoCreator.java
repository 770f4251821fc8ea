/*
 * Rebuilds RoomInfo objects from a Parcel by passing the parcel to a RoomInfo constructor, and
 * creates empty RoomInfo arrays of the requested size.
 */
package org.fenroto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RoomInfoCreator implements Parcelable.Creator<RoomInfo> {

    RoomInfoCreator() {
    }

    @Override
    public RoomInfo createFromParcel(Parcel in) {
        return new RoomInfo(in);
    }

    @Override
    public RoomInfo[] newArray(int size) {
        return new RoomInfo[size];
    }
}
