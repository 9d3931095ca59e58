/*
 * One report entry with description, url and time strings, each starting empty and held as given
 * with no format check.
 */
package com.valrenia.sdk.entity;

public class AirTaskReport {
	private String desc = "";
	private String url = "";
	private String time = "";

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
