/*
 * Builds JSON requests for the task list, a task's state and a task's feedback list, and hands
 * each to AccountInterface.systemInterface under a numeric code. The on...Event methods parse the
 * replies and report them to the AirTaskListener set through setAirTaskListener. The singleton
 * keeps the last parsed task list in airTaskList. The state and feedback callbacks find tasks in
 * that list through findTaskByCode, so they update a cached task only after a list fetch has
 * filled it. Pushed dispatch notices go to a separate AirTalkPushListener. Each request carries
 * the current user's id and password when AccountController returns user info.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirTask;
import com.valrenia.sdk.entity.AirTaskMember;
import com.valrenia.sdk.entity.AirTaskReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对讲宝任务控制类
 */
public class AirTaskController {

	/**
	 * Short JSON key names shared by the request builders and the reply parsers, which read fields
	 * under exactly these strings, so changing a constant changes which field is read or written.
	 */
	interface AirTaskMessage {

		public static final String JSON_KEY_R = "r";
		public static final String JSON_KEY_M = "m";
		public static final String JSON_KEY_UID = "uid";
		public static final String JSON_KEY_PWD = "pwd";
		public static final String JSON_KEY_STATE = "state";
		public static final String JSON_KEY_TC = "tc";
		public static final String JSON_KEY_DESC = "desc";
		public static final String JSON_KEY_URL = "url";
		public static final String JSON_KEY_TLN = "tln";
		public static final String JSON_KEY_TL = "tl";
		public static final String JSON_KEY_TM = "tm";
		public static final String JSON_KEY_TS = "ts";
		public static final String JSON_KEY_TCI = "tci";
		public static final String JSON_KEY_TCN = "tcn";
		public static final String JSON_KEY_TD = "td";
		public static final String JSON_KEY_UNAME = "uname";
		public static final String JSON_KEY_TT = "tt";

		// 推送
		public static final String JSON_BODY_TSKD_ID = "tid";
		/**
		 * Keys of the pushed dispatch body, read only by onTaskDispatchEvent.
		 */
		public static final String JSON_BODY_TSKD_NAME = "tn";
	}

	// ==============================================

	public static AirTaskController instance = null;
	private AirTaskListener listenr = null;
	private AirTalkPushListener listenr_push = null;
	/**
	 * Cached task list, created on the first reply that has an r array and then cleared and
	 * refilled in place on each later one; it stays null until such a reply arrives.
	 */
	private ArrayList<AirTask> airTaskList = null;

	/**
	 * 任务事件监听器接口
	 */
	public interface AirTaskListener {
		/**
		 * 任务获取事件监听
		 * 
		 * @param isOk
		 * @param list
		 */
		public void onTaskListGet(boolean isOk, ArrayList<AirTask> list);

		/**
		 * 任务状态设置事件监听
		 * 
		 * @param isOK
		 * @param tcode
		 */
		public void onTaskState(boolean isOK, String tcode);

		/**
		 * 任务反馈信息列表获取事件监听
		 * 
		 * @param isOK
		 * @param list
		 * @param tcode
		 */
		public void onTaskContentListGet(boolean isOK,
				ArrayList<AirTaskReport> list, String tcode);

	}

	public interface AirTalkPushListener {
		/**
		 * 任务下发通知
		 * 
		 * @param tid
		 * @param name
		 */
		public void onTaskDispatch(String tid, String name);
	}

	public void setAirTaskListener(AirTaskListener listener) {
		this.listenr = listener;
	}

	public void setAirTalkPushListener(AirTalkPushListener listener) {
		this.listenr_push = listener;
	}

	/**
	 * Returns the live cached list, not a copy, so a caller's reference sees later refills; it is
	 * null before the first parsed list.
	 */
	public ArrayList<AirTask> getTaskList() {
		return airTaskList;
	}

	private AirTaskController() {
		listenr = null;
		listenr_push = null;
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static AirTaskController getInstance() {
		if (instance == null) {
			instance = new AirTaskController();
		}
		return instance;
	}

	/**
	 * 用户获取任务列表
	 * 
	 * @param taskState
	 *            :任务状态
	 */
	public void doTaskListGet(int taskState) {
		JSONObject json = new JSONObject();
		AirContact userInfo = AccountController.getUserInfo();
		try {
			// Without user info the request still goes out, just without uid and pwd.
			if (userInfo != null) {
				json.put(AirTaskMessage.JSON_KEY_UID, userInfo.getIpocId());
				json.put(AirTaskMessage.JSON_KEY_PWD, userInfo.getPwd());
			}
			json.put(AirTaskMessage.JSON_KEY_STATE, taskState);
			// Any JSONException while building the object is swallowed, so in that case no request
			// is sent.
			AccountInterface.systemInterface("9003", json.toString());
		} catch (JSONException e) {

		}

	}

	/**
	 * 用户获取任务列表事件回调
	 * 
	 * @param result
	 * @param request
	 * @param response
	 */
	public void onTaskListGetEvent(int result, String request, String response) {
		// isOk starts from the result code and drops to false if the reply fails to parse; a
		// non-zero result skips parsing and reports whatever list was cached before.
		boolean isOk = result == 0;
		if (result == 0) {
			try {
				JSONObject rsp = new JSONObject(response);
				if (rsp != null) {
					JSONArray responseArray = rsp
							.optJSONArray(AirTaskMessage.JSON_KEY_R);
					if (responseArray != null) {
						// A reply without an r array leaves the cache untouched, and the listener
						// gets the old list, or null, with isOk true.
						if (airTaskList == null)
							airTaskList = new ArrayList<AirTask>();
						airTaskList.clear();
						for (int i = 0; i < responseArray.length(); i++) {
							AirTask task = new AirTask();
							// optString turns absent fields into empty strings, so a task always
							// gets non-null text fields.
							task.setTaskCode(responseArray.optJSONObject(i)
									.optString(AirTaskMessage.JSON_KEY_TC));
							task.setTaskTitle(responseArray.optJSONObject(i)
									.optString(AirTaskMessage.JSON_KEY_TT));
							task.setTaskLeaderId(responseArray
									.optJSONObject(i).optString(
											AirTaskMessage.JSON_KEY_TL));
							task.setTaskLeaderName(responseArray
									.optJSONObject(i).optString(
											AirTaskMessage.JSON_KEY_TLN));
							task.setTaskCreaterId(responseArray
									.optJSONObject(i).optString(
											AirTaskMessage.JSON_KEY_TCI));
							task.setTaskCreaterName(responseArray
									.optJSONObject(i).optString(
											AirTaskMessage.JSON_KEY_TCN));
							task.setTaskDetail(responseArray
									.optJSONObject(i).optString(
											AirTaskMessage.JSON_KEY_TD));

							// Reads the task's member array under m; a task without one keeps no
							// member list but is still added below.
							JSONArray taskMember = responseArray
									.getJSONObject(i).optJSONArray(
											AirTaskMessage.JSON_KEY_M);
							if (taskMember != null) {
								List<AirTaskMember> memList = new ArrayList<AirTaskMember>();
								// Each member's ts is that member's own state. When the member's
								// uid equals the logged-in user's id, that state becomes the
								// task's state. Example: members {uid A, ts 1} and {uid B, ts 2},
								// with user B logged in, give the task state 2; with no matching
								// member the task keeps its default state.
								for (int j = 0; j < taskMember.length(); j++) {
									AirTaskMember member = new AirTaskMember();
									member.setTaskstate(taskMember
											.optJSONObject(j).optInt(
													AirTaskMessage.JSON_KEY_TS));
									member.setUid(taskMember.optJSONObject(j)
											.optString(
													AirTaskMessage.JSON_KEY_UID));
									member.setUsername(taskMember
											.optJSONObject(j).optString(
													AirTaskMessage.JSON_KEY_UNAME));
									memList.add(member);
									if (TextUtils.equals(member.getUid(),
											AccountController.getUserIpocId())) {
										task.setTaskState(member.getTaskstate());
									}
								}
								task.setMembers(memList);
							}

							airTaskList.add(task);
						}
					}
				}
			} catch (JSONException e) {
				// The list was cleared before the loop, so after a parse error the listener gets
				// isOk false together with the tasks parsed up to that point.
				e.printStackTrace();
				isOk = false;
			}
		}

		if (listenr != null) {
			listenr.onTaskListGet(isOk, airTaskList);
		}
	}

	/**
	 * 用户任务状态提交
	 * 
	 * @param taskCode
	 * @param taskState
	 */
	public void doTaskState(String taskCode, int taskState) {
		JSONObject json = new JSONObject();
		AirContact userInfo = AccountController.getUserInfo();
		try {
			if (userInfo != null) {
				json.put(AirTaskMessage.JSON_KEY_UID, userInfo.getIpocId());
				json.put(AirTaskMessage.JSON_KEY_PWD, userInfo.getPwd());
			}
			// The code and state put here are read back from this request string by onTaskState.
			json.put(AirTaskMessage.JSON_KEY_TC, taskCode);
			json.put(AirTaskMessage.JSON_KEY_TS, taskState);
			AccountInterface.systemInterface("9004", json.toString());
		} catch (JSONException e) {

		}
	}

	/**
	 * 用户任务状态提交事件回调
	 * 
	 * @param result
	 * @param request
	 * @param response
	 */
	public void onTaskState(int result, String request, String response) {
		// tcode stays empty when the result is non-zero, so the listener then gets false and an
		// empty code.
		String tcode = "";
		if (result == 0) {
			try {
				// Parses the request that was sent, not the response: the code and the new state
				// come from what doTaskState put there. Example: request tc T1, ts 2 with result 0
				// sets the cached task T1 to state 2; a task missing from the cache is not
				// updated, but the listener is still told.
				JSONObject rsp = new JSONObject(request);
				tcode = rsp.optString(AirTaskMessage.JSON_KEY_TC);
				AirTask task = findTaskByCode(tcode);
				if (task != null) {
					task.setTaskState(rsp.optInt(AirTaskMessage.JSON_KEY_TS));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (listenr != null) {
			// Success here depends on the result code alone; a JSON error while updating the cache
			// does not change it.
			listenr.onTaskState(result == 0, tcode);
		}

	}

	/**
	 * 用户获取反馈信息列表
	 * 
	 * @param taskCode
	 */
	public void doTaskContentListGet(String taskCode) {
		JSONObject json = new JSONObject();
		AirContact userInfo = AccountController.getUserInfo();
		try {
			if (userInfo != null) {
				json.put(AirTaskMessage.JSON_KEY_UID, userInfo.getIpocId());
				json.put(AirTaskMessage.JSON_KEY_PWD, userInfo.getPwd());
			}
			json.put(AirTaskMessage.JSON_KEY_TC, taskCode);
			// The reply's r array is parsed into AirTaskReport entries by onTaskContentListGet.
			AccountInterface.systemInterface("9005", json.toString());
		} catch (JSONException e) {

		}
	}

	/**
	 * 用户获取反馈信息列表事件回调
	 * 
	 * @param result
	 * @param request
	 * @param response
	 */
	public void onTaskContentListGet(int result, String request, String response) {
		String tcode = "";
		// Stays null on a non-zero result or when the reply has no r array.
		ArrayList<AirTaskReport> listContents = null;
		boolean isOk = result == 0;
		if (result == 0) {
			try {
				// The task code again comes from the request string, as in onTaskState.
				JSONObject req = new JSONObject(request);
				tcode = req.optString(AirTaskMessage.JSON_KEY_TC);
				AirTask task = findTaskByCode(tcode);
				JSONObject res = new JSONObject(response);
				JSONArray responseArray = res
						.optJSONArray(AirTaskMessage.JSON_KEY_R);
				if (responseArray != null) {
					listContents = new ArrayList<AirTaskReport>();
					for (int i = 0; i < responseArray.length(); i++) {
						AirTaskReport content = new AirTaskReport();
						content.setDesc(responseArray.optJSONObject(i)
								.optString(AirTaskMessage.JSON_KEY_DESC));
						content.setUrl(responseArray.optJSONObject(i)
								.optString(AirTaskMessage.JSON_KEY_URL));
						content.setTime(responseArray.optJSONObject(i)
								.optString(AirTaskMessage.JSON_KEY_TM));
						listContents.add(content);

					}
				}
				// Attaches the new list to the cached task; if the reply has no r array, a found
				// task gets null contents.
				if (task != null) {
					task.setContents(listContents);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Marks the event failed, and the listener may receive a partly filled list.
				isOk = false;
			}
		}

		if (listenr != null) {
			listenr.onTaskContentListGet(isOk,
					listContents, tcode);
		}
	}

	/**
	 * Linear scan of the cached list; returns the first task whose code equals tcode, or null when
	 * no list has been fetched or none matches.
	 */
	public AirTask findTaskByCode(String tcode) {
		if (airTaskList == null) {
			return null;
		}
		for (int i = 0; i < airTaskList.size(); i++) {
			if (tcode.equals(airTaskList.get(i).getTaskCode())) {
				return airTaskList.get(i);
			}
		}
		return null;

	}

	/**
	 * 任务下发通知，推送事件回调
	 * 
	 * @param rsp
	 */
	public void onTaskDispatchEvent(String rsp) {
		// The body is parsed only when a push listener is set; otherwise the notice is dropped.
		if (listenr_push != null) {
			String tid = null;
			String tn = null;
			try {
				JSONObject response = new JSONObject(rsp);
				tid = response.optString(AirTaskMessage.JSON_BODY_TSKD_ID);
				tn = response.optString(AirTaskMessage.JSON_BODY_TSKD_NAME);
			} catch (Exception e) {

			}

			// optString returns empty strings for absent keys, so this check only skips bodies
			// that failed to parse; a body missing tid or tn still reaches the listener with empty
			// values.
			if (tid != null && tn != null) {
				listenr_push.onTaskDispatch(tid, tn);
			}
		}
	}

}
