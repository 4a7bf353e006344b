/*
 * Holds just the name of one body part or symptom.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 身体部位与症状
 */
public class BodyAndSymptom {
    private String name;

    public String getName() {
        return name;
    }
}
