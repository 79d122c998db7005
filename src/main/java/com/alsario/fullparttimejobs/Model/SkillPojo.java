/*
 * Holds a skill's id and its name as strings that start null, with a selected flag that starts
 * false; only the name and the flag can be read back.
 */
package com.alsario.fullparttimejobs.Model;

public class SkillPojo {
    private String skill_id, skill;
    private boolean isSelected;

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
