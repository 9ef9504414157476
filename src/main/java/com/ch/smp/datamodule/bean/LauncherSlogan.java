/*
 * Data of the getSlogan response; Gson fills version by name.
 */
package com.ch.smp.datamodule.bean;

public class LauncherSlogan {
    private String version;
}
