package org.fenroto.chat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a room's ban list (the banned name or mask), passed in broadcast extras.
 */
public class BanEntry implements Parcelable {

    public static final Parcelable.Creator<BanEntry> CREATOR = new BanEntryCreator();

    private String name;

    BanEntry(Parcel in) {
        this.name = in.readString();
    }

    public BanEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
