/*
 * AirChannel holds the client-side state of one group channel: its identity, settings, control
 * flags, notices, messages and member roster. The roster is kept twice, as a list for order and
 * sorting and as a map keyed by ipocId for lookup, and every add or remove path updates both.
 * MembersIn and MembersOut recount online members and recompute the touched member's chatSortSeed,
 * and MembersSort then orders the list by that seed. isRoot and getMyChannelRoot read the current
 * user's role from this roster through AccountController. The session is looked up lazily by
 * channel id and cached, and isAllowRefresh throttles refreshes with previousInMillis.
 */
package com.valrenia.sdk.entity;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class AirChannel implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Minimum gap in milliseconds between two refreshes that isAllowRefresh will permit, so at
	 * most one refresh per 5 seconds.
	 */
	public static final int MILLIS_TIME_TAG = 5000;

	public static final int TYPE_PUBLIC = 1;

	public static final int TYPE_VIP = 2;

	public static final int TYPE_PRIVATE = 3;

	public static final int TYPE_TEMPORARY = 6;

	public static final int RELATION_OWNER = 0; // 群主

	public static final int RELATION_MEMBER = 1; // 群成员

	public static final int RELATION_OTHER = 10; // 无关系

	/**
	 * Defaults that seed talkDuration and queueMax until a setter overwrites them.
	 */
	public static final int PRIVATE_MEMBER_DEFAULT = 30;

	public static final int PRIVATE_QUEUE_DEFAULT = 5;

	public static final int PRIVATE_TALK_DURATION_DEFAULT = 90;

	public static final int CATEGORY_G = 1;

	public static final int CATEGORY_C = 0;

	public static final int CATEGORY_ERR = -1;

	public static final int LEVEL_ALL = 0;

	public static final int LEVEL_CENTER = 10;

	public static final int LEVEL_NORMAL = 20;

	/**
	 * Starting at 0 lets the first isAllowRefresh call pass, because the current time is far more
	 * than 5000 ms past zero.
	 */
	private long previousInMillis = 0;  // 上一次刷新时间
	private String displayName = ""; // 群组名称
	private String id = ""; // 群组ID
	private byte[] photo = null;
	private String photoId = "";
	private String description = ""; // 群组描述
	private String creatorId = "";
	private String creatorName = "";
	/**
	 * Only a cache: getCount overwrites it with member.size() on every call while member is
	 * non-null.
	 */
	private int count = 0;
	private int threadUnReadCount = 0;
	private int msgUnReadCount = 0; // 群文字消息未读数量
	private int maxNumber = 0; // 最大动态成员数量
	private int version = 0; // 版本号
	private int roomType = 1; // 群类型
	/**
	 * Must hold exactly the same contacts as member; MembersIn, MembersPut, MembersRemove and
	 * MembersClean each change both together.
	 */
	private LinkedHashMap<String, AirContact> memberMap = new LinkedHashMap<String, AirContact>(); // 成员列表
	private List<AirContact> member = new ArrayList<AirContact>(); // 成员列表
	private boolean memberLoaded = false; // 是否所有成员信息已经加载
	private int memberOnlineNum = 0; // 在线成员数量
	private int memberCount = 0; // 数据库存储成员数量
	private ArrayList<AirNotice> threadList = new ArrayList<AirNotice>(); // 公告列表
	private List<AirMessage> messages = new ArrayList<AirMessage>(); // 文字消息列表
	private int talkDuration = PRIVATE_TALK_DURATION_DEFAULT;
	private int queueMax = PRIVATE_QUEUE_DEFAULT;
	private boolean isFocused = false;
	private boolean isAttachItem = false;
	//群控制
	private boolean setHungVoice = false; // 停止群组语言
	private boolean setHungMessage = false; // 停止群组消息
	private boolean setHungPicture = false; // 停止群组图片
	private boolean setAllowSpeak = false; // 是否允许群组语言扎堆
	private boolean setAllowMessage = false; // 群组聊天消息开关
	private boolean setAllowGame = true; // 群组游戏开关

	private AirSession session = null;
	private boolean roleAppling = false; // 正在申请管理员身份
	private boolean roleAllowManage = false; // 是否允许申请管理员身份（默认不允许）
	/**
	 * Starts as RELATION_OTHER, no relation, until setRoleRelation sets owner or member.
	 */
	private int roleRelation = RELATION_OTHER; // 角色类型
	/**
	 * Defaults to LEVEL_NORMAL; LEVEL_CENTER and LEVEL_ALL are the other values this class
	 * declares.
	 */
	private int level = LEVEL_NORMAL; // 群中心/群成员层级隔离等级
	private String gameboxCode = "";
	private AirGamebox gamebox = null;

	/**
	 * Case-sensitive prefix test: "G12" gives CATEGORY_G, "C7" gives CATEGORY_C, and null, empty
	 * or any other prefix such as "g12" gives -1, the same value as CATEGORY_ERR.
	 */
	public static int getCategory(String cid) {
		int ct = -1;
		if (!Utils.isEmpty(cid)) {
			if (cid.startsWith("G")) {
				ct = CATEGORY_G;
			} else if (cid.startsWith("C")) {
				ct = CATEGORY_C;
			}
		}
		return ct;
	}

	/**
	 * Orders members by chatSortSeed, highest first; equal seeds compare as 0, and because
	 * Collections.sort is stable they keep their list order.
	 */
	public class MembersComparator implements Serializable, Comparator<AirContact> {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(AirContact c1, AirContact c2) {
			int result = 0;
			if (c1.chatSortSeed > c2.chatSortSeed) {
				result = -1;
			} else if (c1.chatSortSeed < c2.chatSortSeed) {
				result = 1;
			}
			return result;
		}

	}

	// 群成员权重排序种子
	protected int sortSeed;
	/**
	 * A member's seed is the sum of a chat-state base, a contact-presence delta, a role delta and
	 * getLevelInChannel(); the current user gets 1000 instead of the first three, which puts them
	 * ahead of every ordinary combination.
	 */
	private final static int CHAT_SORT_SEED_ME = 1000;
	private final static int CHAT_SORT_SEED_BASE_INCHAT_ONLINE = 100;
	private final static int CHAT_SORT_SEED_BASE_INCHAT_OFFLINE = 0;
	private final static int CHAT_SORT_SEED_DELTA_CONTACT_ONLINE = 40;
	private final static int CHAT_SORT_SEED_DELTA_CONTACT_ONLINE_BG = 20;
	private final static int CHAT_SORT_SEED_DELTA_CONTACT_OFFLINE = 0;
	private final static int CHAT_SORT_SEED_DELTA_ROLE_CREATOR = 4;
	private final static int CHAT_SORT_SEED_DELTA_ROLE_MANAGER = 3;
	private final static int CHAT_SORT_SEED_DELTA_ROLE_USER = 1;
	private final static int CHAT_SORT_SEED_DELTA_ROLE_NONE = 0;

	private Comparator<AirContact> memberComparator = new MembersComparator();

	// 判断当前用户在本群是否有对应等级的管理权限
	public boolean isRoot(int type, AirContact item) {
		// Type 0 needs the caller to be manager or creator; type 1 also needs the caller's
		// cusertype to be numerically lower than the target's, with a null item counted as
		// CURSETYPE_USER; type 2 needs creator. A service account passes all three, and any other
		// type returns false.
		boolean isRoot = false;
		boolean isServiceRoot = false;
		// The null check keeps getType() from being called on a missing user.
		if (AccountController.getUserInfo() != null && AccountController.getUserInfo().getType() == AirContact.CONTACT_TYPE_SERVICE) {
			isServiceRoot = true;
		}
		if (type == 0) {
			if ((getMyChannelRoot() == AirContact.CURSETYPE_MANAGER || getMyChannelRoot() == AirContact.CURSETYPE_CREATEER) || isServiceRoot) {
				isRoot = true;
			}
		} else if (type == 1) {
			int cusertype = AirContact.CURSETYPE_USER;
			if (item != null) {
				cusertype = item.getCusertype();
			}
			if (((getMyChannelRoot() == AirContact.CURSETYPE_MANAGER || getMyChannelRoot() == AirContact.CURSETYPE_CREATEER) && getMyChannelRoot() < cusertype) || isServiceRoot) {
				isRoot = true;
			}
		} else if (type == 2) {
			if (getMyChannelRoot() == AirContact.CURSETYPE_CREATEER || isServiceRoot) {
				isRoot = true;
			}
		}
		return isRoot;
	}

	public ArrayList<AirNotice> getThreadList() {
		return threadList;
	}

	public void setThreadList(ArrayList<AirNotice> threadList) {
		this.threadList = threadList;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	/**
	 * Recomputed from the list on each call, so it tracks members added or removed since the last
	 * call.
	 */
	public int getCount() {
		if (member != null) {
			count = member.size();
		}
		return count;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 成员列表操作
	 */
	public List<AirContact> MembersGet() {
		// Returns the live list itself, so a caller that adds or removes through it leaves
		// memberMap out of step.
		return member;
	}

	public AirSession getSession() {
		// Cached after the first non-null match; while SessionController finds no session, each
		// call looks it up again.
		if (session == null) {
			session = SessionController.SessionMatchChannel(id);
		}
		return session;
	}

	public void setSession(AirSession session) {
		this.session = session;
	}

	/**
	 * Example: a member online in chat (100), whose contact is online (40) and who is a manager
	 * (3) gets 143 plus getLevelInChannel(); the current user gets 1000 plus that level. A null
	 * contact is ignored.
	 */
	public void MemberSortSeedUpdate(AirContact c) {
		if (c != null) {
			if (AccountController.getUserIpocId() != null && AccountController.getUserIpocId().equals(c.getIpocId())) {
				c.chatSortSeed = CHAT_SORT_SEED_ME;
			} else {
				// 群聊天在线状态
				switch (c.getStateInChat()) {
					case AirContact.IN_CHAT_STATE_ONLINE: // 在线：100
						c.chatSortSeed = CHAT_SORT_SEED_BASE_INCHAT_ONLINE;
						break;
					case AirContact.IN_CHAT_STATE_OFFLINE: // 离线：0
						c.chatSortSeed = CHAT_SORT_SEED_BASE_INCHAT_OFFLINE;
						break;
				}
				// 好友在线状态
				switch (ContactPresenceController.getContactState(c.getIpocId())) {
					case AirContact.CONTACT_STATE_NONE: // 离线：0
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_OFFLINE;
						break;
					case AirContact.CONTACT_STATE_ONLINE: // 在线：40
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_ONLINE;
						break;
					case AirContact.CONTACT_STATE_ONLINE_BG:
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_ONLINE_BG;
						break;
				}
				// 群角色
				switch (c.getCusertype()) {
					case AirContact.CURSETYPE_NONE: // 普通：0
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_ROLE_NONE;
						break;
					case AirContact.CURSETYPE_CREATEER: // 群主：4
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_ROLE_CREATOR;
						break;
					case AirContact.CURSETYPE_MANAGER: // 管理员：3
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_ROLE_MANAGER;
						break;
					case AirContact.CURSETYPE_USER: // 用户：1
						c.chatSortSeed += CHAT_SORT_SEED_DELTA_ROLE_USER;
						break;
				}
			}
			// 层级隔离
			c.chatSortSeed += c.getLevelInChannel();
		}
	}

	public void MembersSort() {
		// Uses the seeds as they stand; MembersIn, MembersPut and MembersOut update seeds but
		// never re-sort, so call this after them when order matters.
		Collections.sort(member, memberComparator);
	}

	public AirContact MembersFind(String ipocid) {
		return memberMap.get(ipocid);
	}

	public AirContact MembersIn(AirContact contact) {
		// The contact must be non-null; if the id is already present, the stored instance is kept
		// and returned, and the argument is not stored.
		AirContact c = MembersFind(contact.getIpocId());
		if (c == null) {
			c = contact;
			member.add(c);
			memberMap.put(c.getIpocId(), c);
		}
		// Joining always marks the member online, then recounts and reseeds so both reflect the
		// new state.
		c.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
		MembersOnlineRecount();
		MemberSortSeedUpdate(c);
		return c;
	}

	/**
	 * Members with role CURSETYPE_NONE leave the roster entirely; others stay and are only marked
	 * offline and reseeded. An unknown id changes nothing.
	 */
	public void MembersOut(String ipocid) {
		AirContact c = MembersFind(ipocid);
		if (c != null) {
			if (c.getCusertype() == AirContact.CURSETYPE_NONE) {
				MembersRemove(c.getIpocId());
			} else {
				c.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
				MemberSortSeedUpdate(c);
			}
			MembersOnlineRecount();
		}
	}

	/**
	 * Full scan over member, so the count always matches the chat states in the list, whatever
	 * setOnlineNumber set before.
	 */
	private void MembersOnlineRecount() {
		memberOnlineNum = 0;
		for (int i = 0; i < member.size(); i++) {
			if (member.get(i).getStateInChat() == AirContact.IN_CHAT_STATE_ONLINE) {
				memberOnlineNum++;
			}
		}
	}

	/**
	 * Like MembersIn but leaves the chat state and online count untouched, for loading a roster
	 * without treating it as joining.
	 */
	public AirContact MembersPut(AirContact contact) {
		AirContact c = MembersFind(contact.getIpocId());

		if (c == null) {
			c = contact;
			member.add(c);
			memberMap.put(c.getIpocId(), c);
		}

		MemberSortSeedUpdate(c);
		return c;
	}

	/**
	 * Removes only the first match; every stored member needs a non-null ipocId or equals is
	 * called on null. If the id is not in the list, memberMap is left as is too.
	 */
	public void MembersRemove(String ipocid) {
		for (int i = 0; i < member.size(); i++) {
			AirContact c = member.get(i);
			if (c.getIpocId().equals(ipocid)) {
				member.remove(i);
				memberMap.remove(ipocid);
				break;
			}
		}
	}

	public void MembersClean() {
		member.clear();
		memberMap.clear();
	}

	/**
	 * Keeps the roster but marks everyone offline and zeroes the count; seeds are not recomputed
	 * here.
	 */
	public void MembersCleanState() {
		for (int i = 0; i < member.size(); i++) {
			AirContact c = member.get(i);
			c.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
		}
		memberOnlineNum = 0;
	}

	public void setMemberLoaded(boolean memberLoaded) {
		this.memberLoaded = memberLoaded;
	}

	public boolean isMemberLoaded() {
		return memberLoaded;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getMyChannelRoot() {

		// Returns 0 when the current user is not in the roster, and also when any exception is
		// thrown, such as getUserInfo() returning null.
		int ret = 0;
		try {
			AirContact my_self = MembersFind(AccountController.getUserInfo().getIpocId());
			if (my_self != null) {
				ret = my_self.getCusertype();
			}
		} catch (Exception e) {

		}

		return ret;

	}

	public int getOnlineNumber() {
		return memberOnlineNum;
	}

	/**
	 * Overwritten by the next recount in MembersIn or MembersOut.
	 */
	public void setOnlineNumber(int onlineNumber) {
		this.memberOnlineNum = onlineNumber;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public boolean isFocused() {
		return isFocused;
	}

	public int getThreadUnReadCount() {
		return threadUnReadCount;
	}

	public void setThreadUnReadCount(int threadUnReadCount) {
		this.threadUnReadCount = threadUnReadCount;
	}

	public int getTalkDuration() {
		return talkDuration;
	}

	public void setTalkDuration(int talkDuration) {
		this.talkDuration = talkDuration;
	}

	public int getQueueMax() {
		return queueMax;
	}

	public void setQueueMax(int queueMax) {
		this.queueMax = queueMax;
	}

	/**
	 * Setting 0 lets the next isAllowRefresh pass; setting the current time holds refreshes off
	 * for the next 5 seconds.
	 */
	public void setPreviousInMillis(long previousInMillis) {
		this.previousInMillis = previousInMillis;
	}

	/**
	 * 判断刷新是否可以执行 间隔5秒
	 * @return true可以执行刷新，false不执行刷新
	 */
	public boolean isAllowRefresh() {
		boolean isAllowRefresh = false;
		// Strictly greater: with previousInMillis at 10000, a call at 15000 returns false and one
		// at 15001 returns true and moves previousInMillis to the time then. A refused call leaves
		// previousInMillis unchanged.
		if (Utils.getCurrentTimeInMillis() - previousInMillis > MILLIS_TIME_TAG) {
			isAllowRefresh = true;
			previousInMillis = Utils.getCurrentTimeInMillis();
		}
		return isAllowRefresh;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setSetHungVoice(boolean setHungVoice) {
		this.setHungVoice = setHungVoice;
	}

	public boolean isSetHungVoice() {
		return setHungVoice;
	}

	public void setSetHungMessage(boolean setHungMessage) {
		this.setHungMessage = setHungMessage;
	}

	public boolean isSetHungMessage() {
		return setHungMessage;
	}

	public void setSetHungPicture(boolean setHungPicture) {
		this.setHungPicture = setHungPicture;
	}

	public boolean isSetHungPicture() {
		return setHungPicture;
	}

	public void setSetAllowSpeak(boolean setAllowSpeak) {
		this.setAllowSpeak = setAllowSpeak;
	}

	public boolean isSetAllowSpeak() {
		return setAllowSpeak;
	}

	public void setSetAllowMessage(boolean setAllowMessage) {
		this.setAllowMessage = setAllowMessage;
	}

	public boolean isSetAllowMessage() {
		return setAllowMessage;
	}

	public void setSetAllowGame(boolean setAllowGame) {
		this.setAllowGame = setAllowGame;
	}

	public boolean isSetAllowGame() {
		return setAllowGame;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	/**
	 * Prefers the roster member whose role is creator; otherwise builds a contact from creatorId
	 * and creatorName that is not added to the roster, naming it by creatorId when creatorName is
	 * empty.
	 */
	public AirContact getCreator() {
		AirContact ct = null;
		for (int i = 0; i < member.size(); i++) {
			if (member.get(i) != null && member.get(i).getCusertype() == AirContact.CURSETYPE_CREATEER) {
				ct = member.get(i);
				break;
			}
		}
		if (ct == null) {
			ct = new AirContact();
			ct.setIpocId(creatorId);
			ct.setDisplayName(creatorName);
			if (Utils.isEmpty(creatorName)) {
				ct.setDisplayName(creatorId);
			}
		}
		return ct;
	}

	public List<AirMessage> getMessages() {
		return messages;
	}

	public int getMsgUnReadCount() {
		// Same lazy lookup as getSession; the count is read from the session each time, and the
		// local field only keeps the last value read.
		if (session == null) {
			session = SessionController.SessionMatchChannel(id);
		}
		msgUnReadCount = session.getMessageUnreadCount();
		return msgUnReadCount;
	}

	public void msgUnReadCountClean() {
		// Clears both the local copy and the session's count, so a later getMsgUnReadCount also
		// returns 0 until new messages arrive.
		msgUnReadCount = 0;
		if (session == null) {
			session = SessionController.SessionMatchChannel(id);
		}
		session.setMessageUnreadCount(0);
	}

	/**
	 * Linear scan that returns the first message with an equal code, or null; a null messageCode
	 * throws NullPointerException once the list is non-empty.
	 */
	public AirMessage findMessageByCode(String messageCode) {
		AirMessage msg = null;
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (messageCode.equals(messages.get(i).getMessageCode())) {
					msg = messages.get(i);
					break;
				}
			}
		}
		return msg;
	}

	public void setRoleAppling(boolean roleAppling) {
		this.roleAppling = roleAppling;
	}

	public boolean isRoleAppling() {
		return roleAppling;
	}

	public void setRoleAllowManage(boolean allow) {
		this.roleAllowManage = allow;
	}

	public boolean isRoleAllowManage() {
		return roleAllowManage;
	}

	public void setRoleRelation(int roleRelation) {
		this.roleRelation = roleRelation;
	}

	public int getRoleRelation() {
		return roleRelation;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setGameboxCode(String gameboxCode) {
		this.gameboxCode = gameboxCode;
	}

	public String getGameboxCode() {
		return gameboxCode;
	}

	public void setGamebox(AirGamebox gamebox) {
		this.gamebox = gamebox;
	}

	public AirGamebox getGamebox() {
		return gamebox;
	}

	public boolean isAttachItem() {
		return isAttachItem;
	}

	public void setAttachItem(boolean isAttachItem) {
		this.isAttachItem = isAttachItem;
	}

}
