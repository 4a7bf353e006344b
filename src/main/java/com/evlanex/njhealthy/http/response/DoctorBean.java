/*
 * Parcelable profile of one doctor, carried between screens with hospital, branch and department
 * codes alongside display data. The Parcel constructor reads eleven strings, then three ints, then
 * one double, mirroring writeToParcel exactly, and CREATOR connects the two for the framework. The
 * counters and the score are primitives that default to 0 until assigned.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生
 */
public class DoctorBean implements Parcelable {
    private String doctorId;
    private String doctorName;
    private String imgUrl; // 头像
    private String professionTitle; // 职称
    /**
     * Hospital and department each come as a code and name pair; the branch has only a code.
     */
    private String hospitalCode;
    private String hospitalName;
    private String hospitalBranchCode; // 院区编码
    private String hospitalDepartmentCode;
    private String hospitalDepartmentName;
    private String introduction; // 简介
    private String description; // 擅长
    /**
     * These three counters go through readInt and writeInt, so a type change here must be made in
     * both Parcel methods together.
     */
    private int registerNum; // 预约量
    private int doctorEvaluateTotalNum; // 评价数
    private int fansNum; // 关注数
    private double doctorScore; // 评分

    /**
     * Order is strings first, then registerNum, doctorEvaluateTotalNum and fansNum, then
     * doctorScore; reading a double where an int was written would misalign every later value.
     */
    protected DoctorBean(Parcel in) {
        doctorId = in.readString();
        doctorName = in.readString();
        imgUrl = in.readString();
        professionTitle = in.readString();
        hospitalCode = in.readString();
        hospitalName = in.readString();
        hospitalBranchCode = in.readString();
        hospitalDepartmentCode = in.readString();
        hospitalDepartmentName = in.readString();
        introduction = in.readString();
        description = in.readString();
        registerNum = in.readInt();
        doctorEvaluateTotalNum = in.readInt();
        fansNum = in.readInt();
        doctorScore = in.readDouble();
    }

    /**
     * Writes in the same order the Parcel constructor reads; flags are not used because no field
     * is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(imgUrl);
        dest.writeString(professionTitle);
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(hospitalBranchCode);
        dest.writeString(hospitalDepartmentCode);
        dest.writeString(hospitalDepartmentName);
        dest.writeString(introduction);
        dest.writeString(description);
        dest.writeInt(registerNum);
        dest.writeInt(doctorEvaluateTotalNum);
        dest.writeInt(fansNum);
        dest.writeDouble(doctorScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point for unparceling a DoctorBean, for example from an Intent extra.
     */
    public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel in) {
            return new DoctorBean(in);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }
    };

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProfessionTitle() {
        return professionTitle;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalBranchCode() {
        return hospitalBranchCode;
    }

    public String getHospitalDepartmentCode() {
        return hospitalDepartmentCode;
    }

    public String getHospitalDepartmentName() {
        return hospitalDepartmentName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDescription() {
        return description;
    }

    public int getRegisterNum() {
        return registerNum;
    }

    public int getDoctorEvaluateTotalNum() {
        return doctorEvaluateTotalNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    /**
     * Returns the raw double, e.g. 4.8, with no rounding applied here.
     */
    public double getDoctorScore() {
        return doctorScore;
    }
}
