/*
 * Service response envelope; a new instance has success false, so setMessage alone is enough to
 * build a local failure.
 */
package com.ch.smp.datamodule.bean;

public class ResponseBean<T> {
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
