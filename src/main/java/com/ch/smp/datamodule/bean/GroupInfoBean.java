/*
 * Items of the getGroupStaff list; Gson fills staffId by name.
 */
package com.ch.smp.datamodule.bean;

public class GroupInfoBean {
    private String staffId;
}
