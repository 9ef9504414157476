/*
 * Items of the ground group lists; Gson fills both fields by name.
 */
package com.ch.smp.datamodule.bean;

public class GroundGroupBean {
    private String chatGroupId;
    private String chatGroupName;
}
