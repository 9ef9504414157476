/*
 * Data of the getChatGroupInfo response; Gson fills the private fields by name.
 */
package com.ch.smp.datamodule.bean;

public class ChatGroupInfoBean {
    private String chatGroupId;
    private String chatGroupName;
    private String announce;
}
