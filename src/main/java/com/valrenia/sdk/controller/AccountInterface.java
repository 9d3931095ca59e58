/*
 * Defines the JSON field names, request codes and push types shared by the account, contact, game,
 * info and task controllers, and routes traffic between them and AirEngine. Outgoing requests pass
 * a string code and a JSON text to systemInterface, which hands both to
 * AirEngine.serviceUnifiedInterface. Replies arrive at systemInterfaceEvent as a
 * StructUnifiedInterface. It matches the code and passes the status, the original request text and
 * the response text to one controller handler. Unsolicited messages arrive at
 * systemInterfacePushEvent with an int type and a content string, and are switched to the matching
 * handler.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructUnifiedInterface;

public class AccountInterface {
	/**
	 * Keys used both to build request bodies and to read replies. For example,
	 * AccountMgrController puts uid, uact, pwd and pwdnew into requests, then reads uact and
	 * pwdnew back from the echoed request text in its Event handlers.
	 */
	public static final String JSON_BODY_UID = "uid";
	public static final String JSON_BODY_TYPE = "type";
	public static final String JSON_BODY_FLAG = "flag";
	public static final String JSON_BODY_IID = "iid";
	public static final String JSON_BODY_TID = "tid";
	public static final String JSON_BODY_INAME = "in";
	public static final String JSON_BODY_IPHOTO = "ipt";
	public static final String JSON_BODY_UKEY = "ukey";
	public static final String JSON_BODY_UACCOUNT = "uact";
	public static final String JSON_BODY_PWD = "pwd";
	public static final String JSON_BODY_PWDNEW = "pwdnew";
	public static final String JSON_BODY_UNAME = "uname";
	public static final String JSON_BODY_UPHOTO = "uphoto";
	
	/**
	 * Handlers treat a codeStatus equal to this as success and any other value as failure.
	 * AccountMgrBindEvent also singles out 416 as a duplicate account.
	 */
	public final static int CODE_STATUS_OK						= 0;
	
	/**
	 * Request codes are strings compared with equals in systemInterfaceEvent. A code added here
	 * needs its own branch there, or its replies fall through every branch and are dropped without
	 * notice.
	 */
	public final static String SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK 				= "8050";
	public final static String SYSTEM_INTERFACE_CODE_ACCOUNT_BIND 				= "8051";
	public final static String SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE 		= "8052";
	public final static String SYSTEM_INTERFACE_CODE_ACCOUNT_GETID 				= "8054";
	public final static String SYSTEM_INTERFACE_CODE_CONTACT_LIST 				= "8010";
	public final static String SYSTEM_INTERFACE_CODE_CONTACT_SEARCH 			= "8011";
	public final static String SYSTEM_INTERFACE_CODE_CONTACT_OPERATION 			= "8012";
	public final static String SYSTEM_INTERFACE_CODE_CONTACT_BLACK_LIST 		= "8020";
	public final static String SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION 	= "8021";
	public final static String SYSTEM_INTERFACE_CODE_GAME_LIST_SYNC 			= "8030";
	public final static String SYSTEM_INTERFACE_CODE_GAME_LIST_USER_OWN 		= "8031";
	public final static String SYSTEM_INTERFACE_CODE_GAME_USER_FREQUENCE 		= "8032";
	public final static String SYSTEM_INTERFACE_CODE_GAME_LIST_USER_GROUP_OWN 	= "8033";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_LIST 			= "8041";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_OPERATION 		= "8042";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_OPERATION= "8043";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_SEARCH 			= "8044";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_LIST 	= "8045";
	public final static String SYSTEM_INTERFACE_CODE_GAME_GROUP_INFO			= "8046";
	public final static String SYSTEM_INTERFACE_CODE_USER_INFO					= "8000";
	public final static String SYSTEM_INTERFACE_CODE_USER_INFO_UPDATE			= "8001";
	public final static String SYSTEM_INTERFACE_CODE_USER_TREE					= "8900";
	public final static String SYSTEM_INTERFACE_CODE_USER_TREE_SEARCH			= "8901";
    public final static String SYSTEM_INTERFACE_CODE_USER_DEFECT_REPORT			= "8910";
    public final static String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_LIST = "9003";
    public final static String SYSTEM_INTERFACE_CODE_OP_DM_SET_USER_TASK_STATE= "9004";
    public final static String SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_REPORT_LIST = "9005";

	/**
	 * Push types are ints used as case labels in systemInterfacePushEvent, so each must stay a
	 * distinct compile-time constant.
	 */
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_REFER						= 140;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_ADD				= 141;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_DEL				= 142;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_REMOVE					= 143;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_APPLY				= 144;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE				= 145;
	public final static int SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE_REJECT		= 146;

	public final static int SYSTEM_PUSH_FENCE_WARNING							= 210;
    public final static int SYSTEM_PUSH_TASK_DISPATCH							= 215;

	/**
	 * Passes code and param to the engine unchanged. No code validation or JSON checking happens
	 * here, so callers must build param with the JSON_BODY keys their Event handler later reads
	 * back.
	 */
	public static void systemInterface(String code, String param) {
		AirEngine.serviceUnifiedInterface(code, param);
	}


	/**
	 * A null event is ignored. The constant is the receiver of equals, so a null code matches no
	 * branch instead of throwing. Branches are tested in order, but every code is distinct, so at
	 * most one handler runs and an unknown code does nothing.
	 */
	public static void systemInterfaceEvent(StructUnifiedInterface unified) {
		if (unified != null) {
			if (SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK.equals(unified.code)) {
				// Account codes 8050 to 8054 go to the static AccountMgrController handlers, which
				// parse the request text echoed back here to recover the values they sent.
				AccountMgrController.AccountMgrCheckEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_ACCOUNT_BIND.equals(unified.code)) {
				AccountMgrController.AccountMgrBindEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE.equals(unified.code)) {
				AccountMgrController.AccountMgrChangePasswordEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_ACCOUNT_GETID.equals(unified.code)) {
				AccountMgrController.AccountMgrGetIDEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_USER_INFO.equals(unified.code)) {
				// User info get and update are handled by AccountInfoController, which also takes
				// the organisation tree, tree search and defect report codes further down.
				AccountInfoController.userInfoGetEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_USER_INFO_UPDATE.equals(unified.code)) {
				AccountInfoController.userInfoUpdateEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_CONTACT_LIST.equals(unified.code)) {
				// Contact list, search, operation, blacklist and blacklist operation replies go to
				// the static ContactController handlers.
				ContactController.ContactListEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_CONTACT_SEARCH.equals(unified.code)) {
				ContactController.ContactSearchEvent(unified.codeStatus, unified.request, unified.response);
			} 
			else if (SYSTEM_INTERFACE_CODE_CONTACT_OPERATION.equals(unified.code)) {
				ContactController.ContactOperationEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_CONTACT_BLACK_LIST.equals(unified.code)) {
				ContactController.ContactBlacklistEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION.equals(unified.code)) {
				ContactController.ContactBlacklistOperationEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_LIST_SYNC.equals(unified.code)) {
				// Every game list and group code goes to a GameboxController handler. This covers
				// sync, owned lists, frequency report, group list, search, info, operation, member
				// operation and member list.
				GameboxController.GameboxAppSyncEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_LIST_USER_OWN.equals(unified.code)) {
				GameboxController.GameboxUserOwnEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_LIST_USER_GROUP_OWN.equals(unified.code)) {
				GameboxController.GameboxUserOwnChannelEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_USER_FREQUENCE.equals(unified.code)) {
				GameboxController.GameboxUserFrequencyReportEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_LIST.equals(unified.code)) {
				GameboxController.GameboxChannelListEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_SEARCH.equals(unified.code)) {
				GameboxController.GameboxChannelSearchEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_INFO.equals(unified.code)) {
				GameboxController.GameboxChannelInfoEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_OPERATION.equals(unified.code)) {
				GameboxController.GameboxChannelOperationEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_OPERATION.equals(unified.code)) {
				GameboxController.GameboxChannelMemberOperationEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_GAME_GROUP_MEMBER_LIST.equals(unified.code)) {
				GameboxController.GameboxChannelMemberListEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_USER_TREE.equals(unified.code)) {
				AccountInfoController.userInfoGetOrganizationTreeEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_USER_TREE_SEARCH.equals(unified.code)) {
				AccountInfoController.userInfoGetOrganizationTreeSearchEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_USER_DEFECT_REPORT.equals(unified.code)) {
				AccountInfoController.systemDefectReportEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_LIST.equals(unified.code)) {
				// Task codes go through the AirTaskController singleton from getInstance rather
				// than static methods, so that instance receives every task reply.
				AirTaskController.getInstance().onTaskListGetEvent(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_OP_DM_SET_USER_TASK_STATE.equals(unified.code)) {
				AirTaskController.getInstance().onTaskState(unified.codeStatus, unified.request, unified.response);
			}
			else if (SYSTEM_INTERFACE_CODE_OP_DM_GET_USER_TASK_REPORT_LIST.equals(unified.code)) {
				AirTaskController.getInstance().onTaskContentListGet(unified.codeStatus, unified.request, unified.response);
			}
		}
	}

	/**
	 * There is no default case, so a push type not listed here is ignored, and push_content is
	 * passed on unparsed.
	 */
	public static void systemInterfacePushEvent(int push_type, String push_content) {
		switch (push_type) {
		case SYSTEM_PUSH_GAMEBOX_GROUP_REFER:
			GameboxController.GameboxChannelPushReferEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_ADD:
			GameboxController.GameboxChannelMemberPushAddEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_DEL:
			GameboxController.GameboxChannelMemberPushDelEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_REMOVE:
			GameboxController.GameboxChannelPushRemoveEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_APPLY:
			GameboxController.GameboxChannelMemberPushApplyEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE:
			GameboxController.GameboxChannelMemberPushInviteEvent(push_content);
			break;
		case SYSTEM_PUSH_GAMEBOX_GROUP_MEMBER_INVITE_REJECT:
			GameboxController.GameboxChannelMemberPushInviteRejectEvent(push_content);
			break;
		// Fence warnings go to AccountInfoController. Task dispatch pushes go to the same
		// AirTaskController singleton that handles the task request replies.
		case SYSTEM_PUSH_FENCE_WARNING:
			AccountInfoController.systemFenceWarningEvent(push_content);
			break;
        case SYSTEM_PUSH_TASK_DISPATCH:
            AirTaskController.getInstance().onTaskDispatchEvent(push_content);
            break;
		}
	}
}
