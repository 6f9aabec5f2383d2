/*
 * Holds the app's shared constants: endpoint URLs built by appending a path to one base URL, a
 * language query prefix, and a block of key strings. Every member is static and final, so each
 * value is fixed when the class is first loaded. FileUpload and FileUploadUtil read PROFILE_IMAGE
 * from here to name the uploaded file part.
 */
package com.rentatro.imc.util;

public class Constant {

    public static final int FROM_CAMERA = 15;
    public static final int FROM_GALLERY = 12;

    private static final String IP_ADDR = "training-portal.example/api/";
    /**
     * The system property imc.base_url points the app at another server, such as the stand-in in
     * stubs/.
     */
    private static final String BASE_URL = System.getProperty("imc.base_url", "https://" + IP_ADDR);
    /**
     * BASE_URL is read once, during class initialisation, so the imc.base_url property must be set
     * before anything touches Constant; a later System.setProperty leaves every URL below
     * unchanged. Each endpoint is BASE_URL with the path appended directly, so an overriding value
     * needs its own trailing slash: a base ending in api with no slash turns login into apilogin.
     */
    public static final String URL_FORGOT = BASE_URL + "forgot_password";
    public static final String URL_LOGIN = BASE_URL + "login";
    public static final String URL_SIGNUP_USER = BASE_URL + "signup";
    public static final String URL_PROFESSIONS = BASE_URL + "professions";
    public static final String URL_NATIONALITY = BASE_URL + "nationality";
    public static final String URL_MY_PGMS = BASE_URL + "my_program";
    public static final String URL_ELIB = BASE_URL + "my_program_elibrary";
    public static final String URL_PRE_ASSETS = BASE_URL + "my_program_pre_assessment";
    public static final String URL_ASSETS = BASE_URL + "assessment_results";
    public static final String URL_POST_ASSETS= BASE_URL + "my_program_post_assessment";
    public static final String URL_SAVE_ASSETS= BASE_URL + "my_program_assessment_save";
    public static final String URL_DETAILS= BASE_URL + "version_details";
    public static final String URL_VOTING = BASE_URL + "my_program_voting";
    public static final String URL_VOTING_SAVE = BASE_URL + "my_program_voting_save";
    public static final String URL_BARCODE= BASE_URL + "barcode";
    public static final String URL_REVIEW= BASE_URL + "rating_save_api";
    public static final String URL_EVALUATION= BASE_URL + "program_evaluation";
    public static final String URL_EVALUATION_SAVE= BASE_URL + "program_evaluation_save";
    public static final String URL_PROFILE= BASE_URL + "profile";
    public static final String URL_NEW_PGRMS= BASE_URL + "academic_services";
    public static final String URL_PUBLISH= BASE_URL + "publish_voting";
    public static final String URL_SPEAKER_VIEW_VOTING = BASE_URL + "voting_list";
    public static final String URL_SPEAKER_VIEW_PRE = BASE_URL + "pre_assessment_list";
    public static final String URL_SPEAKER_VIEW_POST = BASE_URL + "post_assessment_list";
    public static final String URL_SPEAKER_RESULT_VOTING = BASE_URL + "voting_results";
    public static final String URL_SPEAKER_ADD_PRE = BASE_URL + "pre_assessment_question_save";
    public static final String URL_SPEAKER_ADD_POST = BASE_URL + "post_assessment_question_save";
    public static final String URL_VOTING_SPEAKER_SAVE = BASE_URL + "voting_save";
    /**
     * Starts with a question mark, so it opens the query string. It goes right after an endpoint
     * URL that has no query yet and is followed by the language value, as in URL_LOGIN + LANGUAGE
     * + code.
     */
    public static final String LANGUAGE = "?lang=";
    /**
     * Some key strings repeat the same text under two names. PASSWORD and PASS are both password,
     * and USER_EMAIL and UE are both user_email, so changing one value leaves its twin as it was.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String USER_TYPE = "user_type";
    public static final String OTHER_PROFESSION_NAME = "other_profession_name";

    public static final String EMAIL = "email";
    public static final String LOGIN_CODE = "login_code";
    public static final String VOTING_ID = "voting_id";

    public static final String USER_EMAIL = "user_email";
    public static final String PROFESSION_ID = "profession_id";

    /**
     * FileUploadUtil.apicall uses USER_ID as the map key for the stored user id.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE_ID = "user_type_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String DEVICE_TOKEN = "device_token";

    public static final String FN = "first_name";
    public static final String FPI = "fk_program_id";
    public static final String PEI = "participant_enrollment_id";
    public static final String PASS = "password";
    public static final String STATUS = "status";

    public static final String VERSION_ID = "version_id";
    public static final String ASSETSMENT_ID = "assessment_id";
    public static final String VERSION_DETAIL = "version_details_id";
    public static final String FPEI = "fk_participant_enrollment_id";
    public static final String FVI = "fk_version_id";
    public static final String CORECT_ANS= "correct_answer";
    public static final String QUES= "question";
    public static final String ANS= "answer";
    public static final String VOTING_OP= "voting_option";
    public static final String EANS= "evaluation_answer";
    public static final String EQUES= "evaluation_question";

    public static final String PROGRAM_RATING= "program_rating";
    public static final String REVIEW= "review";

    public static final String UN= "user_name";
    public static final String UM= "user_mobile";
    public static final String UE= "user_email";
    public static final String UP= "user_password";
    public static final String FSCI= "fk_service_category_id";
    public static final String FUI= "fk_user_id";
    public static final String VOTING= "voting";

    public static final String DATE = "voting_date";

    /**
     * Both upload classes give the file part this form-data name, so the server must expect the
     * image under it.
     */
    public static final String PROFILE_IMAGE = "profile_image";
    public static final String CE = "current_employer";
    public static final String ICN = "institute_company_name";
}
