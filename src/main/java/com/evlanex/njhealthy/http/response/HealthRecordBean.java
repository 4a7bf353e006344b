/*
 * Parcelable wrapper around a single health record number so it can be passed between screens; the
 * Parcel constructor and writeToParcel handle that one string.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康档案
 */
public class HealthRecordBean implements Parcelable {
    private String recordCode; // 档案编号

    /**
     * There is only one field, but any new field must be added at the same position here and in
     * writeToParcel.
     */
    protected HealthRecordBean(Parcel in) {
        recordCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HealthRecordBean> CREATOR = new Creator<HealthRecordBean>() {
        @Override
        public HealthRecordBean createFromParcel(Parcel in) {
            return new HealthRecordBean(in);
        }

        @Override
        public HealthRecordBean[] newArray(int size) {
            return new HealthRecordBean[size];
        }
    };

    public String getRecordCode() {
        return recordCode;
    }
}
