/*
 * Gson fills the staff id, code and password fields by name; only the password has a setter.
 */
package com.ch.smp.datamodule.bean;

public class BaseUserInfo {
    private String staffId;
    private String staffCode;
    private String password;

    public String getStaffId() {
        return staffId;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
