/*
 * Serializable holder for one answer option of an evaluation question: an option id, the option
 * text and a linking question id, all kept as strings. ListTypeModel and Speaker_ListTypeModel
 * hold lists of these in evaluation_answers, so being Serializable lets those lists be serialized
 * with their rows.
 */
package com.rentatro.imc.models;

import java.io.Serializable;

public class EAns_Model extends BaseResponceModel implements Serializable {
    private String eval_quest_option_id,eval_question_option,fk_eval_temp_question_id;

    public String getEval_quest_option_id() {
        return eval_quest_option_id;
    }

    public void setEval_quest_option_id(String eval_quest_option_id) {
        this.eval_quest_option_id = eval_quest_option_id;
    }

    public String getEval_question_option() {
        return eval_question_option;
    }

    public void setEval_question_option(String eval_question_option) {
        this.eval_question_option = eval_question_option;
    }

    public String getFk_eval_temp_question_id() {
        return fk_eval_temp_question_id;
    }

    public void setFk_eval_temp_question_id(String fk_eval_temp_question_id) {
        this.fk_eval_temp_question_id = fk_eval_temp_question_id;
    }
}
