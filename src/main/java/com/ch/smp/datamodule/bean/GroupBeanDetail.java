/*
 * Items of getGroup and getGroupList; Gson's JSON omits a null chatGroupType.
 */
package com.ch.smp.datamodule.bean;

public class GroupBeanDetail {
    private String chatGroupId;
    private String chatGroupName;
    private String chatGroupType;
}
