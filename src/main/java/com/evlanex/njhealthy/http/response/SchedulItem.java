/*
 * Represents one bookable slot (an id and a visit time) and passes it as a Parcelable, both on its
 * own and as an element of the lists in SchedulBean.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个号源
 */
public class SchedulItem implements Parcelable {

    private String scheduleId;
    private String seeTime;

    /**
     * Reads scheduleId then seeTime in writeToParcel's order; this order also holds inside
     * SchedulBean's typed lists.
     */
    protected SchedulItem(Parcel in) {
        scheduleId = in.readString();
        seeTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheduleId);
        dest.writeString(seeTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * SchedulBean passes this CREATOR to createTypedArrayList, so renaming or removing it breaks
     * unparceling of whole schedules too.
     */
    public static final Creator<SchedulItem> CREATOR = new Creator<SchedulItem>() {
        @Override
        public SchedulItem createFromParcel(Parcel in) {
            return new SchedulItem(in);
        }

        @Override
        public SchedulItem[] newArray(int size) {
            return new SchedulItem[size];
        }
    };

    public String getScheduleId() {
        return scheduleId;
    }

    public String getSeeTime() {
        return seeTime;
    }
}
