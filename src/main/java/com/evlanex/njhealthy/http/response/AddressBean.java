/*
 * Address record passed between screens as a Parcelable. writeToParcel writes the eight fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR uses it to
 * rebuild instances, for example through MyActivity.getParcelable.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressBean implements Parcelable {
    private int id;
    private String userName; // 收货人
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address; // 详细地址
    /**
     * Stored as an int, not a boolean.
     */
    private int isDefault; // 1 默认地址

    /**
     * The reads must follow writeToParcel exactly: int id, six strings, then int isDefault. A
     * field added or moved in only one of them shifts every later value into the wrong field.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        userName = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        isDefault = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeInt(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds instances through this; newArray sizes arrays for lists of addresses.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw int despite the is- prefix, so callers compare it with 1.
     */
    public int isDefault() {
        return isDefault;
    }
}
