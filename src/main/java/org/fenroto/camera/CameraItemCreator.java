/*
 * The CREATOR behind CameraItem.CREATOR: it rebuilds items from a Parcel through the
 * package-private constructor, and builds typed arrays.
 */
package org.fenroto.camera;

import android.os.Parcel;
import android.os.Parcelable;

final class CameraItemCreator implements Parcelable.Creator<CameraItem> {

        //----------------------------------------------------------------------------------------
        @Override
        public CameraItem createFromParcel(Parcel source) {
            return new CameraItem(source);
        }

        //----------------------------------------------------------------------------------------
        @Override
        public CameraItem[] newArray(int size) {
            return new CameraItem[size];
        }

    }
