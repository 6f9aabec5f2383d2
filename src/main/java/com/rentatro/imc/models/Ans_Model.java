package com.rentatro.imc.models;

import java.io.Serializable;

/**
 * One option of an assessment question. It must stay Serializable because ListTypeModel, which is
 * Serializable, holds lists of it.
 */
public class Ans_Model extends BaseResponceModel implements Serializable {
    private String version_assessment_answer_id, answer;

    public String getVersion_assessment_answer_id() {
        return version_assessment_answer_id;
    }

    public String getAnswer() {
        return answer;
    }
}
