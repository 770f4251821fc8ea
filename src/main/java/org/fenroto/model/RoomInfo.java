package org.fenroto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One room of the server's room list: name ("#x"), topic and number of users.
 */
public class RoomInfo implements Parcelable {

    private String name;
    private String title;
    private int userCount;

    public RoomInfo(String name, String title, int userCount) {
        this.name = name;
        this.title = title;
        this.userCount = userCount;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    RoomInfo(Parcel in) {
        name = in.readString();
        title = in.readString();
        userCount = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getUserCount() {
        return userCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(userCount);
    }

    public static final Parcelable.Creator<RoomInfo> CREATOR = new RoomInfoCreator();
}
