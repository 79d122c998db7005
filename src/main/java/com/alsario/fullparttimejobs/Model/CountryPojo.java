/*
 * Holds a country's id, short name, name and phone code as plain strings that start null, and a
 * selected flag that starts false. Every setter stores its value as given; only the name and the
 * flag have getters.
 */
package com.alsario.fullparttimejobs.Model;

public class CountryPojo {
    private String id, sortname, name, phonecode;
    private boolean isSelected;

    public void setId(String id) {
        this.id = id;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
