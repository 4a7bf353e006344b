/*
 * Holds the minimum a hospital choice needs (code, name and branch code) and passes it between
 * components as a Parcelable. The three strings are parceled in one fixed order.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院的简要信息（选择医院用）
 */
public class SimpleHospitalBean implements Parcelable {

    private String hospitalCode;
    private String hospitalName;
    private String hospitalBranchCode;

    /**
     * Reads hospitalCode, hospitalName, hospitalBranchCode as writeToParcel writes them; because
     * all three are strings, a mismatch would quietly swap the code and branch code.
     */
    protected SimpleHospitalBean(Parcel in) {
        hospitalCode = in.readString();
        hospitalName = in.readString();
        hospitalBranchCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(hospitalBranchCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this exact public static final CREATOR field to rebuild the object.
     */
    public static final Creator<SimpleHospitalBean> CREATOR = new Creator<SimpleHospitalBean>() {
        @Override
        public SimpleHospitalBean createFromParcel(Parcel in) {
            return new SimpleHospitalBean(in);
        }

        @Override
        public SimpleHospitalBean[] newArray(int size) {
            return new SimpleHospitalBean[size];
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
}
