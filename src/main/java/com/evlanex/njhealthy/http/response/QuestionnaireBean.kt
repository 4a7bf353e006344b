/*
 * Holds one questionnaire item from a response: its order, question text, single- or
 * multiple-choice type, formatted answer and selected option.
 */
package com.evlanex.njhealthy.http.response

data class QuestionnaireBean (
        var id:Int,
        var businessType:String?,
        /**
         * 排序
         */
        var serialNo:Int,
        /**
         * 问题
         */
        var question:String?,
        /**
         * 	答案类型 E单选 C多选
         */
        var answerEnum:String?,
        /**
         * 格式化后的答案：在展示时优先使用该字段
         */
        var answer:String?,
        /**
         * 选中选项
         */
        var choosed:String?
)
