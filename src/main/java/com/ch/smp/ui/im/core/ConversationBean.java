/*
 * Getters only: icon stays 0 and iconUrl null unless reflection sets them.
 */
package com.ch.smp.ui.im.core;

public class ConversationBean {
    /**
     * A drawable id.
     */
    private int icon;
    private String iconUrl;

    public int getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
