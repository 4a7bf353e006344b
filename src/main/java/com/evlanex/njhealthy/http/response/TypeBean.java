/*
 * Holds one dictionary entry; being Serializable, it can travel in an Intent or Bundle, and extra
 * must be split on commas by callers.
 */
package com.evlanex.njhealthy.http.response;

import java.io.Serializable;

/**
 * 字典项（证件类型、民族、关系、职业、婚姻状况）。extra 为证件示例图地址，逗号分隔
 */
public class TypeBean implements Serializable {

    private String code;
    private String name;
    private String extra;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }
}
