/*
 * Holds a notice text, a domain string and an integer online value with plain accessors; online
 * stays 0 when it is never set.
 */
package com.talviren.ssczlib.entity;

public class HomeNoticeResponse{
	private String notice;
	private String domain;
	private int online;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

}
