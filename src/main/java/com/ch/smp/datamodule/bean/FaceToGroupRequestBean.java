package com.ch.smp.datamodule.bean;

/**
 * Staff members who send the same chatGroupName meet in one face-to-face group.
 */
public class FaceToGroupRequestBean {
    private String staffId;
    private String chatGroupName;

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }
}
