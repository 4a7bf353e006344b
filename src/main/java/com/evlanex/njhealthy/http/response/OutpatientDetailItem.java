/*
 * Holds one line of an outpatient bill (name, count, unit price and total) and passes it between
 * Android components as a Parcelable. Nothing sets the fields except the Parcel constructor, so
 * outside a Parcel they hold whatever a deserializer filled in. The constructor and writeToParcel
 * must handle the four fields in the same order, because a Parcel is read back by position.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门诊费用明细的一项
 */
public class OutpatientDetailItem implements Parcelable {

    private String itemName;
    private int itemNum;
    private double itemPrice;
    private double itemSum; // 金额 = 单价 × 数量

    /**
     * Reads string, int, double, double in exactly the order writeToParcel writes them. Reordering
     * one side only shifts every later value into the wrong field.
     */
    protected OutpatientDetailItem(Parcel in) {
        itemName = in.readString();
        itemNum = in.readInt();
        itemPrice = in.readDouble();
        itemSum = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeInt(itemNum);
        dest.writeDouble(itemPrice);
        dest.writeDouble(itemSum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding the object, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<OutpatientDetailItem> CREATOR = new Creator<OutpatientDetailItem>() {
        @Override
        public OutpatientDetailItem createFromParcel(Parcel in) {
            return new OutpatientDetailItem(in);
        }

        @Override
        public OutpatientDetailItem[] newArray(int size) {
            return new OutpatientDetailItem[size];
        }
    };

    public String getItemName() {
        return itemName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    /**
     * Returns the stored total as received; it is not recomputed from itemPrice and itemNum here.
     */
    public double getItemSum() {
        return itemSum;
    }
}
