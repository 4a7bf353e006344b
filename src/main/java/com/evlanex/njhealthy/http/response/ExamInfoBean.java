/*
 * Parcelable confirmation data for a checkup booking: package, price, time slot and participant,
 * plus the list of bookable dates. Six strings are parcelled first and the date list last, with
 * ExamDateBean.CREATOR rebuilding each element.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 体检预约确认信息
 */
public class ExamInfoBean implements Parcelable {
    private String activityId;
    private String name; // 套餐名称
    /**
     * Price is a string here, unlike the double in ExamBean, so it is shown as delivered.
     */
    private String price;
    private String appointTime; // 体检时段
    private String participantName; // 体检人
    private String participantMobile;
    private List<ExamDateBean> infoList; // 可预约日期

    protected ExamInfoBean(Parcel in) {
        activityId = in.readString();
        name = in.readString();
        price = in.readString();
        appointTime = in.readString();
        participantName = in.readString();
        participantMobile = in.readString();
        // writeTypedList writes -1 for a null list and createTypedArrayList then returns null, so
        // a null infoList survives the round trip as null rather than empty.
        infoList = in.createTypedArrayList(ExamDateBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(appointTime);
        dest.writeString(participantName);
        dest.writeString(participantMobile);
        // Must stay last to match the read order; each element is written through
        // ExamDateBean.writeToParcel.
        dest.writeTypedList(infoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamInfoBean> CREATOR = new Creator<ExamInfoBean>() {
        @Override
        public ExamInfoBean createFromParcel(Parcel in) {
            return new ExamInfoBean(in);
        }

        @Override
        public ExamInfoBean[] newArray(int size) {
            return new ExamInfoBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getParticipantName() {
        return participantName;
    }

    public String getParticipantMobile() {
        return participantMobile;
    }

    public List<ExamDateBean> getInfoList() {
        return infoList;
    }
}
