/*
 * One step of the guided triage dialogue, usable as a multi-type list item through MultiItem. A
 * string id links it to the next question, and departmentList holds the recommendations once the
 * end flag is set.
 */
package com.evlanex.njhealthy.http.response;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

/**
 * 智能导诊的问题
 */
public class GuidanceBean extends MultiItem {
    private String patientQuestion; // 问题或结论
    private String patientQuestionNextId; // 下一题 id
    private String patientQuestionIsEnd; // 1 问答结束
    private List<String> departmentList; // 结束时推荐的科室

    /**
     * Passes itemType straight to MultiItem.
     */
    public GuidanceBean(int itemType) {
        super(itemType);
    }

    public String getPatientQuestion() {
        return patientQuestion;
    }

    public String getPatientQuestionNextId() {
        return patientQuestionNextId;
    }

    public String getPatientQuestionIsEnd() {
        return patientQuestionIsEnd;
    }

    public List<String> getDepartmentList() {
        return departmentList;
    }
}
