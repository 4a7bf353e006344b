/*
 * Groups one day's schedule into morning and afternoon lists of SchedulItem slots and passes the
 * whole day between components as a Parcelable. Each list is parceled with the typed-list calls,
 * which rely on SchedulItem.CREATOR to rebuild its elements, so SchedulItem must stay Parcelable
 * for this class to work.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医生一天的排班，分上午和下午号源
 */
public class SchedulBean implements Parcelable {

    private String scheduleDate;
    private List<SchedulItem> morningScheduleList;
    private List<SchedulItem> afternoonScheduleList;

    /**
     * The date string comes first, then morning, then afternoon, matching writeToParcel. A null
     * list written by writeTypedList comes back as null from createTypedArrayList, so callers must
     * still handle null lists after unparceling.
     */
    protected SchedulBean(Parcel in) {
        scheduleDate = in.readString();
        morningScheduleList = in.createTypedArrayList(SchedulItem.CREATOR);
        afternoonScheduleList = in.createTypedArrayList(SchedulItem.CREATOR);
    }

    /**
     * Keep the morning list before the afternoon list here and in the constructor; swapping only
     * one side would exchange the two halves of the day.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheduleDate);
        dest.writeTypedList(morningScheduleList);
        dest.writeTypedList(afternoonScheduleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchedulBean> CREATOR = new Creator<SchedulBean>() {
        @Override
        public SchedulBean createFromParcel(Parcel in) {
            return new SchedulBean(in);
        }

        @Override
        public SchedulBean[] newArray(int size) {
            return new SchedulBean[size];
        }
    };

    public String getScheduleDate() {
        return scheduleDate;
    }

    public List<SchedulItem> getMorningScheduleList() {
        return morningScheduleList;
    }

    public List<SchedulItem> getAfternoonScheduleList() {
        return afternoonScheduleList;
    }
}
