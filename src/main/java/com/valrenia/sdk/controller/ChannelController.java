/*
 * Keeps a static store of channels and relays channel operations between callers, the native
 * engine and registered listeners. Action methods forward a request to AirEngine, and the matching
 * ...Event method takes the engine's reply, updates the shared channel list and map, member lists
 * or notices, and then notifies the one listener registered for that kind of event. Every field is
 * static, so the store and listeners are shared by the whole process, and each setter replaces the
 * previous listener. Persistence goes through an optional DBProxy set with SetDbProxy; without it
 * the database load and save steps are skipped.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructChannel;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructChannelNoticeList;
import com.valrenia.sdk.engine.StructChannelSetting;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructUserTree;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.ChannelAlertListener;
import com.valrenia.sdk.listener.ChannelAttachListener;
import com.valrenia.sdk.listener.ChannelListener;
import com.valrenia.sdk.listener.ChannelNoticeListener;
import com.valrenia.sdk.listener.ChannelPrivateListener;
import com.valrenia.sdk.listener.ChannelSearchListener;
import com.valrenia.sdk.listener.GiftChannelListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.TimeOut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelController {

	public static final int UI_OP_CHANNEL_MEMBER_FULL = 444;// 房间人数满
	public static final int UI_OP_CHANNEL_NOT_EXIST = 445;// 频道不存在
	public static final int UI_OP_CHANNEL_NO_ENOUGH_INTERGRAL = 446;// 积分不足
	public static final int UI_OP_CHANNEL_NO_ENOUGH_FRIENDS = 447;// 好友不足
	public static final int UI_OP_CHANNEL_INVITATIONCODE_ERROR = 450;// 邀请码错误
	public static final int UI_OP_CHANNEL_ALREADY_IS_VIP = 460;// 已经是VIP

	/**
	 * Each slot holds at most one listener, and the setters below overwrite it. Every notification
	 * in this class checks for null first, so an unset slot just drops the event.
	 */
	private static GiftChannelListener 		giftChannelListener = null;
	private static ChannelListener 				channeListener = null;
	private static ChannelAlertListener 	channelAlertListener = null;
	private static ChannelNoticeListener 	channeNoticListener = null;
	private static ChannelSearchListener 	searchListener = null;
	private static ChannelPrivateListener	privateChannelListener = null;
	private static ChannelAttachListener	attachRoomListener = null;
	/**
	 * Optional. When null, DbChannelLoad skips the database load but still rebuilds the map,
	 * DbChannelMessageLoad does nothing, and ChannelListGetEvent skips saving.
	 */
	private static DBProxy dbProxy = null;
	
	// ////////////////////////////////////////////////
	// Data
	// ////////////////////////////////////////////////
	private static LinkedHashMap<String, AirChannel> dChannelsMap = new LinkedHashMap<String, AirChannel>();
	/**
	 * dChannels and dChannelsMap hold the same channel objects: the list keeps order and the map
	 * is keyed by id. dataChannelAppend and dataChannelRemove change both together, which keeps
	 * them in step.
	 */
	private static List<AirChannel> dChannels = new ArrayList<AirChannel>();
	/**
	 * Last online count per channel id from ChannelOnlineCountEvent. It includes ids that are not
	 * in the channel store and is replaced as a whole on each reply.
	 */
	private static LinkedHashMap<String, Integer> dChannelsOnline = new LinkedHashMap<String, Integer>();

	/**
	 * Holds the members of the most recently loaded channel whose level is 0.
	 * ChannelMemberGetEvent fills it with the same member objects.
	 */
	private static List<AirContact> dChannelAllMembers = new ArrayList<AirContact>();
	
	// 呼叫服务
	private static AirMessage mAlertMessage = new AirMessage();
	/**
	 * The pending incoming alert. ChannelAlertIncomingStart fills this message and caller, and
	 * ChannelAlertIncomingStop later reads them to build a history message, so for one alert the
	 * two calls must come in that order.
	 */
	private static AirContact mAlertCaller = new AirContact();

	// ////////////////////////////////////////////////
	// Global
	// ////////////////////////////////////////////////
	public static void SetDbProxy(DBProxy dbProxy) {
		ChannelController.dbProxy = dbProxy;
	}
	
	public static void setGiftChannelListener(GiftChannelListener listener) {
		giftChannelListener = listener;
	}

	/**
	 * 设置回调监听接口
	 * 
	 * @param listener
	 */
	public static void setChannelListener(ChannelListener listener) {
		channeListener = listener;
	}

	/**
	 * 设置呼叫回调监听接口
	 * 
	 * @param listener
	 */
	public static void setChannelAlertListener(ChannelAlertListener listener) {
		channelAlertListener = listener;
	}

	/**
	 * 设置通知回调监听接口
	 * 
	 * @param lintener
	 */
	public static void setChannelNoticeListener(ChannelNoticeListener lintener) {
		channeNoticListener = lintener;
	}
	
	/**
	 * 设置自动附着回调
	 * @param listener
	 */
	public static void setUserAttachRoomListener(ChannelAttachListener listener) {
		attachRoomListener = listener;
	}

	/**
	 * Writes the same slot as setChannelSearchListener, so either setter replaces a listener set
	 * through the other.
	 */
	public static void setSearchListener(ChannelSearchListener listener) {
		searchListener = listener;
	}
	
	public static void setPrivateChannelListener(ChannelPrivateListener listener) {
		privateChannelListener = listener;
	}

	public static void setChannelSearchListener(ChannelSearchListener listener) {
		searchListener = listener;
	}

	// ////////////////////////////////////////////////
	// Database
	// ////////////////////////////////////////////////
	public static List<AirContact> dataChannelAllMembers() {
		// Returns the live list, not a copy, so callers that change it change the shared store.
		return dChannelAllMembers;
	}

	public static List<AirChannel> dataChannelsGet() {
		// Live list. Adding to it or removing from it directly, without the same change to
		// dChannelsMap, breaks the list/map pairing; use dataChannelAppend and dataChannelRemove
		// instead.
		return dChannels;
	}

	public static LinkedHashMap<String, AirChannel> dataChannelsMapGet() {
		return dChannelsMap;
	}

	/**
	 * Returns null for an unknown id. Matching is exact, with no trimming of the key.
	 */
	public static AirChannel dataChannelGet(String idx) {
		return dChannelsMap.get(idx);
	}

	/**
	 * Ignores a channel whose id is already stored, so the first object stored for an id is the
	 * one kept. A null channel throws on getId.
	 */
	public static void dataChannelAppend(AirChannel channel) {
		AirChannel ch = dChannelsMap.get(channel.getId());
		if (ch == null) {
			dChannels.add(channel);
			dChannelsMap.put(channel.getId(), channel);
		}
	}

	/**
	 * Removes the stored object by identity from the list and by id from the map. An unknown id
	 * changes nothing.
	 */
	public static void dataChannelRemove(String id) {
		AirChannel ch = dChannelsMap.get(id);
		if (ch != null) {
			dChannels.remove(ch);
			dChannelsMap.remove(id);
		}
	}

	/**
	 * dChannels is handed to the proxy's load call, and then the map is rebuilt from whatever the
	 * list holds afterwards. If two list entries share an id, the later one ends up in the map.
	 */
	public static void DbChannelLoad() {
		if (dbProxy != null) dbProxy.ChannelDbLoad(dChannels);
		dChannelsMap.clear();
		for (int i = 0; i < dChannels.size(); i++) {
			dChannelsMap.put(dChannels.get(i).getId(), dChannels.get(i));
		}
	}

	/**
	 * For each stored channel that has a matching session, loads messages with the arguments (id,
	 * 0, 1) and sets the first one returned as the session's last message.
	 */
	public static void DbChannelMessageLoad() {
		for (int i = 0; i < dChannels.size(); i++) {
			AirSession session = SessionController.SessionMatchChannel(dChannels.get(i).getId());
			if (dbProxy != null && session != null) {
				List<AirMessage> msgs = dbProxy.MessageDbLoad(dChannels.get(i).getId(), 0, 1);
				if (msgs != null && msgs.size() > 0) {
					session.setMessageLast(msgs.get(0));
					// Scans the loaded messages from the end toward the start. The first one found
					// with type 5 and record type 1 becomes the session's playback message, and
					// the scan stops there.
					for (int x = msgs.size() - 1; x >= 0; x--) {
						AirMessage msg = msgs.get(x);
						if (msg.getType() == 5 && msg.getRecordType() == 1) {
							// 获取播放会议信息
							session.setMessagePlayback(msg);
							break;
						}
					}
				}
			}
		}
	}

	// ////////////////////////////////////////////////
	// Action
	// ////////////////////////////////////////////////
	public static void ChannelListGetByType(int type) {
		// Only sends the request; the reply arrives through ChannelListGetEvent.
		AirEngine.serviceChannelListGet(type);
	}

	/**
	 * On success the server list replaces the store. Channels are built in reply order, reusing
	 * stored objects by trimmed id. The list and map are then cleared and refilled, which drops
	 * any stored channel missing from the reply. Online counts are requested next, and the result
	 * is saved.
	 */
	public static void ChannelListGetEvent(boolean isOk, StructParamInfo data) {
		if (isOk) {
			Log.i(ChannelController.class, "ChannelListGetEvent begin");
			if (data != null && data.channels != null) {
				List<AirChannel> channels = new ArrayList<AirChannel>();
				for (int i = 0; i < data.channels.length; i++) {
					// Reusing the stored object keeps its focus flag and any local fields not set
					// below.
					AirChannel channel = dataChannelGet(data.channels[i].id.trim());
					boolean isFocused = false;
					if (channel == null) {
						channel = new AirChannel();
						channel.setId(data.channels[i].id.trim());
						// This append is temporary, because the store is cleared and rebuilt after
						// the loop.
						dataChannelAppend(channel);
					} else {
						isFocused = channel.isFocused();
					}
					channel.setDisplayName(data.channels[i].name.trim());
					channel.setMemberCount(data.channels[i].memUser);
					channel.setPhoto(data.channels[i].photo);
					channel.setPhotoId(data.channels[i].photoId);
					channel.setCreatorId(data.channels[i].creator);
					channel.setMaxNumber(data.channels[i].maxUser);

					channel.setDescription(data.channels[i].description);
					// A type that is not a decimal integer makes parseInt throw
					// NumberFormatException. The method then exits before the store is rebuilt and
					// before the listener is called.
					channel.setRoomType(Integer.parseInt(data.channels[i].type));
					// The server's notice count is taken only when the local unread count is zero,
					// so a nonzero local count is kept.
					if (channel.getThreadUnReadCount() == 0) {
						channel.setThreadUnReadCount(data.channels[i].noticeCount);
					}
					channel.setFocused(isFocused);
					// The server flags use 0 to mean allowed: allowSpeak 0 gives true, and any
					// other value gives false.
					channel.setSetAllowSpeak(data.channels[i].allowSpeak == 0);
					channel.setSetAllowMessage(data.channels[i].allowMessage == 0);
					channel.setSetAllowGame(data.channels[i].allowGame == 0);
					channel.setLevel(data.channels[i].level);
					channels.add(channel);
				}
				// Clearing and re-appending leaves the store holding exactly the reply's channels,
				// in reply order. A duplicate id in the reply is stored once, at its first
				// position.
				dataChannelsGet().clear();
				dataChannelsMapGet().clear();
				for (int i = 0; i < channels.size(); i++) {
					dataChannelAppend(channels.get(i));
				}
				
				// Passing false requests a single online-count refresh without registering the
				// repeating timeout.
				ChannelOnlineCount(false);
				
				// save to db
				if (dbProxy != null) dbProxy.ChannelDbSave(dataChannelsGet());
			}
			Log.i(ChannelController.class, "ChannelListGetEvent end");
		}
		// The listener hears the outcome either way, on success even when data is null.
		if (channeListener != null) channeListener.eventChannelListGet(isOk);
	}
	
	/**
	 * Returns the engine's result directly; matches arrive later through ChannelSearchGetEvent.
	 */
	public static int ChannelSearch(String keyword, int sort, int begrecordnum, int offrecordnum) {
		return AirEngine.serviceChannelSearch(keyword, sort, begrecordnum, offrecordnum);
	}

	/**
	 * Search results go to the listener keyed by id but are never added to the store. On failure
	 * no callback is made.
	 */
	public static void ChannelSearchGetEvent(boolean isOk, StructParamInfo data) {
		if (isOk) {
			LinkedHashMap<String, AirChannel> list = new LinkedHashMap<String, AirChannel>();
			// reuse known channels, create the unknown ones
			if (data != null && data.channels != null) {
				for (int i = 0; i < data.channels.length; i++) {
					AirChannel channel = dataChannelGet(data.channels[i].id);
					// Known channels are passed on as stored, with none of the reply's fields
					// applied to them.
					if (channel == null) {
						channel = new AirChannel();
						channel.setDisplayName(data.channels[i].name.trim());
						channel.setId(data.channels[i].id.trim());
						channel.setPhoto(data.channels[i].photo);
						channel.setMaxNumber(data.channels[i].maxUser);
						channel.setMemberCount(data.channels[i].memUser);
						channel.setDescription(data.channels[i].description);
						channel.setRoomType(Integer.parseInt(data.channels[i].type));
						channel.setSetAllowSpeak(data.channels[i].allowSpeak == 0);
						channel.setSetAllowMessage(data.channels[i].allowMessage == 0);
						channel.setSetAllowGame(data.channels[i].allowGame == 0);
					}
					// A repeated id keeps its first position in the LinkedHashMap, and the later
					// object replaces the value.
					list.put(channel.getId(), channel);
				}
			}
			if (searchListener != null) searchListener.onChannelSearchEvent(list);
		}
	}

	// ////////////////////////////////////////////////
	// channel
	// ////////////////////////////////////////////////

	public static void ChannelMemberUpdateMyDisplay(String name) {
		// Renames the current user in each channel's member list. Only the first matching member
		// in each channel is changed.
		for (int i = 0; i < dChannels.size(); i++) {
			List<AirContact> cmembers = dChannels.get(i).MembersGet();
			for (int x = 0; x < cmembers.size(); x++) {
				if (TextUtils.equals(cmembers.get(x).getIpocId(), AccountController.getUserIpocId())) {
					cmembers.get(x).setDisplayName(name);
					break;
				}
			}
		}
	}

	/**
	 * If the channel's members are already loaded, the listener is answered at once from the cache
	 * and no request is sent. Otherwise the engine is asked, and ChannelMemberGetEvent answers
	 * later.
	 */
	public static void ChannelMemberGet(String croomid) {
		boolean isCached = false;
		AirChannel channel = dataChannelGet(croomid);
		if (channel != null) {
			if (channel.isMemberLoaded()) {
				if (channeListener != null) channeListener.eventChannelMemberGet(channel.MembersGet(), croomid);
				isCached = true;
			}
		}
		if (!isCached) AirEngine.serviceChannelMemberGet(croomid, 0);
	}

	/**
	 * Builds contacts from the reply and puts them into the stored channel, then sorts them and
	 * marks the list loaded so later ChannelMemberGet calls use the cache. The listener is always
	 * called: with an empty list and empty room id when data is null, and with an empty list when
	 * the channel is unknown or the reply has no members.
	 */
	public static void ChannelMemberGetEvent(StructChannelMemberInfo data) {
		List<AirContact> members = null;
		String roomId = "";
		if (data != null) {
			roomId = data.roomid;
			AirChannel cdata = dataChannelGet(data.roomid);
			if (cdata != null && data.roomMembers != null) {
				AirSession session = SessionController.sessionFindByCode(data.roomid);
				for (int i = 0; i < data.roomMembers.length; i++) {
					if (data.roomMembers[i] != null) {
						StructChannelMember m = data.roomMembers[i];
						AirContact ct = new AirContact();
						ct.setIpocId(m.ipocid.trim());
						ct.setDisplayName(m.userName.trim());
						// Presence comes from the channel's session when one exists. Without a
						// session, every member gets state 3.
						ct.setStateInChat((session != null) ? session.SessionPresenceState(m.ipocid.trim()) : 3);
						ct.setLevelInChannel(m.level);
						ct.setSex(m.sex);
						ct.setPhotoId(m.photoid);
						// 用户身份
						ct.setCusertype(m.curseType);
						ct.setIpocidType(m.ipocid_type);
						cdata.MembersPut(ct);
						// 如果是自己，更新业务权限
						if (TextUtils.equals(m.ipocid, AccountController.getUserIpocId())) {
							if (m.curseType == AirContact.CURSETYPE_CREATEER || m.curseType == AirContact.CURSETYPE_MANAGER) {
								cdata.setRoleAllowManage(true);
							} else {
								cdata.setRoleAllowManage(false);
							}
						}
						
						// Existing session messages from this member take the name in this reply,
						// so message history shows the name the server just sent.
						if (session != null) {
							for (AirMessage msg : session.getMessages()) {
								if (msg != null && TextUtils.equals(msg.getIpocidFrom(), m.ipocid.trim())) {
									msg.setInameFrom(m.userName.trim());
								}
							}
						}
					}
				}

				cdata.MembersSort();
				cdata.setMemberLoaded(true);
				members = cdata.MembersGet();
				// Only a channel at level 0 refreshes dChannelAllMembers. The list is cleared
				// first and then filled with the same member objects.
				if (cdata.getLevel() == 0) {
					dChannelAllMembers.clear();
					dChannelAllMembers.addAll(members);
				}
			}
		}
		if (members == null) members = new ArrayList<AirContact>();
		if (channeListener != null) channeListener.eventChannelMemberGet(members, roomId);
	}

	/**
	 * 更新频道成员的状态
	 * 
	 * @param ipocid
	 * @param state
	 */
	public static void ChannelMemberPresenceUpdate(String ipocid, int state) {
		// Checks every stored channel, because one user can be a member of several. Channels that
		// do not contain this member are left unchanged.
		for (int i = 0; i < dChannels.size(); i++) {
			AirChannel channel = dChannels.get(i);
			if (channel != null) {
				boolean update = false;
				AirContact member = channel.MembersFind(ipocid);
				if (member != null) {
					member.setState(state);
					update = true;
				}
				// MemberSortSeedUpdate runs before MembersSort, so the sort sees the member after
				// its state change.
				if (update) {
					channel.MemberSortSeedUpdate(member);
					channel.MembersSort();
				}
			}
		}
	}

	/**
	 * The default delay is 20 * 1000 = 20000, passed on to TimeOut unchanged.
	 */
	public static void ChannelOnlineCount(boolean isContinue) {
		ChannelOnlineCount(isContinue, 20 * 1000);
	}

	/**
	 * Sends one online-count request. With isContinue, any registered timeout for this event is
	 * unregistered and then registered again with the given delay. Exceptions from any of these
	 * calls are caught and ignored, so a failure here produces no error.
	 */
	public static void ChannelOnlineCount(boolean isContinue, int second) {
		try {
			AirEngine.serviceChannelOnline();
			if (isContinue) {
				TimeOut.UnregisteTimeOutMessage(TimeOut.EVENT_GET_CHANNEL_ONLINE_COUNT);
				TimeOut.RegisteTimeOutMessage(TimeOut.EVENT_GET_CHANNEL_ONLINE_COUNT, second, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the registered online-count timeout.
	 */
	public static void ChannelOnlineCountTerminate() {
		Log.i(ChannelController.class, "ChannelOnlineCountTerminate terminated");
		TimeOut.UnregisteTimeOutMessage(TimeOut.EVENT_GET_CHANNEL_ONLINE_COUNT);
	}

	/**
	 * The count map is cleared and refilled from the reply, and each count is also copied onto the
	 * matching stored channel. Ids unknown to the store still go into the map. With null data
	 * nothing changes and no listener is called.
	 */
	public static void ChannelOnlineCountEvent(StructParamInfo data) {
		if (data != null && data.channels != null) {
			Log.i(ChannelController.class, "ChannelOnlineCountEvent");
			dChannelsOnline.clear();
			for (StructChannel channel : data.channels) {
				AirChannel cdata = dataChannelGet(channel.id);
				if (cdata != null) cdata.setOnlineNumber(channel.onlineCount);
				dChannelsOnline.put(channel.id, channel.onlineCount);
			}
			// Both overloads fire: first the one with no arguments, then the one given the live
			// count map.
			if (channeListener != null) {
				channeListener.eventChannelOnLineCountGet();
				channeListener.eventChannelOnLineCountGet(dChannelsOnline);
			}
		}
	}

	/**
	 * Returns the engine's result; the reply comes back through channelSubscriptEvent, which
	 * reports to the search listener.
	 */
	public static int channelSubscript(String CroomId, boolean isFocus) {
		return AirEngine.serviceChannelSubscript(CroomId, isFocus);
	}

	public static void channelSubscriptEvent(int result, String croomid) {
		if (searchListener != null) searchListener.onChatSubscriptEvent(croomid, result);
	}

	public static void channelBlackEvent(StructParamMessage push) {
	}

	/**
	 * Sends a request only for a stored channel; for an unknown id nothing is sent.
	 */
	public static void channelNoticeGet(String croomid) {
		AirChannel channel = dataChannelGet(croomid);
		if (channel != null) AirEngine.serviceChannelNoticeGet(croomid);
	}

	/**
	 * Only a reply with at least one notice replaces the channel's list; an empty or null reply
	 * keeps the old notices. The listener hears the outcome either way.
	 */
	public static void channelNoticeGetEvent(boolean isOk, StructChannelNoticeList threadlist) {
		if (isOk) {
			if (threadlist != null && threadlist.threads != null && threadlist.threads.length > 0) {
				AirChannel cdata = dataChannelGet(threadlist.roomId);
				if (cdata != null) {
					// The old notices are cleared first, so the list ends up holding only this
					// reply's entries, in reply order.
					cdata.getThreadList().clear();
					ArrayList<AirNotice> ch_threads = cdata.getThreadList();
					for (int i = 0; i < threadlist.threads.length; i++) {
						AirNotice thread = new AirNotice();
						thread.setIpocid(threadlist.threads[i].ownerIpocId);
						thread.setDisplayName(threadlist.threads[i].ownerDisplayName);
						thread.setDateTime(threadlist.threads[i].datetime);
						thread.setDescription(threadlist.threads[i].content);
						thread.setType(threadlist.threads[i].type);
						ch_threads.add(thread);
					}
				}
			}
		}
		if (channeNoticListener != null) channeNoticListener.eventChannelThreadGet(isOk);
	}

	public static void channelNoticePut(String croomid, String content) {
		AirEngine.serviceChannelNoticePut(croomid, content);
	}
	
	/**
	 * After a successful post the notices are fetched again, and that result comes back through
	 * channelNoticeGetEvent. The put listener is notified here without waiting for the fetch.
	 */
	public static void channelNoticePutEvent(boolean isOk, String roomId) {
		if (isOk) {
			AirChannel channel = dataChannelGet(roomId);
			if (channel != null) channelNoticeGet(roomId);
		}
		if (channeNoticListener != null) channeNoticListener.eventChannelThreadPut(isOk);
	}

	public static int channelMemberExit(String croomid) {
		return AirEngine.serviceChannelMemberExit(croomid);
	}

	/**
	 * On success, the current user's member entry, if present, is set to CURSETYPE_NONE, and the
	 * channel is marked unfocused. The listener is told the outcome even on failure.
	 */
	public static void channelMemberExitEvent(boolean isOk, String croomid) {
		if (isOk && croomid != null) {
			AirChannel channelCur = dataChannelGet(croomid);
			if (channelCur != null) {
				AirContact contact = channelCur.MembersFind(AccountController.getUserInfo().getIpocId());
				if (contact != null) contact.setCusertype(AirContact.CURSETYPE_NONE);
			}
		}
		if (isOk) {
			AirChannel cdata = dataChannelGet(croomid);
			if (cdata != null) {
				cdata.setFocused(false);
			}
		}
		if (channeListener != null) channeListener.eventChannelExitVip(isOk);
	}

	public static int channelMemberModify(String ipocid, String croomid, int modifyType, int cuserType) {
		return AirEngine.serviceChannelMemberModify(ipocid, croomid, modifyType, cuserType);
	}

	public static void channelMemberModifyEvent(int result, String msg) {
	}

	/**
	 * Sends name followed directly by content as one string. For example, name "A" and content "B"
	 * give "AB".
	 */
	public static int channelMemberConfrim(int result, String ipocid, String name, String croomid, String content,
			AirNotice thread) {
		return AirEngine.serviceChannelMemberConfrim(result, ipocid, croomid, name + content);
	}

	public static void channelMemberConfrimEvent(int result, String croomid) {
		if (channeListener != null) channeListener.eventChannelMemberConfrim(result);
	}

	public static int channelMemberApply(String croomid, String content) {
		return AirEngine.serviceChannelMemberApply(croomid, content);
	}

	public static void channelMemberApplyEvent(int result, String croomid) {
	}
	
	/**
	 * 创建私有频道
	 * @param channel
	 * @return
	 */
	public static int channelPrivateCreate(AirChannel channel, String other) {
		// Creates the channel with no initial member list.
		return channelPrivateCreate(channel, null, other);
	}

	/**
	 * 创建私有频道，并添加成员;
	 * 
	 * @param channel
	 * @param members
	 * @param other
	 * @return
	 */
	public static int channelPrivateCreate(AirChannel channel, List<AirContactTiny> members, String other) {
		// Returns -1 without calling the engine when channel is null; otherwise it returns the
		// engine's result.
		int ret = -1;
		if (channel != null) {
			StructChannelMemberInfo data = new StructChannelMemberInfo();
			data.maxMember = channel.getMaxNumber();
			data.maxQueue = channel.getQueueMax();
			data.photo = channel.getPhoto();
			data.roomName = channel.getDisplayName();
			data.talkDuration = channel.getTalkDuration();
			data.roomDesc = channel.getDescription();
			data.roomTyp = channel.getRoomType();
			
			// member list
			if (members != null) {
				StructChannelMember[] list = new StructChannelMember[members.size()];
				for (int i = 0; i < members.size(); i++) {
					AirContactTiny member = members.get(i);
					StructChannelMember m = new StructChannelMember();
					m.ipocid = member.getIpocId();
					m.userPhone = member.getiPhoneNumber();
					m.userName = member.getDisplayName();
					m.photoid = member.getPhotoId();
					m.sex = member.getSex();
					m.ipocid_type = member.getType();
					list[i] = m;
				}
				data.roomMembers = list;
			}
			
			// call
			ret = AirEngine.serviceChannelPrivateCreate(data, "0");
		}
		return ret;
	}

	/**
	 * 创建私有频道返回
	 * 
	 * @param result
	 * @param data
	 */
	public static void channelPrivateCreateEvent(int result, StructChannelMemberInfo data) {
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();

		if (result == 0 && data != null) {
			channel = new AirChannel();
			channel.setId(data.roomid);
			channel.setCreatorId(AccountController.getUserIpocId());
			channel.setDisplayName(data.roomName);
			channel.setDescription(data.roomDesc);
			channel.setMaxNumber(data.maxMember);
			channel.setQueueMax(data.maxQueue);
			channel.setTalkDuration(data.talkDuration);
			channel.setPhoto(data.photo);
			channel.setPhotoId(data.photoId);
			channel.setRoomType(AirChannel.TYPE_PRIVATE);
			// If a channel with this id is already stored, the append is skipped, and the listener
			// gets this new object rather than the stored one.
			dataChannelAppend(channel);
			
			// members
			if (data.roomMembers != null) {
				boolean hasMe = false;
				channel.MembersClean();
				for (int i = 0; i < data.roomMembers.length; i++) {
					// Entries with result 200 join the channel. Any other result is handed back to
					// the listener with its code, so the caller can tell which members were not
					// added.
					if (data.roomMembers[i].result == 200) {
						// added to the channel
						AirContact member = new AirContact();
						member.setIpocId(data.roomMembers[i].ipocid);
						member.setDisplayName(data.roomMembers[i].userName);
						member.setCusertype(data.roomMembers[i].curseType);
						channel.MembersPut(member);
						if (AccountController.getUserIpocId().equals(member.getIpocId())) {
							hasMe = true;
						}
					} else {
						// failed, returned to the listener
						AirContactTiny member = new AirContactTiny();
						member.setIpocId(data.roomMembers[i].ipocid);
						member.setiPhoneNumber(data.roomMembers[i].userPhone);
						member.setDisplayName(data.roomMembers[i].userName);
						member.setCode(data.roomMembers[i].result);
						members.add(member);
					}
				}
				// The current user is added as creator when the reply did not list them, so the
				// member list includes the creator.
				if (!hasMe) {
					AirContact air = new AirContact();
					air.setIpocId(AccountController.getUserInfo().getIpocId());
					air.setDisplayName(AccountController.getUserInfo().getDisplayName());
					air.setCusertype(AirContact.CURSETYPE_CREATEER);
					channel.MembersPut(air);
				}
				// Marking the list loaded lets ChannelMemberGet answer from the cache. When the
				// reply had no member list, the channel stays unloaded, and the first
				// ChannelMemberGet asks the server.
				channel.setMemberLoaded(true);
				channel.MembersSort();
			}
		}
		if (privateChannelListener != null) privateChannelListener.eventChannelPrivateCreate(result, channel, members);
	}

	/**
	 * 创建私有频道(主动推送)
	 * 
	 * @param data
	 */
	public static void channelPrivateCreatePushEvent(StructPush data) {
		// A push with an empty content_res is ignored. Otherwise a private channel is built with
		// the default limits, stored, and its members are requested.
		if (!TextUtils.isEmpty(data.content_res)) {
			AirChannel channel = new AirChannel();
			channel.setId(data.content_res.trim());
			channel.setDisplayName(data.content_text);
			channel.setDescription("");
			channel.setCreatorId(data.owner_uid);
			channel.setCreatorName(data.owner_name);
			channel.setMaxNumber(AirChannel.PRIVATE_MEMBER_DEFAULT);
			channel.setQueueMax(AirChannel.PRIVATE_QUEUE_DEFAULT);
			channel.setTalkDuration(AirChannel.PRIVATE_TALK_DURATION_DEFAULT);
			channel.setRoomType(AirChannel.TYPE_PRIVATE);
			dataChannelAppend(channel);
			// If this id was already stored with loaded members, this call answers from that
			// cache; otherwise a member request is sent.
			ChannelMemberGet(channel.getId());
			if (privateChannelListener != null) privateChannelListener.eventChannelPrivateCreatePush(channel);
		}
	}

	/**
	 * 更新私有频道
	 * 
	 * @param channel
	 * @return
	 */
	public static int channelPrivateUpdate(AirChannel channel) {
		// Returns -1 when channel is null. Unlike creation, the room type and members are not
		// sent, and roomid names the channel to change.
		int ret = -1;
		if (channel != null) {
			StructChannelMemberInfo data = new StructChannelMemberInfo();
			data.roomid = channel.getId();
			data.maxMember = channel.getMaxNumber();
			data.maxQueue = channel.getQueueMax();
			data.photo = channel.getPhoto();
			data.roomName = channel.getDisplayName();
			data.talkDuration = channel.getTalkDuration();
			data.roomDesc = channel.getDescription();
			ret = AirEngine.serviceChannelPrivateUpdate(data);
		}
		return ret;
	}

	/**
	 * 更新私有频道返回
	 * 
	 * @param result
	 * @param data
	 */
	public static void channelPrivateUpdateEvent(int result, StructChannelMemberInfo data) {
		// On success the stored channel is overwritten with the reply's fields. The listener gets
		// null when the result is nonzero, data is null, or the id is unknown.
		AirChannel channel = null;
		
		if (result == 0 && data != null) {
			channel = dataChannelGet(data.roomid);
			if (channel != null) {
				channel.setId(data.roomid);
				channel.setDisplayName(data.roomName);
				channel.setDescription(data.roomDesc);
				channel.setMaxNumber(data.maxMember);
				channel.setQueueMax(data.maxQueue);
				channel.setTalkDuration(data.talkDuration);
				channel.setPhoto(data.photo);
				channel.setPhotoId(data.photoId);
				channel.setRoomType(AirChannel.TYPE_PRIVATE);
			}
		}
		if (privateChannelListener != null) privateChannelListener.eventChannelPrivateUpdate(result, channel);
	}

	/**
	 * 更新私有频道(被动推送)
	 * 
	 * @param data
	 */
	public static void channelPrivateUpdatePushEvent(StructPush data) {
		// Only notifies the listener with the stored channel; no fields are changed here. A push
		// with null tos or an unknown id is dropped.
		if (!TextUtils.isEmpty(data.content_res)) {
			AirChannel channel = dataChannelGet(data.content_res.trim());
			if (channel != null && data.tos != null) {
				if (privateChannelListener != null) privateChannelListener.eventChannelPrivateUpdatePush(channel);
			}
		}
	}

	/**
	 * 删除私有频道
	 * 
	 * @param ChannelId
	 * @return
	 */
	public static int channelPrivateDelete(String ChannelId) {
		return AirEngine.serviceChannelPrivateDelete(ChannelId);
	}

	/**
	 * 删除私有频道返回
	 * 
	 * @param isOk
	 * @param ChannelId
	 */
	public static void channelPrivateDeleteEvent(boolean isOk, String ChannelId) {
		AirChannel channel = dataChannelGet(ChannelId);
		if (isOk && channel != null) {
			SessionController.SessionChannelExit(ChannelId);
			dataChannelRemove(ChannelId);
		}
		if (privateChannelListener != null) privateChannelListener.eventChannelPrivateDelete(isOk, channel);
	}

	/**
	 * 删除私有频道(被动推送)
	 * 
	 * @param data
	 */
	public static void channelPrivateDeletePushEvent(StructPush data) {
		// Exits the channel's session and, when the channel has a session object, reports the exit
		// to SessionController with that session's index and 0. It then removes the channel and
		// notifies the listener. An unknown id produces no callback.
		if (!TextUtils.isEmpty(data.content_res)) {
			AirChannel channel = dataChannelGet(data.content_res.trim());
			if (channel != null) {
				SessionController.SessionChannelExit(channel.getId());
				if (channel.getSession() != null) {
					SessionController.SessionChannelExitEvent(channel.getSession().getSessionIndex(), 0);
				}
				dataChannelRemove(channel.getId());
				if (privateChannelListener != null) privateChannelListener.eventChannelPrivateDeletePush(channel);
			}
		}
	}
	
	/**
	 * 添加私有频道成员
	 * 
	 * @param data
	 * @return
	 */
	public static int channelPrivateMemberAdd(StructChannelMemberInfo data) {
		return AirEngine.serviceChannelPrivateMemberAdd(data);
	}

	/**
	 * 添加私有频道成员返回
	 * 
	 * @param result
	 * @param data
	 */
	public static void channelPrivateMemberAddEvent(int result, StructChannelMemberInfo data) {
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();

		// Entries with result 200 are put into the stored channel, and failures go back to the
		// listener with their codes. Members are re-sorted only when the reply had a member list.
		if (result == 0 && data != null) {
			channel = dataChannelGet(data.roomid);
			if (channel != null) {
				if (data.roomMembers != null) {
					for (int i = 0; i < data.roomMembers.length; i++) {
						if (data.roomMembers[i].result == 200) {
							// added to the channel
							AirContact member = new AirContact();
							member.setIpocId(data.roomMembers[i].ipocid);
							member.setDisplayName(data.roomMembers[i].userName);
							member.setCusertype(data.roomMembers[i].curseType);
							channel.MembersPut(member);
						} else {
							// failed, returned to the listener
							AirContactTiny member = new AirContactTiny();
							member.setIpocId(data.roomMembers[i].ipocid);
							member.setiPhoneNumber(data.roomMembers[i].userPhone);
							member.setDisplayName(data.roomMembers[i].userName);
							member.setCode(data.roomMembers[i].result);
							members.add(member);
						}
					}
					channel.MembersSort();
				}
			}
		}

		if (privateChannelListener != null) privateChannelListener.eventChannelPrivateMemberAdd(result, channel, members);
	}

	/**
	 * 删除私有频道成员
	 * 
	 * @param data
	 * @return
	 */
	public static int channelPrivateMemberDel(StructChannelMemberInfo data) {
		return AirEngine.serviceChannelPrivateMemberDel(data);
	}

	/**
	 * 删除私有频道成员返回
	 * 
	 * @param result
	 * @param data
	 */
	public static void channelPrivateMemberDelEvent(int result, StructChannelMemberInfo data) {
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();

		// Entries with result 200 are removed from the stored channel; the others are returned to
		// the listener with their codes. No re-sort is done after removal.
		if (result == 0 && data != null) {
			if (data.roomMembers != null) {
				channel = dataChannelGet(data.roomid);
				if (channel != null) {
					for (int i = 0; i < data.roomMembers.length; i++) {
						if (data.roomMembers[i].result == 200) {
							// to delete
							channel.MembersRemove(data.roomMembers[i].ipocid);
						} else {
							// failed, returned to the listener
							AirContactTiny member = new AirContactTiny();
							member.setIpocId(data.roomMembers[i].ipocid);
							member.setiPhoneNumber(data.roomMembers[i].userPhone);
							member.setDisplayName(data.roomMembers[i].userName);
							member.setCode(data.roomMembers[i].result);
							members.add(member);
						}
					}
				}
			}
		}

		if (privateChannelListener != null) privateChannelListener.eventChannelPrivateMemberDel(result, channel, members);
	}

	/**
	 * 获取私有频道设置
	 * 
	 * @param Croomid
	 * @return
	 */
	public static int channelPrivateSettingGet(String Croomid) {
		return AirEngine.serviceChannelPrivateSettingGet(Croomid);
	}

	/**
	 * 获取私有频道设置返回
	 * 
	 * @param isOk
	 * @param data
	 */
	public static void channelPrivateSettingGetEvent(boolean isOk, StructChannelMemberInfo data) {
		// The listener is called only when isOk is true and data is non-null, and it gets null if
		// the channel is not stored. A failed reply produces no callback.
		AirChannel channel = null;
		if (isOk && data != null) {
			channel = dataChannelGet(data.roomid);
			if (channel != null) {
				channel.setMaxNumber(data.maxMember);
				channel.setQueueMax(data.maxQueue);
				channel.setTalkDuration(data.talkDuration);
			}
			if (privateChannelListener != null) privateChannelListener.eventChannelPrivateSettingGet(channel);
		}
	}
	
	/**
	 * 频道礼物事件
	 * @param isOk
	 * @param usemark
	 */
	public static void channelGiftEvent(boolean isOk, StructParamInfo usemark) {
		// Every member whose id matches a listed user has its gift updated. The inner loop does
		// not stop at the first match, so duplicate member entries are all updated.
		AirChannel channel = (usemark != null) ? dataChannelGet(usemark.room_id) : null;
		if (channel != null && usemark != null && usemark.userList != null) {
			List<AirContact> list = channel.MembersGet();
			if (list != null) {
				for (int x=0; x<usemark.userList.length; x++) {
					for (int i=0; i<list.size(); i++) {
						AirContact member = list.get(i);
						if (member.getIpocId().equals(usemark.userList[x].ipocid)) {
							member.updateGift(0, usemark.userList[x].giftId, usemark.userList[x].giftCount);
							member.setGiftIdInChannel(usemark.userList[x].giftId);
						}
					}
				}
				// The notification step runs only when channelFlag is 1 and the reply lists
				// exactly one user. That user goes to the gift listener, or, when no gift listener
				// is set, a rose request is sent to the engine instead.
				if (usemark.channelFlag == 1) {
					if (usemark.userList.length == 1) {
						if (giftChannelListener != null) {
							giftChannelListener.eventChannelGift(
									usemark.userList[0].ipocid, 
									usemark.userList[0].userName, 
									usemark.userList[0].giftId, 
									usemark.userList[0].giftLevel, 
									usemark.userList[0].giftCount);
						} else {
							AirEngine.serviceChannelGiftRoseGet();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 频道礼物排行榜
	 * @param ipoc
	 */
	public static void channelGiftRankList(String ipoc) {
		AirEngine.serviceChannelGiftRankList(ipoc);
	}
	
	/**
	 * 频道礼物排行榜
	 * @param data
	 */
	public static void channelGiftRankListEvent(StructUserTree data) {
		// A group with a null users array is skipped rather than added empty. The listener always
		// gets the tree, which is empty when data is null.
		List<AirContactList> ctree = new ArrayList<AirContactList>();
		if (data != null && data.userList != null) {
			for (int i=0; i<data.userList.length; i++) {
				AirContactList clist = new AirContactList();
				clist.setTitle(data.userList[i].listTitle);
				List<AirContact> alist = new ArrayList<AirContact>();
				if (data.userList[i].users != null) {
					for (int x=0; x<data.userList[i].users.length; x++) {
						AirContact contact = new AirContact();
						AirContact.ConvertStructUserToContact(contact, data.userList[i].users[x]);
						alist.add(contact);
					}
					clist.setContacts(alist);
					ctree.add(clist);
				}
			}
		}
		if (channeListener != null) channeListener.eventChannelRank(ctree);
	}
	
	/**
	 * 频道设置
	 * @param croomId
	 */
	public static void channelSettingSet(String croomId, boolean things, boolean message, boolean record) {
		AirEngine.serviceChannelSettingSet(croomId, things, message, record);
	}
	
	/**
	 * 频道设置返回
	 * @param isOk
	 * @param data
	 */
	public static void channelSettingSetEvent(boolean isOk, StructChannelSetting data) {
		// Flags use 0 for allowed, so allowSpeak 0 sets allow-speak true. The listener receives
		// the flags from data even on failure, so data must be non-null here.
		if (isOk) {
			AirChannel channel = dataChannelGet(data.roomId);
			if (channel != null) {
				channel.setSetAllowSpeak(data.allowSpeak == 0);
				channel.setSetAllowMessage(data.allowMessage == 0);
				channel.setSetAllowGame(data.allowGame == 0);
			}
		}
		if (channeListener != null) channeListener.eventChannelSettingSet(isOk, (data.allowSpeak == 0), (data.allowMessage == 0), (data.allowGame == 0));
	}
	
	
	///////////////////////////////
	// 自动附着频道
	public static void channelAutoAttachSet(String croomId) {
		AirEngine.serviceUserInfoSetAutoAttachRoom(croomId);
	}
	
	public static void channelAutoAttachSetEvent(boolean isOk) {
		if (attachRoomListener != null) attachRoomListener.onChannelAttachSet(isOk);
	}

	// ////////////////////////////////////////////////
	// Alert
	// ////////////////////////////////////////////////
	public static void ChannelAlert(String cid, boolean isForceIn) {
		AirEngine.serviceChannelAlert(cid, isForceIn);
	}

	public static void ChannelAlertSentEvent(boolean isOk) {
		if (channelAlertListener != null) channelAlertListener.onChannelAlertSent(isOk);
	}

	public static void ChannelAlertIncomingClose(boolean isAccept) {
		AirEngine.serviceChannelAlertIncomingClose(isAccept);
	}

	/**
	 * Acts only for a stored channel. The alert is saved in mAlertMessage with type 10 and the
	 * caller in mAlertCaller, replacing any earlier alert. The listener learns whether accept was
	 * 1.
	 */
	public static void ChannelAlertIncomingStart(StructParamMessage data) {
		AirChannel channel = dataChannelGet(data.m_code);
		if (channel != null) {
			mAlertMessage.setMessageCode(data.m_id);
			mAlertMessage.setSessionCode(data.m_code);
			mAlertMessage.setType(10);
			mAlertMessage.setIpocidFrom(data.ipocid);
			mAlertMessage.setInameFrom(data.name);
			mAlertMessage.setIphotoIdFrom(data.photo);
			mAlertMessage.setDate(data.dt_date);
			mAlertMessage.setTime(data.dt_time);
			mAlertCaller.setIpocId(data.ipocid);
			mAlertCaller.setDisplayName(data.name);
			mAlertCaller.setPhotoId(data.photo);
			if (channelAlertListener != null) channelAlertListener.onChannelAlertIncomingStart(channel, mAlertCaller, (data.accept == 1));
		}
	}

	/**
	 * A timed-out alert only notifies the alert listener. Otherwise a type-10 message is built
	 * from the saved alert for the session matching its code, the session's unread count goes up
	 * by one and is saved, and the message listener sees the new message. This path needs a
	 * session that matches the saved session code.
	 */
	public static void ChannelAlertIncomingStop(boolean isTimeOut) {
		if (!isTimeOut) {
			AirSession session = SessionController.SessionMatchChannel(mAlertMessage.getSessionCode());
			AirMessage msg = MessageController.messageGenerate(session, mAlertMessage.getMessageCode(), 10, mAlertCaller, "", mAlertMessage.getDate(), mAlertMessage.getTime());
			session.setMessageUnreadCount(session.getMessageUnreadCount() + 1);
			SessionController.sessionDbUpdate(session.getSessionCode(), session);
			if (MessageController.messageListener != null) MessageController.messageListener.onMessageIncomingEvent(msg);
		}
		if (channelAlertListener != null) channelAlertListener.onChannelAlertIncomingStop();
	}

}
