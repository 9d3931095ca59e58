/*
 * One task member: a uid, a username and an int taskstate, each with a getter and setter, starting
 * empty or at 0.
 */
package com.valrenia.sdk.entity;

public class AirTaskMember {
	private int taskstate = 0;
	private String uid = "";
	private String username = "";

	public int getTaskstate() {
		return taskstate;
	}

	public void setTaskstate(int taskstate) {
		this.taskstate = taskstate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
