/*
 * Represents one prescription header (number, department, doctor, diagnosis and time) and moves it
 * between Android components as a Parcelable. All five fields are strings, written and read in one
 * fixed order.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方
 */
public class PrescriptionBean implements Parcelable {

    private String prescriptionNo;
    private String departmentName;
    private String doctorName;
    private String diagnosis;
    private String prescribeAt;

    /**
     * Reads the five strings in the order writeToParcel writes them. All fields share one type, so
     * a reordering on one side raises no error and just swaps values, for example putting the
     * doctor's name into departmentName.
     */
    protected PrescriptionBean(Parcel in) {
        prescriptionNo = in.readString();
        departmentName = in.readString();
        doctorName = in.readString();
        diagnosis = in.readString();
        prescribeAt = in.readString();
    }

    /**
     * Keep this write order identical to the constructor's reads when adding or removing fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prescriptionNo);
        dest.writeString(departmentName);
        dest.writeString(doctorName);
        dest.writeString(diagnosis);
        dest.writeString(prescribeAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name to unparcel, so name and modifiers must stay.
     */
    public static final Creator<PrescriptionBean> CREATOR = new Creator<PrescriptionBean>() {
        @Override
        public PrescriptionBean createFromParcel(Parcel in) {
            return new PrescriptionBean(in);
        }

        @Override
        public PrescriptionBean[] newArray(int size) {
            return new PrescriptionBean[size];
        }
    };

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getPrescribeAt() {
        return prescribeAt;
    }
}
