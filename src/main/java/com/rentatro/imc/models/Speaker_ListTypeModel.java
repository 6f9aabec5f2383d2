/*
 * A flat data holder with only private fields and plain getter/setter pairs. No method checks,
 * converts or derives a value, so each getter returns what was last set, or null. It shares most
 * field names with ListTypeModel, but here answers is a single String. It adds user and trainee
 * fields, is_correct and voting_status. It has no certificate, initial_approval, rating, barcode,
 * profession, nationality or is_link fields. Speaker_ListModel carries a list of these.
 */
package com.rentatro.imc.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so an instance can be written with Java serialization. evaluation_answers holds
 * EAns_Model, which implements Serializable too, and pre_readings is an ArrayList of strings.
 */
public class Speaker_ListTypeModel extends BaseResponceModel implements Serializable{
    /**
     * Dates and other details are raw strings, and nothing here parses or validates them.
     */
    private String version_details_id,version_start_date,version_end_date,venue,
            version_image,service_category_name,program_name;


    public String getVersion_details_id() {
        return version_details_id;
    }

    public void setVersion_details_id(String version_details_id) {
        this.version_details_id = version_details_id;
    }

    public String getVersion_start_date() {
        return version_start_date;
    }

    public void setVersion_start_date(String version_start_date) {
        this.version_start_date = version_start_date;
    }

    public String getVersion_end_date() {
        return version_end_date;
    }

    public void setVersion_end_date(String version_end_date) {
        this.version_end_date = version_end_date;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVersion_image() {
        return version_image;
    }

    public void setVersion_image(String version_image) {
        this.version_image = version_image;
    }

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Fields may be declared after the methods that use them, and every field starts null.
     */
    private String version_name;

    public String getBrochure_file() {
        return brochure_file;
    }

    public void setBrochure_file(String brochure_file) {
        this.brochure_file = brochure_file;
    }

    private String brochure_file;
    private String version_assessment_id;

    public String getAssessment_type() {
        return assessment_type;
    }

    public void setAssessment_type(String assessment_type) {
        this.assessment_type = assessment_type;
    }

    private String assessment_type;




    public String getParticipant_enrollment_id() {
        return participant_enrollment_id;
    }

    public void setParticipant_enrollment_id(String participant_enrollment_id) {
        this.participant_enrollment_id = participant_enrollment_id;
    }

    public String getParticipant_id() {
        return participant_id;
    }

    public void setParticipant_id(String participant_id) {
        this.participant_id = participant_id;
    }

    /**
     * participant_enrollment_id and participant_id are separate strings, and nothing here ties
     * them to fk_user_id or traineeid.
     */
    private String participant_enrollment_id;
    private String participant_id;

    public String getFk_version_details_id() {
        return fk_version_details_id;
    }

    public void setFk_version_details_id(String fk_version_details_id) {
        this.fk_version_details_id = fk_version_details_id;
    }

    public String getPe_status() {
        return pe_status;
    }

    public void setPe_status(String pe_status) {
        this.pe_status = pe_status;
    }

    public String getPre_assessment_mark() {
        return pre_assessment_mark;
    }

    public void setPre_assessment_mark(String pre_assessment_mark) {
        this.pre_assessment_mark = pre_assessment_mark;
    }

    public String getPost_assessment_mark() {
        return post_assessment_mark;
    }

    public void setPost_assessment_mark(String post_assessment_mark) {
        this.post_assessment_mark = post_assessment_mark;
    }

    public String getEligibility_status() {
        return eligibility_status;
    }

    public void setEligibility_status(String eligibility_status) {
        this.eligibility_status = eligibility_status;
    }

    /**
     * Marks and statuses are text: "10".compareTo("9") is negative, so sorting marks as strings
     * puts 10 before 9 unless they are parsed first.
     */
    private String fk_version_details_id;
    private String pe_status;
    private String pre_assessment_mark;
    private String post_assessment_mark;
    private String eligibility_status;

    /**
     * These ids and codes are kept as strings, with no check that they match any record.
     */
    private String fk_service_category_id;
    private String fk_program_id;
    private String fk_version_id;
    private String version_id;
    private String version_code;
    private String final_approval;
    private String library_file;
    /**
     * getPre_readings returns this list itself, so changes the caller makes to it are seen here.
     */
    private ArrayList<String> pre_readings;
    /**
     * A plain String here, unlike the Ans_Model list of the same name in ListTypeModel, so values
     * cannot be copied between the two types field for field.
     */
    private String answers;
    private String question;
    private String user_answer;


    public String getVersion_assessment_id() {
        return version_assessment_id;
    }

    public void setVersion_assessment_id(String version_assessment_id) {
        this.version_assessment_id = version_assessment_id;
    }


    public String getEval_temp_question_id() {
        return eval_temp_question_id;
    }

    public void setEval_temp_question_id(String eval_temp_question_id) {
        this.eval_temp_question_id = eval_temp_question_id;
    }

    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setEvaluation_answers runs.
     */
    public ArrayList<EAns_Model> getEvaluation_answers() {
        return evaluation_answers;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes show up here.
     */
    public void setEvaluation_answers(ArrayList<EAns_Model> evaluation_answers) {
        this.evaluation_answers = evaluation_answers;
    }

    /**
     * option_type and the question id are text, and evaluation_answers holds the EAns_Model
     * options for this row.
     */
    private String eval_temp_question_id;
    private String option_type;
    private ArrayList<EAns_Model> evaluation_answers;
    /**
     * voting_options is a single String, not a list, and any separator between options inside it
     * is not handled here.
     */
    private String voting_id,voting_question,user_vote_answer,voting_options;

    public String getVoting_id() {
        return voting_id;
    }

    public void setVoting_id(String voting_id) {
        this.voting_id = voting_id;
    }

    public String getVoting_question() {
        return voting_question;
    }

    public void setVoting_question(String voting_question) {
        this.voting_question = voting_question;
    }

    public String getUser_vote_answer() {
        return user_vote_answer;
    }

    public void setUser_vote_answer(String user_vote_answer) {
        this.user_vote_answer = user_vote_answer;
    }

    public String getVoting_options() {
        return voting_options;
    }

    public void setVoting_options(String voting_options) {
        this.voting_options = voting_options;
    }

    public String getFk_user_id() {
        return fk_user_id;
    }

    public void setFk_user_id(String fk_user_id) {
        this.fk_user_id = fk_user_id;
    }

    /**
     * username, traineeid and traineename are independent strings with no link to fk_user_id
     * inside this class.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTraineeid() {
        return traineeid;
    }

    public void setTraineeid(String traineeid) {
        this.traineeid = traineeid;
    }

    public String getTraineename() {
        return traineename;
    }

    public void setTraineename(String traineename) {
        this.traineename = traineename;
    }



    /**
     * is_correct and voting_status are strings, not booleans, so callers compare their text; each
     * is null until set.
     */
    private String fk_user_id, username, traineeid, traineename, is_correct;
    private String voting_status;

    public String getFk_version_id() {
        return fk_version_id;
    }

    public void setFk_version_id(String fk_version_id) {
        this.fk_version_id = fk_version_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getFinal_approval() {
        return final_approval;
    }

    public void setFinal_approval(String final_approval) {
        this.final_approval = final_approval;
    }

    public String getLibrary_file() {
        return library_file;
    }

    public void setLibrary_file(String library_file) {
        this.library_file = library_file;
    }

    public ArrayList<String> getPre_readings() {
        return pre_readings;
    }

    public void setPre_readings(ArrayList<String> pre_readings) {
        this.pre_readings = pre_readings;
    }

    public String getFk_program_id() {
        return fk_program_id;
    }

    public void setFk_program_id(String fk_program_id) {
        this.fk_program_id = fk_program_id;
    }

    public String getFk_service_category_id() {
        return fk_service_category_id;
    }

    public void setFk_service_category_id(String fk_service_category_id) {
        this.fk_service_category_id = fk_service_category_id;
    }




    /**
     * Nothing here compares user_answer against answers or sets is_correct from them; is_correct
     * holds only what was stored.
     */
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    /**
     * Returns the answers string as stored, without splitting it into options.
     */
    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    /**
     * Returns voting_status as stored; no method here derives it from user_vote_answer.
     */
    public String getVoting_status() {
        return voting_status;
    }

    public void setVoting_status(String voting_status) {
        this.voting_status = voting_status;
    }
}
