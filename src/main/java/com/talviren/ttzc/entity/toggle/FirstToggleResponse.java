/*
 * Holds a response with an integer Code and a raw Data string, which is not parsed here.
 */
package com.talviren.ttzc.entity.toggle;

public class FirstToggleResponse {

    private int Code;
    private String Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
