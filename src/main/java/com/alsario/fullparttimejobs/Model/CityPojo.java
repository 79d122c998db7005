/*
 * Holds a city's id, its state id and its name, as strings that start null, plus a selected flag
 * that starts false. The setters store values as given, with no checks.
 */
package com.alsario.fullparttimejobs.Model;

public class CityPojo {
    private String id, state_id, name;
    private boolean isSelected;

    public void setId(String id) {
        this.id = id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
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
