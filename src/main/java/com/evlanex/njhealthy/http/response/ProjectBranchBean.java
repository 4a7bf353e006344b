/*
 * Represents one sub-item (a name and a money string) of an examination item and passes it between
 * components as a Parcelable. The two strings are parceled in a fixed order; the shown code
 * contains no conversion of money into a number.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查项目的子项
 */
public class ProjectBranchBean implements Parcelable {

    private String itemName;
    private String money;

    /**
     * Reads itemName then money, matching writeToParcel; swapping either side puts the price in
     * the name field without any error, since both are strings.
     */
    protected ProjectBranchBean(Parcel in) {
        itemName = in.readString();
        money = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(money);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed under this exact name for Android to rebuild the object from a Parcel.
     */
    public static final Creator<ProjectBranchBean> CREATOR = new Creator<ProjectBranchBean>() {
        @Override
        public ProjectBranchBean createFromParcel(Parcel in) {
            return new ProjectBranchBean(in);
        }

        @Override
        public ProjectBranchBean[] newArray(int size) {
            return new ProjectBranchBean[size];
        }
    };

    public String getItemName() {
        return itemName;
    }

    public String getMoney() {
        return money;
    }
}
