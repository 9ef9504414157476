/*
 * Data of the queryF2FGroup response; Gson fills groupId by name.
 */
package com.ch.smp.datamodule.bean;

public class F2FResultBean {
    private String groupId;
}
