/*
 * Plain holder with getters only, for two groups of string fields, either of which an answer may
 * fill; nothing here checks which group is set.
 */
package com.rentatro.imc.models;

/**
 * The data of SR_ProfileModel: a user's profile fields, or one program version's details.
 */
public class ProfileTypeModel {
    /**
     * With no setters, these are filled when the answer is parsed into the model, and a key the
     * answer lacks leaves its getter returning null.
     */
    private String user_title, first_name, last_name, useremail, nationality, gender, scfhs_reg_no,
            current_employer;
    private String version_details, brochure_file, version_image;

    public String getUser_title() {
        return user_title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUseremail() {
        return useremail;
    }

    public String getNationality() {
        return nationality;
    }

    public String getGender() {
        return gender;
    }

    public String getScfhs_reg_no() {
        return scfhs_reg_no;
    }

    public String getCurrent_employer() {
        return current_employer;
    }

    public String getVersion_details() {
        return version_details;
    }

    public String getBrochure_file() {
        return brochure_file;
    }

    public String getVersion_image() {
        return version_image;
    }
}
