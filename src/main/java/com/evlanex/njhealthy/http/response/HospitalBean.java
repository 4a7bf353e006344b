/*
 * Parcelable hospital or branch record. The same type serves both levels: a hospital carries its
 * branches in hospitalBranchList, each itself a HospitalBean whose own list can nest further.
 * Seven strings are parcelled first and the branch list last, and parcelling recurses through
 * CREATOR for each branch.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医院（或院区）
 */
public class HospitalBean implements Parcelable {
    private String hospitalCode;
    private String hospitalName;
    private String hospitalBranchCode; // 院区编码
    private String name; // 院区名称
    private String address;
    private String location; // 经纬度
    private String hospitalPrincipalPhone; // 电话
    /**
     * Because the list holds this same type, a hospital with two branches parcels as one outer
     * record plus two inner ones, each with its own branch list that may be null.
     */
    private List<HospitalBean> hospitalBranchList; // 院区

    protected HospitalBean(Parcel in) {
        hospitalCode = in.readString();
        hospitalName = in.readString();
        hospitalBranchCode = in.readString();
        name = in.readString();
        address = in.readString();
        location = in.readString();
        hospitalPrincipalPhone = in.readString();
        // Uses this class's own CREATOR, so this same constructor rebuilds each branch; a null
        // list reads back as null.
        hospitalBranchList = in.createTypedArrayList(HospitalBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(hospitalBranchCode);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeString(hospitalPrincipalPhone);
        // Written last to match the read order; writeTypedList calls writeToParcel on each branch
        // in turn.
        dest.writeTypedList(hospitalBranchList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HospitalBean> CREATOR = new Creator<HospitalBean>() {
        @Override
        public HospitalBean createFromParcel(Parcel in) {
            return new HospitalBean(in);
        }

        @Override
        public HospitalBean[] newArray(int size) {
            return new HospitalBean[size];
        }
    };

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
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

    public String getHospitalPrincipalPhone() {
        return hospitalPrincipalPhone;
    }

    public List<HospitalBean> getHospitalBranchList() {
        return hospitalBranchList;
    }
}
