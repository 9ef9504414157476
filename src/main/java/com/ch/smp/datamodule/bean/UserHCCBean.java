/*
 * Data of the checkIsHCC response; Gson fills psncode by name.
 */
package com.ch.smp.datamodule.bean;

public class UserHCCBean {
    private String psncode;
}
