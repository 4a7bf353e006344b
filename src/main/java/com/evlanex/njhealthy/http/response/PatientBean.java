/*
 * Describes one patient record and moves it between Android components as a Parcelable. The twenty
 * fields are written and read in one fixed order: id first, then eighteen strings, then needAdd
 * last. Codes such as idType, relation, profession and maritalStatus come with a matching display
 * name in a separate *Name field. The class has no setters, so a caller that needs to change a
 * field has to go through a deserializer or a Parcel.
 */
package com.evlanex.njhealthy.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊人。relation "01" 为本人；needAdd 为 1 时资料不全，需先完善
 */
public class PatientBean implements Parcelable {

    /**
     * The numeric record id; it is an int, unlike the code fields below, which are all strings.
     */
    private int id;
    private String realName;
    /**
     * Code value; idTypeName beside it holds the text to show, and the two are stored
     * independently.
     */
    private String idType;
    private String idTypeName;
    private String idNo;
    private String nationName;
    private String sex;
    private String birthDay;
    /**
     * Compared as a string code, so a check against the self value must use equals on "01", not a
     * number.
     */
    private String relation;
    private String relationName;
    private String contactPhone;
    private String province;
    private String city;
    private String area;
    private String contactAddress;
    private String profession;
    private String professionName;
    private String maritalStatus;
    private String maritalStatusName;
    /**
     * Int flag, not boolean; callers test it against 1 to find records whose data still has to be
     * completed.
     */
    private int needAdd;

    /**
     * Must mirror writeToParcel field by field: readInt for id, eighteen readString calls, then
     * readInt for needAdd. Adding a field means inserting it at the same position on both sides,
     * or every value after it lands in the wrong field.
     */
    protected PatientBean(Parcel in) {
        id = in.readInt();
        realName = in.readString();
        idType = in.readString();
        idTypeName = in.readString();
        idNo = in.readString();
        nationName = in.readString();
        sex = in.readString();
        birthDay = in.readString();
        relation = in.readString();
        relationName = in.readString();
        contactPhone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        contactAddress = in.readString();
        profession = in.readString();
        professionName = in.readString();
        maritalStatus = in.readString();
        maritalStatusName = in.readString();
        needAdd = in.readInt();
    }

    /**
     * Writes in the exact order the Parcel constructor reads; see the constructor for what breaks
     * if the two drift apart.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(realName);
        dest.writeString(idType);
        dest.writeString(idTypeName);
        dest.writeString(idNo);
        dest.writeString(nationName);
        dest.writeString(sex);
        dest.writeString(birthDay);
        dest.writeString(relation);
        dest.writeString(relationName);
        dest.writeString(contactPhone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(contactAddress);
        dest.writeString(profession);
        dest.writeString(professionName);
        dest.writeString(maritalStatus);
        dest.writeString(maritalStatusName);
        dest.writeInt(needAdd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild instances and arrays, so it must remain
     * public static final CREATOR.
     */
    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel in) {
            return new PatientBean(in);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdTypeName() {
        return idTypeName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getNationName() {
        return nationName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public int getNeedAdd() {
        return needAdd;
    }
}
