/*
 * No setters or constructor, so icon and sex stay null unless reflection fills them.
 */
package com.ch.smp.ui.contacts.bean;

public class StaffInfo {
    private String icon;
    /**
     * "0" for male.
     */
    private String sex;

    public String getIcon() {
        return icon;
    }

    public String getSex() {
        return sex;
    }
}
