/*
 * Parcelable checkup package holding an id, a price, an image list and HTML detail. The Parcel
 * constructor reads an int, a double and two strings in the order writeToParcel writes them.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检套餐
 */
public class ExamBean implements Parcelable {
    private int id;
    private double price;
    /**
     * getBanner returns the whole string unsplit; "a.jpg,b.jpg", for example, yields two images
     * only after splitting on the comma.
     */
    private String banner; // 图片地址，逗号分隔
    private String detail; // 套餐详情 html

    /**
     * Types matter as well as order: id uses readInt and price uses readDouble, so switching
     * either breaks every later read.
     */
    protected ExamBean(Parcel in) {
        id = in.readInt();
        price = in.readDouble();
        banner = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(price);
        dest.writeString(banner);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamBean> CREATOR = new Creator<ExamBean>() {
        @Override
        public ExamBean createFromParcel(Parcel in) {
            return new ExamBean(in);
        }

        @Override
        public ExamBean[] newArray(int size) {
            return new ExamBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getBanner() {
        return banner;
    }

    public String getDetail() {
        return detail;
    }
}
