/*
 * Generic wrapper that each answer model subclasses. Fixing T sets what getValue returns: for
 * AccountDetailModel, for example, it is a List of entries.
 */
package com.dorvono.merchant.model;

/**
 * The envelope of every server answer: {"code":0,"success":true,"message":..,"value":..}. Each
 * model names the type of its value.
 */
public class BaseModel<T> {

    /**
     * code and success sit beside message. AcceptOrderModel leaves value as Object, and only these
     * two fields are read from it.
     */
    private int code;
    private boolean success;
    private String message;
    private T value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
