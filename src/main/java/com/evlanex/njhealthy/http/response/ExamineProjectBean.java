/*
 * Parcelable examination item with a name, a description and a booking notice. Unlike most beans
 * here it has a public constructor, so instances can be built in code and then passed between
 * screens.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查项目
 */
public class ExamineProjectBean implements Parcelable {
    private String name;
    private String des; // 描述
    private String notice; // 预约须知

    /**
     * Stores the three strings as given, without null checks.
     */
    public ExamineProjectBean(String name, String des, String notice) {
        this.name = name;
        this.des = des;
        this.notice = notice;
    }

    /**
     * Reads name, des and notice in the order writeToParcel writes them.
     */
    protected ExamineProjectBean(Parcel in) {
        name = in.readString();
        des = in.readString();
        notice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(notice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework hook that rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<ExamineProjectBean> CREATOR = new Creator<ExamineProjectBean>() {
        @Override
        public ExamineProjectBean createFromParcel(Parcel in) {
            return new ExamineProjectBean(in);
        }

        @Override
        public ExamineProjectBean[] newArray(int size) {
            return new ExamineProjectBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getNotice() {
        return notice;
    }
}
