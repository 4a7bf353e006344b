/*
 * Represents one entry in a list of physical examination reports (number, name and date, all as
 * strings) and passes it between components as a Parcelable. The three strings go into the Parcel
 * and come back out in the same order, so both methods must change together.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检报告列表的一项
 */
public class PhysicalExaminationBean implements Parcelable {

    private String examNo;
    private String examName;
    private String examDate;

    /**
     * Reads examNo, examName, examDate in the order writeToParcel writes them; a mismatch swaps
     * values silently, since all three are strings and no type error would show.
     */
    protected PhysicalExaminationBean(Parcel in) {
        examNo = in.readString();
        examName = in.readString();
        examDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examNo);
        dest.writeString(examName);
        dest.writeString(examDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public static final and named CREATOR for Android to recreate the object.
     */
    public static final Creator<PhysicalExaminationBean> CREATOR = new Creator<PhysicalExaminationBean>() {
        @Override
        public PhysicalExaminationBean createFromParcel(Parcel in) {
            return new PhysicalExaminationBean(in);
        }

        @Override
        public PhysicalExaminationBean[] newArray(int size) {
            return new PhysicalExaminationBean[size];
        }
    };

    public String getExamNo() {
        return examNo;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }
}
