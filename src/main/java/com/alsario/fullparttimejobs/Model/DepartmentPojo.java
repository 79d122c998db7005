/*
 * Holds one department and designation pairing: the department id and name, and the designation id
 * and name, all strings that start null. The record also carries a selected flag, false until set.
 * Only the department fields and the flag can be read back through getters.
 */
package com.alsario.fullparttimejobs.Model;

public class DepartmentPojo {
    private String dep_id, dep_name, desig_id, designation_name;
    private boolean isSelected;

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public void setDesig_id(String desig_id) {
        this.desig_id = desig_id;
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
