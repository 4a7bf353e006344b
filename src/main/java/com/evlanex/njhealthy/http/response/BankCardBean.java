/*
 * Carries one bound bank card and lets it pass between Android components as a Parcelable. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them, and
 * CREATOR ties the two together for the framework.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已绑定的银行卡
 */
public class BankCardBean implements Parcelable {
    private int id;
    private String bankCardNum; // 卡号（带*号）
    private String bankName;
    private String imgUrl; // 银行图标

    /**
     * Reads must keep the same order and types as writeToParcel, an int first and then three
     * strings; reordering them silently swaps values between fields.
     */
    protected BankCardBean(Parcel in) {
        id = in.readInt();
        bankCardNum = in.readString();
        bankName = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bankCardNum);
        dest.writeString(bankName);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild instances, so it must stay public static final and named
     * CREATOR.
     */
    public static final Creator<BankCardBean> CREATOR = new Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel in) {
            return new BankCardBean(in);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
