/*
 * Holds the four login inputs: username, password, an image code and a picture token. The values
 * are fixed by the constructor, since the class has no setters.
 */
package com.talviren.ssczlib.entity;

public class LoginReq {
    private String username;
    private String password;
    private String imgCode;
    private String picToken;

    @Override
    public String toString() {
        return "LoginReq{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", imgCode='" + imgCode + '\'' +
                ", picToken='" + picToken + '\'' +
                '}';
    }

    /**
     * Stores each argument as given, including null, with no checks.
     */
    public LoginReq(String username, String password, String imgCode, String picToken) {
        this.username = username;
        this.password = password;
        this.imgCode = imgCode;
        this.picToken = picToken;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getImgCode() {
        return imgCode;
    }

    public String getPicToken() {
        return picToken;
    }
}
