/*
 * One bookable checkup date with its remaining quota, parcelled as a string then an int;
 * ExamInfoBean nests a list of these through CREATOR.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检可预约日期
 */
public class ExamDateBean implements Parcelable {
    private String appointDate;
    private int remainNum; // 剩余名额

    /**
     * Reads appointDate then remainNum, matching writeToParcel; a remainNum of 0 means no places
     * are left.
     */
    protected ExamDateBean(Parcel in) {
        appointDate = in.readString();
        remainNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appointDate);
        dest.writeInt(remainNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ExamInfoBean's createTypedArrayList also uses this, so it must stay public.
     */
    public static final Creator<ExamDateBean> CREATOR = new Creator<ExamDateBean>() {
        @Override
        public ExamDateBean createFromParcel(Parcel in) {
            return new ExamDateBean(in);
        }

        @Override
        public ExamDateBean[] newArray(int size) {
            return new ExamDateBean[size];
        }
    };

    public String getAppointDate() {
        return appointDate;
    }

    public int getRemainNum() {
        return remainNum;
    }
}
