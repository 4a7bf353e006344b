/*
 * Carries one answer for submission; with a constructor and no getters, its private fields are
 * reached only by reflection-based serializers such as Gson.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 提交问卷时一道题的答案
 */
public class SubmitQuestionnaireBean {

    private int id;
    private String choosed;
    private String answerEnum;

    public SubmitQuestionnaireBean(int id, String choosed, String answerEnum) {
        this.id = id;
        this.choosed = choosed;
        this.answerEnum = answerEnum;
    }
}
