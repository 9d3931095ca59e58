/*
 * Holds the client-side state of one talk session, either a one-to-one dialog or a channel:
 * session and call state, media and talk-button state, messages and unread count, the member list
 * and a separate presence set. setSessionState is the hub that resets dependent fields, clearing
 * media state, call direction and the voice flags depending on the new state. The voice-playing
 * and voice-locked flags are only readable or writable while the media or session state allows
 * them. Members live in one list that MembersSort orders by a seed computed from AccountController
 * and ContactPresenceController. Presence lives in a list plus a hash keyed by ipoc id, and the
 * two are kept in step.
 */
package com.valrenia.sdk.entity;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AirSession implements Serializable
{
	private static final long			serialVersionUID					= 1L;

	/* Session global */
	public final static String			SESSION_TEMP_CODE					= "TEMP";
	/**
	 * sessionType sets these from the first letter of the session code; they are not checked
	 * elsewhere in this class.
	 */
	public final static int				TYPE_DIALOG							= 0;
	public final static int				TYPE_CHANNEL						= 1;
	/**
	 * setSessionState reacts to IDLE, CALLING and DIALOG by resetting media state, call direction
	 * and voice flags; DIALOGING only clears the voice flags.
	 */
	public final static int				SESSION_STATE_IDLE					= 0;
	public final static int				SESSION_STATE_CALLING				= 1;
	public final static int				SESSION_STATE_DIALOG				= 2;
	public final static int				SESSION_STATE_DIALOGING				= 3;
	public final static int				INCOMING_MODE_AUTO					= 0;
	public final static int				INCOMING_MODE_MANUALLY				= 1;

	public final static int				CALL_DIRECTION_NONE					= 0;
	public final static int				CALL_DIRECTION_INCOMING				= 1;
	public final static int				CALL_DIRECTION_OUTGOING				= 2;

	public final static int				SESSION_RELEASE_REASON_GENERAL		= 0;
	public final static int				SESSION_RELEASE_REASON_ERROR		= 1;
	public final static int				SESSION_RELEASE_REASON_NOTREACH		= 2;
	public final static int				SESSION_RELEASE_REASON_BUSY			= 3;
	public final static int				SESSION_RELEASE_REASON_FORBIDDEN	= 4;
	public final static int				SESSION_RELEASE_REASON_REJECTED		= 5;
	public final static int				SESSION_RELEASE_REASON_NOANSWER		= 6;
	public final static int				SESSION_RELEASE_REASON_EXPIRE		= 7;
	public final static int				SESSION_RELEASE_REASON_FREQUENTLY	= 8;
	public final static int				SESSION_RELEASE_REASON_NETWORK_TERMINATE = 9;

	/* Session Media */
	public final static int				MILLIS_TIME_TAG						= 5000;
	/**
	 * Any media state other than LISTEN makes setMediaState clear isVoicePlaying.
	 */
	public final static int				MEDIA_STATE_IDLE					= 0;
	public final static int				MEDIA_STATE_LISTEN					= 1;
	public final static int				MEDIA_STATE_TALK					= 2;
	public final static int				MEDIA_BUTTON_STATE_IDLE				= 0;
	public final static int				MEDIA_BUTTON_STATE_CONNECTING		= 1;
	public final static int				MEDIA_BUTTON_STATE_REQUESTING		= 2;
	public final static int				MEDIA_BUTTON_STATE_RELEASING		= 3;
	public final static int				MEDIA_BUTTON_STATE_QUEUE			= 4;
	public final static int				MEDIA_BUTTON_STATE_TALKING			= 5;
	public final static int				CLS_NORMAL							= 0;
	public final static int				CLS_SPECIAL							= 1;

	/* Session Model */
	private int							sessionIndex						= 0;
	private int							sessionState						= AirSession.SESSION_STATE_IDLE;
	private int							mediaState							= AirSession.MEDIA_STATE_IDLE;
	private int							mediaButtonState					= AirSession.MEDIA_BUTTON_STATE_IDLE;
	private boolean						soundState							= true;
	private String						sessionCode							= "";
	private String						displayName							= "";
	private int							type								= AirSession.TYPE_DIALOG;
	private AirChannel					channel								= null;
	
	private byte[]						photo								= null;
	private String						photoId								= null;

	private int							callDirection						= AirSession.CALL_DIRECTION_NONE;
	/**
	 * Starts true, so a session that never had an incoming call counts as handled.
	 */
	private boolean						callHandled							= true;
	private AirContact					caller								= null;

	private List<AirMessage>			messages							= new ArrayList<AirMessage>();
	/**
	 * The constructor assigns this directly, while setMessageUnreadCount clamps negatives to zero.
	 */
	private int							messageUnreadCount					= 0;
	private String						messageTextDraft					= "";
	private boolean						messageMore							= false;
	private AirMessage					messagePlayback						= null;
	private AirMessage					messageLast						= null;

	private AirContact					speaker								= null;
	/**
	 * isAllowTalk compares the current time against this value using the MILLIS_TIME_TAG window.
	 */
	private long						previousInMillis					= 0;
	private boolean						isAllowTalk							= false;
	/**
	 * Only meaningful while mediaState is LISTEN; isVoicePlaying reports false in any other media
	 * state.
	 */
	private boolean						isVoicePlaying						= false;
	/**
	 * Only meaningful while sessionState is DIALOG; isVoiceLocked reports false in any other
	 * session state.
	 */
	private boolean						isVoiceLocked						= false;

	// session member
	private boolean						sessionMemberGetting				= false;
	
	/**
	 * MembersSort reorders this list in place. getMemberAll returns this same list, not a copy.
	 */
	private List<AirContact>			sessionMember						= new ArrayList<AirContact>();

	/**
	 * Kept in step with sessionMemberPresenceHash by SessionPresenceAdd, SessionPresenceDel and
	 * SessionPresenceClean. Changing the list returned by SessionPresenceList directly would let
	 * the two diverge.
	 */
	private List<AirContact>			sessionMemberPresence				= new ArrayList<AirContact>();

	private HashMap<String, AirContact>	sessionMemberPresenceHash			= new HashMap<String, AirContact>();

	/**
	 * setSessionMemberOnlineCount clamps zero and negative values to 0.
	 */
	private int							sessionMemberOnlineCount			= 0;

	// others
	private int							specialNumber						= 0;

	private boolean						isVisible							= false;
	
	/**
	 * usersQueues() hands out this list itself, so callers change it in place.
	 */
	private ArrayList<AirContact>			usersQueues								= new ArrayList<AirContact>();

	public AirSession()
	{
	}

	/**
	 * State fields keep their defaults here, so a new session starts IDLE, with idle media and no
	 * call direction.
	 */
	public AirSession(String sessionCode, String displayName, int type, byte[] photo, String photoId, int messageUnReadeCount)
	{
		this.sessionCode = sessionCode;
		this.displayName = displayName;
		this.type = type;
		this.photo = photo;
		this.photoId = photoId;
		this.messageUnreadCount = messageUnReadeCount;
	}

	public void setSessionIndex(int sessionIndex)
	{
		this.sessionIndex = sessionIndex;
	}

	public int getSessionIndex()
	{
		return sessionIndex;
	}

	public String getSessionCode()
	{
		return sessionCode;
	}

	public void setSessionCode(String sessionCode)
	{
		this.sessionCode = sessionCode;
	}

	/**
	 * A null or empty code, or one beginning with SESSION_TEMP_CODE, counts as temporary. For
	 * example, "" is temporary and "TEMP42" is temporary.
	 */
	public static boolean sessionCodeIsTemp(String sessionCode)
	{
		boolean istemp = false;
		if (Utils.isEmpty(sessionCode) || sessionCode.startsWith(SESSION_TEMP_CODE))
		{
			istemp = true;
		}
		return istemp;
	}

	/**
	 * This is the inverse of sessionCodeIsTemp. A temporary or empty code yields "", and any other
	 * code is returned unchanged.
	 */
	public static String sessionCodeTempFilter(String sessionCode)
	{
		String code = "";
		if (!Utils.isEmpty(sessionCode) && !sessionCode.startsWith(SESSION_TEMP_CODE))
		{
			code = sessionCode;
		}
		return code;
	}

	/**
	 * For example, "C100" and "G7" give TYPE_CHANNEL, and any other first letter gives
	 * TYPE_DIALOG. A null code throws NullPointerException.
	 */
	public static int sessionType(String sessionCode)
	{
		return (sessionCode.startsWith("C") || sessionCode.startsWith("G") ? TYPE_CHANNEL : TYPE_DIALOG);
	}

	/**
	 * Joins at most the first three display names with ", " and adds "..." when more members
	 * exist. Five members A to E give "A, B, C...", two give "A, B", and an empty list gives "".
	 */
	public static String sessionNameBuild(List<AirContact> members)
	{
		int max = 3;
		String sessionName = "";
		max = (members.size() <= max ? members.size() : max);
		for (int i = 0; i < max; i++)
		{
			String s = (i == (max - 1) ? "" : ", ");
			sessionName += members.get(i).getDisplayName() + s;
		}
		if (max < members.size())
		{
			sessionName += "...";
		}
		return sessionName;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public byte[] getPhoto()
	{
		return photo;
	}

	public void setPhoto(byte[] photo)
	{
		this.photo = photo;
	}

	public String getPhotoId()
	{
		return photoId;
	}

	public void setPhotoId(String id)
	{
		photoId = id;
	}

	public void setMessageTextDraft(String messageTextDraft)
	{
		this.messageTextDraft = messageTextDraft;
	}

	public String getMessageTextDraft()
	{
		return messageTextDraft;
	}

	public List<AirMessage> getMessages()
	{
		return messages;
	}

	public void setMessages(List<AirMessage> messages)
	{
		this.messages = messages;
	}

	public int getMessageUnreadCount()
	{
		return messageUnreadCount;
	}

	/**
	 * Negative counts are clamped to zero, so repeated decrements cannot push the count below 0.
	 */
	public void setMessageUnreadCount(int messageUnreadCount)
	{
		if (messageUnreadCount < 0)
		{
			this.messageUnreadCount = 0;
		}
		else
		{
			this.messageUnreadCount = messageUnreadCount;
		}
	}

	public void setMessageMore(boolean messageMore)
	{
		this.messageMore = messageMore;
	}

	public boolean isMessageMore()
	{
		return messageMore;
	}

	public void setMessagePlayback(AirMessage messagePlayback)
	{
		this.messagePlayback = messagePlayback;
	}

	public AirMessage getMessagePlayback()
	{
		return messagePlayback;
	}

	/**
	 * Leaving LISTEN clears isVoicePlaying, so the flag never survives into another media state.
	 */
	public void setMediaState(int mediaState)
	{
		this.mediaState = mediaState;
		if (this.mediaState != MEDIA_STATE_LISTEN)
		{
			this.isVoicePlaying = false;
		}
	}

	public int getMediaState()
	{
		return mediaState;
	}

	public void setMediaButtonState(int mediaButtonState)
	{
		this.mediaButtonState = mediaButtonState;
	}

	public int getMediaButtonState()
	{
		return mediaButtonState;
	}

	public int getCallDirection() {
		return callDirection;
	}

	public void setCallDirection(int direction)
	{
		callDirection = direction;
	}

	public void setCallHandled(boolean callHandled)
	{
		this.callHandled = callHandled;
	}

	public boolean isCallHandled()
	{
		return callHandled;
	}

	public void setCaller(AirContact caller)
	{
		this.caller = caller;
	}

	public AirContact getCaller()
	{
		return caller;
	}

	/**
	 * This form resets callDirection to CALL_DIRECTION_NONE. Use the two-argument form to keep a
	 * direction.
	 */
	public void setSessionState(int sessionState)
	{
		this.setSessionState(sessionState, CALL_DIRECTION_NONE);
	}

	/**
	 * Tracing each state: IDLE sets media IDLE, direction NONE and clears both voice flags.
	 * CALLING sets media IDLE, keeps the given direction and clears the flags. DIALOG leaves media
	 * and flags as they were. DIALOGING leaves media alone but clears the flags.
	 */
	public void setSessionState(int sessionState, int callDirection)
	{
		this.sessionState = sessionState;
		this.callDirection = callDirection;
		if (this.sessionState == SESSION_STATE_IDLE || this.sessionState == SESSION_STATE_CALLING) {
			this.mediaState = MEDIA_STATE_IDLE;
		}
		if (this.sessionState == AirSession.SESSION_STATE_IDLE)
		{
			this.callDirection = AirSession.CALL_DIRECTION_NONE;
		}
		if (this.sessionState != AirSession.SESSION_STATE_DIALOG)
		{
			this.isVoicePlaying = false;
			this.isVoiceLocked = false;
		}
	}

	public int getSessionState() {
		return this.sessionState;
	}

	public boolean isSoundState()
	{
		return soundState;
	}

	public void setSoundState(boolean soundState)
	{
		this.soundState = soundState;
	}

	public AirContact getSpeaker()
	{
		return this.speaker;
	}

	public void setSpeaker(AirContact speaker)
	{
		this.speaker = speaker;
	}

	public void setPreviousInMillis(long previousInMillis)
	{
		this.previousInMillis = previousInMillis;
	}

	/**
	 * This read has a side effect. Once more than 5000 ms have passed since previousInMillis, the
	 * flag is latched to true until setAllowTalk(false). With previousInMillis 10000, a call at
	 * 15001 gives 5001 > 5000 and latches true, while a call at 15000 just returns the stored
	 * value.
	 */
	public boolean isAllowTalk()
	{
		if (Utils.getCurrentTimeInMillis() - this.previousInMillis > MILLIS_TIME_TAG)
		{
			this.isAllowTalk = true;
		}
		return this.isAllowTalk;
	}

	public void setAllowTalk(boolean isAllow)
	{
		this.isAllowTalk = isAllow;
	}

	// others
	public int getSpecialNumber() {
		return specialNumber;
	}

	public void setSpecialNumber(int specialNumber) {
		this.specialNumber = specialNumber;
	}

	// members

	public void setMember(List<AirContact> members)
	{
		// Clearing first means a null argument leaves the session with no members. Each entry
		// added is a fresh AirContact passed with the source to AirContact.swap, not the caller's
		// own object.
		this.sessionMember.clear();
		if (members != null)
		{
			for (int i = 0; i < members.size(); i++)
			{
				AirContact ct = new AirContact();
				AirContact.swap(ct, members.get(i));
				this.sessionMember.add(ct);
			}
		}
	}

	public List<AirContact> getMemberAll()
	{
		return this.sessionMember;
	}

	/**
	 * Linear scan that returns the first member whose ipoc id equals the argument, or null when
	 * none matches.
	 */
	public AirContact MemberFind(String ipocid)
	{
		Iterator<AirContact> it = this.sessionMember.iterator();
		AirContact result = null;
		AirContact c;
		while (it.hasNext())
		{
			c = it.next();
			if (c.getIpocId().equals(ipocid))
			{
				result = c;
				break;
			}
		}
		return result;
	}

	/**
	 * A matching member only gets its display name replaced, and only when the incoming name
	 * differs from its ipoc id. An unknown member is appended as the passed object itself, unlike
	 * setMember.
	 */
	public void MemberUpdate(AirContact member)
	{
		Iterator<AirContact> it = this.sessionMember.iterator();
		boolean found = false;
		AirContact c;
		while (it.hasNext())
		{
			c = it.next();
			if (c.getIpocId().equals(member.getIpocId()))
			{
				found = true;
				if (!member.getIpocId().equals(member.getDisplayName()))
				{
					c.setDisplayName(member.getDisplayName());
				}
				break;
			}
		}
		if (!found)
		{
			this.sessionMember.add(member);
		}
	}

	/**
	 * The loop breaks immediately after removing through the list, so the iterator is never
	 * advanced again on the modified list. Only the first match is removed.
	 */
	public void MemberRemove(String ipocid)
	{
		Iterator<AirContact> it = this.sessionMember.iterator();
		AirContact c;
		while (it.hasNext())
		{
			c = it.next();
			if (c.getIpocId().equals(ipocid))
			{
				this.sessionMember.remove(c);
				break;
			}
		}
	}

	/**
	 * Relies on List.remove, which drops the first element equal to member by its equals method.
	 */
	public void MemberRemove(AirContact member)
	{
		this.sessionMember.remove(member);
	}

	public void setSessionMemberGetting(boolean sessionMemberGetting)
	{
		this.sessionMemberGetting = sessionMemberGetting;
	}

	public boolean isSessionMemberGetting()
	{
		return sessionMemberGetting;
	}

	public void setSessionMemberOnlineCount(int sessionMemberOnlineCount)
	{
		if (sessionMemberOnlineCount > 0)
		{
			this.sessionMemberOnlineCount = sessionMemberOnlineCount;
		}
		else
		{
			this.sessionMemberOnlineCount = 0;
		}
	}

	public int getSessionMemberOnlineCount()
	{
		return sessionMemberOnlineCount;
	}

	public List<AirContact> SessionPresenceList()
	{
		return this.sessionMemberPresence;
	}

	/**
	 * Ignores null and any ipoc id already present, so each id appears once. Both the hash and the
	 * list are updated together.
	 */
	public void SessionPresenceAdd(AirContact member)
	{
		if (member != null && !this.sessionMemberPresenceHash.containsKey(member.getIpocId()))
		{
			this.sessionMemberPresenceHash.put(member.getIpocId(), member);
			this.sessionMemberPresence.add(member);
		}
	}

	/**
	 * Removes the same object the hash held from the list, keeping both collections in step. An
	 * unknown id does nothing.
	 */
	public void SessionPresenceDel(String ipocid)
	{
		AirContact member = sessionMemberPresenceHash.get(ipocid);
		if (member != null)
		{
			this.sessionMemberPresenceHash.remove(ipocid);
			this.sessionMemberPresence.remove(member);
		}
	}

	public void SessionPresenceClean()
	{
		this.sessionMemberPresence.clear();
		this.sessionMemberPresenceHash.clear();
	}

	/**
	 * Reads only the presence hash, not sessionMember, so a listed member missing from presence
	 * still reports 3.
	 */
	public int SessionPresenceState(String ipocid)
	{

		// 3: not in chat
		int state = 3;
		AirContact contact = this.sessionMemberPresenceHash.get(ipocid);
		if (contact != null)
		{
			state = contact.getStateInChat();
		}
		return state;
	}

	/**
	 * Touches only sessionMember. The presence list and hash are left unchanged.
	 */
	public void MemberPresenceClean()
	{
		Iterator<AirContact> it = this.sessionMember.iterator();
		while (it.hasNext())
		{
			it.next().setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
		}
	}

	// sort members
	private static final int	CHAT_SORT_SEED_BASE_INCHAT_ONLINE	= 100;
	/**
	 * A seed is the in-chat base plus a presence delta, with the current user fixed at 1000. In
	 * chat and online gives 100 + 40 = 140. Offline in chat but online in background gives 0 + 20
	 * = 20.
	 */
	private static final int	CHAT_SORT_SEED_BASE_INCHAT_OFFLINE	= 0;
	private static final int	CHAT_SORT_SEED_DELTA_CONTACT_ONLINE	= 40;

	private static final int	CHAT_SORT_SEED_DELTA_CONTACT_ONLINE_BG = 20;
	
	private static final int	CHAT_SORT_SEED_DELTA_CONTACT_OFFLINE = 0;
	private static final int	CHAT_SORT_SEED_ME					= 1000;
	/**
	 * Orders members by descending chatSortSeed.
	 */
	private Comparator<AirContact>	memberComparator							= new sessionMembersComparator();

	public class sessionMembersComparator implements Serializable, Comparator<AirContact>
	{
		private static final long	serialVersionUID	= 1L;

		@Override
		public int compare(AirContact c1, AirContact c2)
		{
			int result = 0;
			if (c1.chatSortSeed > c2.chatSortSeed)
			{
				result = -1;
			}
			else if (c1.chatSortSeed < c2.chatSortSeed)
			{
				result = 1;
			}
			return result;
		}
	}

	/**
	 * Seeds must be recomputed before sorting, otherwise the comparator would order on stale
	 * values.
	 */
	public void MembersSort()
	{
		sessionMembersSeedUpdate();
		Collections.sort(this.sessionMember, this.memberComparator);
	}

	/**
	 * Gives the current user 1000, above the highest other total of 140, so the user always sorts
	 * first. Others get a base from the in-chat state plus a delta from the contact presence.
	 */
	private void sessionMembersSeedUpdate()
	{
		for (int i = 0; i < this.sessionMember.size(); i++)
		{
			int states = 0;
			AirContact c = this.sessionMember.get(i);
			if (c != null)
			{
				// The null check on the user id avoids calling equals on null before the account
				// is known.
				if (AccountController.getUserIpocId() != null && AccountController.getUserIpocId().equals(c.getIpocId()))
				{
					c.chatSortSeed = CHAT_SORT_SEED_ME;
				}
				else
				{
					states = c.getStateInChat();
					// in-chat state: 1 online, 3 offline
					switch (states)
					{
						case 1:
							c.chatSortSeed = CHAT_SORT_SEED_BASE_INCHAT_ONLINE;
							break;
						case 3:
							c.chatSortSeed = CHAT_SORT_SEED_BASE_INCHAT_OFFLINE;
							break;
					}
					// presence: 0 offline, 1 online, 2 online in background
					switch (ContactPresenceController.getContactState(c.getIpocId()))
					{
						case 1:
							c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_ONLINE;
							break;
						case 2:
							c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_ONLINE_BG;
							break;
						case 0:
							c.chatSortSeed += CHAT_SORT_SEED_DELTA_CONTACT_OFFLINE;
							break;
					}
				}
			}
		}
	}

	public AirMessage getMessageLast()
	{
		return this.messageLast;
	}

	public void setMessageLast(AirMessage messageLast)
	{
		this.messageLast = messageLast;
	}

	public ArrayList<AirContact> usersQueues()
	{
		return this.usersQueues;
	}

	public AirChannel getChannel()
	{
		return channel;
	}

	public void setChannel(AirChannel channel)
	{
		this.channel = channel;
	}

	/**
	 * Reports false in any media state other than LISTEN, whatever the stored flag says.
	 */
	public boolean isVoicePlaying()
	{
		boolean isPlaying = false;
		if (this.mediaState == MEDIA_STATE_LISTEN)
		{
			isPlaying = isVoicePlaying;
		}
		return isPlaying;
	}

	/**
	 * Calls made outside LISTEN are ignored, so the flag cannot be set ahead of time.
	 */
	public void setVoicePlaying(boolean isVoicePlaying)
	{
		if (this.mediaState == MEDIA_STATE_LISTEN)
		{
			this.isVoicePlaying = isVoicePlaying;
		}
	}

	/**
	 * Reports false in any session state other than DIALOG.
	 */
	public boolean isVoiceLocked()
	{
		boolean locked = false;
		if (this.sessionState == AirSession.SESSION_STATE_DIALOG)
		{
			locked = isVoiceLocked;
		}
		return locked;
	}

	/**
	 * Calls made outside DIALOG are ignored. setSessionState also clears this flag on leaving
	 * DIALOG.
	 */
	public void setVoiceLocked(boolean isVoiceLocked)
	{
		if (this.sessionState == AirSession.SESSION_STATE_DIALOG)
		{
			this.isVoiceLocked = isVoiceLocked;
		}
	}
}
