/*
 * Parcelable outpatient charge order passed between screens. It carries patient, hospital and
 * department data, a payment status code, payment and settlement numbers, and a list of detail
 * items. The Parcel constructor and writeToParcel handle ten scalar fields in matching order and
 * the item list last, rebuilt through OutpatientDetailItem.CREATOR.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一笔门诊费用（门诊订单），payStatus：1 待支付 2 已支付 3 已退费
 */
public class OutpatientDetailBean implements Parcelable {

    private int cosId;
    private int patientId;
    private String patientName;
    private String hospitalCode;
    private String hospitalName;
    private String departmentName;
    private String dateTime;
    /**
     * An int code as listed in the class comment, e.g. 2 once paid.
     */
    private int payStatus;
    private String payNo;
    private String settleNo;
    private List<OutpatientDetailItem> detailList;

    /**
     * Types come in a fixed sequence of int, int, five strings, int and two strings, then the
     * list; each read must match the write at the same position.
     */
    protected OutpatientDetailBean(Parcel in) {
        cosId = in.readInt();
        patientId = in.readInt();
        patientName = in.readString();
        hospitalCode = in.readString();
        hospitalName = in.readString();
        departmentName = in.readString();
        dateTime = in.readString();
        payStatus = in.readInt();
        payNo = in.readString();
        settleNo = in.readString();
        // Each item is rebuilt through OutpatientDetailItem.CREATOR, and a null list written by
        // writeTypedList reads back as null.
        detailList = in.createTypedArrayList(OutpatientDetailItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cosId);
        dest.writeInt(patientId);
        dest.writeString(patientName);
        dest.writeString(hospitalCode);
        dest.writeString(hospitalName);
        dest.writeString(departmentName);
        dest.writeString(dateTime);
        dest.writeInt(payStatus);
        dest.writeString(payNo);
        dest.writeString(settleNo);
        // Written last so it lines up with the constructor's final read.
        dest.writeTypedList(detailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework hook for rebuilding a charge from a Parcel, e.g. an Intent extra.
     */
    public static final Creator<OutpatientDetailBean> CREATOR = new Creator<OutpatientDetailBean>() {
        @Override
        public OutpatientDetailBean createFromParcel(Parcel in) {
            return new OutpatientDetailBean(in);
        }

        @Override
        public OutpatientDetailBean[] newArray(int size) {
            return new OutpatientDetailBean[size];
        }
    };

    public int getCosId() {
        return cosId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getSettleNo() {
        return settleNo;
    }

    public List<OutpatientDetailItem> getDetailList() {
        return detailList;
    }
}
