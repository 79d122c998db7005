/*
 * Holds a state's id, its country id and its name as strings that start null, plus a selected flag
 * that starts false. Setters store values without checks.
 */
package com.alsario.fullparttimejobs.Model;

public class StatePojo {
    private String id, country_id, name;
    private boolean isSelected;

    public void setId(String id) {
        this.id = id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
