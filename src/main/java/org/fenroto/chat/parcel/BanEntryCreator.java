/*
 * Rebuilds BanEntry objects from a Parcel by passing the parcel to a BanEntry constructor, and
 * creates empty BanEntry arrays of the requested size.
 */
package org.fenroto.chat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class BanEntryCreator implements Parcelable.Creator<BanEntry> {

    BanEntryCreator() {
    }

    @Override
    public BanEntry createFromParcel(Parcel in) {
        return new BanEntry(in);
    }

    @Override
    public BanEntry[] newArray(int size) {
        return new BanEntry[size];
    }
}
