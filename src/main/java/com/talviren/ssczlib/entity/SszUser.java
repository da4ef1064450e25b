package com.talviren.ssczlib.entity;

/** The user that logging in or signing up answers: the session id sent as "sid" with every call. */
public class SszUser {
    public String sid;
    public String username;
}
