package com.talviren.ssczlib.entity;

/** The message shown on the home screen. */
public class HomeMsgResponse {
    public String msg;
}
