/*
 * Holds the result of uploading an ID photo: the stored picture reference plus the identity data
 * read from it. sex stays a string code, and the nested AreaInfo splits the address into province,
 * city and area names. All fields are read-only.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 证件照上传结果：图片地址及识别出的身份信息，sex "1" 为男
 */
public class UploadBean {

    private String pic;
    private String realName;
    private String idNo;
    private String sex;
    private String nation;
    private String nationName;
    private String birth;
    private String address;
    private AreaInfo areaInfo;

    public String getPic() {
        return pic;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getNationName() {
        return nationName;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    /**
     * Static nested class, so a deserializer can build it without an UploadBean instance; it may
     * be null when no area was found.
     */
    public static class AreaInfo {

        private String provinceName;
        private String cityName;
        private String areaName;

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
