/*
 * Carries only the picToken string, with a plain getter and setter.
 */
package com.talviren.ssczlib.entity;

public class VerificationCodeResp{

	private String picToken;

	public String getPicToken() {
		return picToken;
	}

	public void setPicToken(String picToken) {
		this.picToken = picToken;
	}
}
