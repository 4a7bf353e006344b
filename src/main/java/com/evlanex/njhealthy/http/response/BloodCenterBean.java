/*
 * Parcelable holder for one blood donation center so it can be passed between screens; the Parcel
 * constructor and writeToParcel must keep the same four-string order.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 献血中心
 */
public class BloodCenterBean implements Parcelable {
    private String id;
    private String name;
    private String address;
    /**
     * Both coordinates share this one string, and getLocation returns it unsplit.
     */
    private String location; // 经度,纬度

    /**
     * All four fields are strings, so the read order is the only thing tying each value to its
     * field, and it must match writeToParcel.
     */
    protected BloodCenterBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BloodCenterBean> CREATOR = new Creator<BloodCenterBean>() {
        @Override
        public BloodCenterBean createFromParcel(Parcel in) {
            return new BloodCenterBean(in);
        }

        @Override
        public BloodCenterBean[] newArray(int size) {
            return new BloodCenterBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
