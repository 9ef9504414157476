/*
 * Data of the getGroupTopNotice response; Gson fills both fields by name.
 */
package com.ch.smp.datamodule.bean;

public class FlightTopNoticeBean {
    private String chatGroupId;
    private String announce;
}
