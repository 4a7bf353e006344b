/*
 * One selectable questionnaire option; it is the only bean here with a setter, so its selected
 * flag can change after construction.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 问卷题目的一个选项
 */
public class OptionBean {

    private String name;
    private boolean selected;

    public OptionBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Overwrites only this option's flag and does not touch any other option.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
