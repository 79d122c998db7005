/*
 * Holds a designation's id, the id of its department and its name, as strings that start null, and
 * a selected flag that starts false. Only the name and the flag have getters.
 */
package com.alsario.fullparttimejobs.Model;

public class DesignationPojo {
    private String desig_id, dep_id, designation_name;
    private boolean isSelected;

    public void setDesig_id(String desig_id) {
        this.desig_id = desig_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
