/*
 * Data of the getAllBase response; Gson fills psncode by name.
 */
package com.ch.smp.datamodule.bean;

public class SubData {
    private String psncode;
}
