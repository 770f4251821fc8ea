/*
 * Carries a saved picture's name and path between activities as a Parcelable.
 */
package org.fenroto.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraItem implements Parcelable {

    //--------------------------------------------------------------------------------------------
    public static final Parcelable.Creator<CameraItem> CREATOR = new CameraItemCreator();

    //--------------------------------------------------------------------------------------------
    String        name;
    String        path;

    //--------------------------------------------------------------------------------------------
    CameraItem(Parcel source) {
        // Must read in the order writeToParcel writes: name first, then path.
        name        = source.readString();
        path        = source.readString();
    }

    //--------------------------------------------------------------------------------------------
    public CameraItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    //--------------------------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------------------------
    public String getPath() {
        return path;
    }

    //--------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    //--------------------------------------------------------------------------------------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeString(name);
        dest.writeString(path);
    }


}
