/*
 * Data of the getFaceSetting response; Gson fills both fields by name.
 */
package com.ch.smp.datamodule.bean;

public class FaceSettingBean {
    private String psncode;
    private String faceEnable;
}
