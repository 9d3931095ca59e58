/*
 * A task record holding a code, a title, leader and creator ids and names, detail text and an int
 * state, plus a member list and a report list. Strings start empty and ints start at 0, but both
 * lists start null and are set only through their setters, so readers must check for null.
 */
package com.valrenia.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class AirTask {
	private String taskCode = "";
	private String taskTitle = "";
	private String taskLeaderId = "";
	private String taskLeaderName = "";
	private String taskCreaterId = "";
	private String taskCreaterName = "";
	private String taskDetail = "";
	private int taskState = 0;
	/**
	 * Members is declared as a List, but contents is an ArrayList, so setContents takes only an
	 * ArrayList or a subclass of it.
	 */
	private List<AirTaskMember> members = null;
	private ArrayList<AirTaskReport> contents = null;

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskLeaderId() {
		return taskLeaderId;
	}

	public void setTaskLeaderId(String taskLeaderId) {
		this.taskLeaderId = taskLeaderId;
	}

	public String getTaskLeaderName() {
		return taskLeaderName;
	}

	public void setTaskLeaderName(String taskLeaderName) {
		this.taskLeaderName = taskLeaderName;
	}

	public String getTaskCreaterId() {
		return taskCreaterId;
	}

	public void setTaskCreaterId(String taskCreaterId) {
		this.taskCreaterId = taskCreaterId;
	}

	public String getTaskCreaterName() {
		return taskCreaterName;
	}

	public void setTaskCreaterName(String taskCreaterName) {
		this.taskCreaterName = taskCreaterName;
	}

	public String getTaskDetail() {
		return taskDetail;
	}

	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	/**
	 * This getter and getContents return the stored lists themselves, not copies, so changes made
	 * through them show up in this task.
	 */
	public List<AirTaskMember> getMembers() {
		return members;
	}

	public void setMembers(List<AirTaskMember> members) {
		this.members = members;
	}

	public ArrayList<AirTaskReport> getContents() {
		return contents;
	}

	public void setContents(ArrayList<AirTaskReport> contents) {
		this.contents = contents;
	}
}
