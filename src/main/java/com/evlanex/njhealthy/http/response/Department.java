/*
 * Parcelable department record passed between screens. It carries two code and name pairs, dcode
 * with department and departmentCode with departmentName, plus a standard name, and it parcels all
 * five as strings.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 科室
 */
public class Department implements Parcelable {
    private String dcode; // 科室编码
    private String department; // 科室名称
    private String departmentCode;
    private String departmentName;
    private String standardDepartmentName; // 标准科室名称

    /**
     * Reads five strings in the order writeToParcel writes them; a new field must be inserted at
     * the same position in both methods.
     */
    protected Department(Parcel in) {
        dcode = in.readString();
        department = in.readString();
        departmentCode = in.readString();
        departmentName = in.readString();
        standardDepartmentName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dcode);
        dest.writeString(department);
        dest.writeString(departmentCode);
        dest.writeString(departmentName);
        dest.writeString(standardDepartmentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Department from a Parcel, and newArray lets the framework size typed arrays.
     */
    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    public String getDcode() {
        return dcode;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }
}
