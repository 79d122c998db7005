/*
 * A mutable record for one job: its ids and names for the job itself, its department, designation
 * and company, plus city, location, attachment, creation date, save_id, apply_id and two question
 * texts. Every field is a String that starts null. Setters store values exactly as given, with no
 * parsing or checks, so a date stays in whatever text form it was set.
 */
package com.alsario.fullparttimejobs.Model;

public class JobPojo {
    /**
     * title and job_title, and cmpny_id and company_id, are separate fields with separate setters.
     * Only title and cmpny_id have getters, so code that reads them must fill those two, not the
     * others.
     */
    private String job_id, title, job_title, job_category, dep_id, dep_name, cmpny_id, city, location, attachment, date_created, desig_id, designation_name, company_id, company_name, save_id, apply_id, que1, que2;

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setJob_category(String job_category) {
        this.job_category = job_category;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getCmpny_id() {
        return cmpny_id;
    }

    public void setCmpny_id(String cmpny_id) {
        this.cmpny_id = cmpny_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDesig_id(String desig_id) {
        this.desig_id = desig_id;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getSave_id() {
        return save_id;
    }

    public void setSave_id(String save_id) {
        this.save_id = save_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public void setQue1(String que1) {
        this.que1 = que1;
    }

    public void setQue2(String que2) {
        this.que2 = que2;
    }
}
