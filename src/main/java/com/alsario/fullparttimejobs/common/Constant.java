/*
 * Every address is a plain concatenation of Config.SERVER_URL, "api.php?action=" and an action
 * name. For example, LOGIN_URL is SERVER_URL + "api.php?action=login", and LoginActivity extends
 * it to "...action=login&email=a%40b.com". Changing the server address in Config therefore moves
 * every call together.
 */
package com.alsario.fullparttimejobs.common;

/**
 * The jobs server's calls. Each address already holds a query string, so callers append
 * "&name=value"; REGISTER_URL ends with "&" and is followed directly by "fname=".
 */
public class Constant {
    /**
     * Private, so callers only ever use the full per-action addresses below.
     */
    private static final String API_URL = Config.SERVER_URL + "api.php?action=";

    /**
     * Lookup lists for the register and profile pickers: departments, designations, places and
     * skills.
     */
    public static final String LIST_DEPARTMENT_URL = API_URL + "list_department";
    public static final String LIST_DESIGNATION_URL = API_URL + "list_designation";
    public static final String LIST_CITY_URL = API_URL + "list_city";
    public static final String LIST_STATE_URL = API_URL + "list_state";
    public static final String LIST_COUNTRY_URL = API_URL + "list_country";
    public static final String LIST_SKILL_URL = API_URL + "list_skill";

    /**
     * Job list and detail reads, which callers narrow by appending their own parameters.
     */
    public static final String GET_FEATURED_JOB_URL = API_URL + "featured_job";
    public static final String GET_OPENING_JOB_URL = API_URL + "opening_job";
    public static final String GET_APPLY_JOB_URL = API_URL + "applied_job";
    public static final String GET_SAVE_JOB_URL = API_URL + "saved_job";
    public static final String GET_SEARCH_JOB_URL = API_URL + "search_job";
    public static final String JOB_DESCRIPTION_URL = API_URL + "job_description";

    /**
     * Paired add and delete actions for the saved and applied marks on a job.
     */
    public static final String ADD_SAVE_JOB_URL = API_URL + "add_save_job";
    public static final String DELETE_SAVE_JOB_URL = API_URL + "delete_save_job";
    public static final String ADD_APPLY_JOB_URL = API_URL + "add_apply_job";
    public static final String DELETE_APPLY_JOB_URL = API_URL + "delete_apply_job";

    /**
     * The only address ending in "&": its callers write the next parameter without a leading "&",
     * while every other address needs one.
     */
    public static final String REGISTER_URL = API_URL + "register&";
    public static final String LOGIN_URL = API_URL + "login";
    public static final String PROFILE_URL = API_URL + "profile";
    public static final String PROFILE_UPDATE_URL = API_URL + "profile_update";
    public static final String PHOTO_UPDATE_URL = API_URL + "photo_update";
    public static final String RESUME_UPDATE_URL = API_URL + "resume_update";

    public static final String BANNER_URL = API_URL + "banner";
    public static final String MEMBERSHIP_PLAN_URL = API_URL + "membership_plan";
    public static final String GET_MEMBERSHIP_DETAILS_URL = API_URL + "membership_details";
    public static final String ADD_MEMBERSHIP_PLAN_URL = API_URL + "add_membership";
}
