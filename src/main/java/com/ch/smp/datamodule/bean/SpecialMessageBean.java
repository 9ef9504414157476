/*
 * Items of the getIgnoreMsg list; Gson fills msgType by name.
 */
package com.ch.smp.datamodule.bean;

public class SpecialMessageBean {
    private String msgType;
}
