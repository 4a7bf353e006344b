package com.evlanex.njhealthy.http.response;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

/**
 * 智能导诊的问题
 */
public class GuidanceBean extends MultiItem {
    private String patientQuestionNextId; // 下一题 id
    private String patientQuestionIsEnd; // 1 问答结束

    public GuidanceBean(int itemType) {
        super(itemType);
    }

    public String getPatientQuestionNextId() {
        return patientQuestionNextId;
    }

    public String getPatientQuestionIsEnd() {
        return patientQuestionIsEnd;
    }
}
