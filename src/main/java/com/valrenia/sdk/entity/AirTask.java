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
	private List<AirTaskMember> members = null;
	private ArrayList<AirTaskReport> contents = null;

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public void setTaskLeaderId(String taskLeaderId) {
		this.taskLeaderId = taskLeaderId;
	}

	public void setTaskLeaderName(String taskLeaderName) {
		this.taskLeaderName = taskLeaderName;
	}

	public void setTaskCreaterId(String taskCreaterId) {
		this.taskCreaterId = taskCreaterId;
	}

	public void setTaskCreaterName(String taskCreaterName) {
		this.taskCreaterName = taskCreaterName;
	}

	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public void setMembers(List<AirTaskMember> members) {
		this.members = members;
	}

	public void setContents(ArrayList<AirTaskReport> contents) {
		this.contents = contents;
	}
}
