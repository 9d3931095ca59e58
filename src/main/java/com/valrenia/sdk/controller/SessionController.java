/*
 * Keeps the app's in-memory list of call sessions, both member dialogs (type 0) and channel
 * sessions (type 1), and mirrors them into a database through an optional DBProxy. Requests go out
 * to AirEngine. The engine's results and pushes come back through the *Event methods, which find a
 * session by its code or by the engine's session index, update its state, store it with
 * sessionDbUpdate and notify the SessionListener or SessionIncomingListener. All state is static
 * and shared, and list order is display order, which sessionOrder changes by moving a session to
 * the front. A cached visible list is rebuilt lazily after any method that adds, removes or
 * reorders sessions sets sessionListVisibleChanged.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructSessionDoing;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.SessionIncomingListener;
import com.valrenia.sdk.listener.SessionListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Session state values used here: 0 is idle, 1 is set when a call or channel entry starts, and 2
 * is set when the engine reports it established. Media button state 1 marks a pending start and
 * goes back to 0 when the result arrives.
 */
public class SessionController {

    /**
     * Upper bound on dialog members. SessionMatch returns null above it, and member updates above
     * it are reported as failed with result -1. Example: 28 current members plus 3 invited gives
     * 31, which fails.
     */
    public final static int SESSION_MEMBER_MAX = 30;

    /**
     * While false, channel sessions (type 1) are neither reordered by sessionOrder nor written by
     * sessionDbUpdate; dialog sessions are unaffected.
     */
    private static boolean isShowChannelSession = false;
    private static SessionListener sessionListener = null;
    private static SessionIncomingListener sessionIncomingListener = null;
    /**
     * Every session known to the controller, in display order with index 0 at the top.
     * DbSessionListLoad replaces it wholesale.
     */
    private static List<AirSession> sessionList = new ArrayList<AirSession>();
    /**
     * Cache of the visible type 0 sessions in sessionList, rebuilt by SessionListVisibleGet only
     * while sessionListVisibleChanged is true.
     */
    private static List<AirSession> sessionListVisible = new ArrayList<AirSession>();
    /**
     * Codes of sessions already stored in the database, each mapped to itself. sessionDbUpdate
     * uses it to choose between append and update.
     */
    private static HashMap<String, String> sessionDbMap = new HashMap<String, String>();
    /**
     * Starts true so the first SessionListVisibleGet builds the cache.
     */
    private static boolean sessionListVisibleChanged = true;
    public static String incomingSessionCode = null;
    /**
     * While null, the database is left alone: loading, deleting, ordering and updating stored
     * sessions are all skipped.
     */
    private static DBProxy dbProxy = null;

    SessionController() {

    }

    public static void SetDbProxy(DBProxy proxy) {
        dbProxy = proxy;
    }

    public static void SetSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public static void SetIncomingListener(SessionIncomingListener listener) {
        sessionIncomingListener = listener;
    }

    public static void SetShowChannelSessions(boolean show) {
        isShowChannelSession = show;
    }

    public static boolean isShowChannelSessions() {
        return isShowChannelSession;
    }

    /**
     * Replaces sessionList with the stored sessions, so a list obtained earlier from
     * SessionListGet no longer reflects the controller. For each session it loads the members and
     * calls MessageDbLoad with 0 and 1; when a message comes back, the first becomes the last
     * message and messageMore is set. Every loaded session is made visible and its code recorded
     * in sessionDbMap, since it is already stored. Nothing happens without a DBProxy.
     */
    public static void DbSessionListLoad() {
        if (dbProxy != null) {
            // Cleared first so codes of sessions no longer in the database are not treated as
            // stored.
            sessionDbMap.clear();
            sessionList = dbProxy.SessionDbLoad();
            for (AirSession s : sessionList) {
                dbProxy.SessionMemberDbLoad(s);
                List<AirMessage> msgs = dbProxy.MessageDbLoad(s.getSessionCode(), 0, 1);
                if (msgs != null && msgs.size() > 0) {
                    s.setMessageLast(msgs.get(0));
                    s.setMessageMore(true);
                }
                s.setVisible(true);
                sessionDbMap.put(s.getSessionCode(), s.getSessionCode());
            }
            sessionListVisibleChanged = true;
        }
    }

    /**
     * Returns the live list itself. Changes made through it do not set sessionListVisibleChanged,
     * so call SessionListVisibleRefresh afterwards.
     */
    public static List<AirSession> SessionListGet() {
        return sessionList;
    }

    /**
     * Returns the visible dialog sessions, rebuilding the cached list when it has changed.
     */
    public static List<AirSession> SessionListVisibleGet() {
        // The filter keeps sessions that are both visible and type 0, so channel sessions never
        // appear here even while isShowChannelSession is set. The returned list is the cache
        // itself and is cleared and refilled on the next rebuild.
        if (sessionListVisibleChanged) {
            sessionListVisible.clear();
            for (int i = 0; i < sessionList.size(); i++) {
                if (sessionList.get(i).isVisible() && sessionList.get(i).getType() == 0) sessionListVisible.add(sessionList.get(i));
            }
            sessionListVisibleChanged = false;
        }
        return sessionListVisible;
    }

    /**
     * Only marks the cache stale; the rebuild happens on the next SessionListVisibleGet.
     */
    public static void SessionListVisibleRefresh() {
        sessionListVisibleChanged = true;
    }

    /**
     * A new session gets a placeholder code of "TEMP" plus the current time in milliseconds and
     * goes to the end of the list. Callers that know the real code overwrite it right away.
     */
    private static AirSession sessionListNew() {
        AirSession s = new AirSession();
        s.setSessionCode("TEMP" + Utils.getCurrentTimeInMillis());
        sessionList.add(s);
        sessionListVisibleChanged = true;
        return s;
    }

    /**
     * The database row and the sessionDbMap entry are removed only when a DBProxy is set; the
     * session leaves memory either way.
     */
    private static void sessionListDel(AirSession session) {
        if (dbProxy != null) {
            dbProxy.SessionDbDelete(session.getSessionCode());
            sessionDbMap.remove(session.getSessionCode());
        }
        sessionList.remove(session);
        sessionListVisibleChanged = true;
    }

    /**
     * Moves the session to the top of the list.
     */
    public static void sessionOrder(AirSession session) {
        // Dialog sessions are reordered; channel sessions only while isShowChannelSession is true.
        // A session not in the list is left alone, so this never adds one.
        if (session != null && ((session.getType() == 1 && isShowChannelSession) || session.getType() == 0)) {
            if (sessionList.indexOf(session) >= 0) {
                sessionList.remove(session);
                sessionList.add(0, session);
                sessionListVisibleChanged = true;
                // Mirrors the new order in the database by session code.
                if (dbProxy != null) dbProxy.SessionDbOrder(session.getSessionCode());
            }
        }
    }

    /**
     * Looks a session up by the index the engine returned for a call or channel entry; the
     * engine's state events use this. Any exception during the scan yields null, as if no session
     * matched.
     */
    public static AirSession sessionFindByIndex(int sessionIndex) {
        AirSession session = null;
        try {
            for (AirSession s : sessionList) {
                if (s.getSessionIndex() == sessionIndex) {
                    session = s;
                    break;
                }
            }
        } catch (Exception e) {
            session = null;
        }
        return session;
    }

    /**
     * sessionCode must not be null, because equals is called on it. The first match in list order
     * wins.
     */
    public static AirSession sessionFindByCode(String sessionCode) {
        AirSession session = null;
        for (AirSession s : sessionList) {
            if (sessionCode.equals(s.getSessionCode())) {
                session = s;
                break;
            }
        }
        return session;
    }

    /**
     * Appends the session to the database, or updates the record stored under the given code.
     */
    public static void sessionDbUpdate(String sessionCode, AirSession session) {
        // Runs only with a DBProxy, a non-null session, and either a dialog session or a channel
        // session while isShowChannelSession is set.
        if (dbProxy != null && session != null && (session.getType() == 0 || (session.getType() == 1 && isShowChannelSession))) {
            // When the code was renamed, the old key is swapped for the current code and the row
            // addressed by the old code is updated. Example: a call started under TEMP1700 and
            // stored under it gets code 5001 from the engine. SessionDialogStateDoingEvent passes
            // TEMP1700 here, so the map drops TEMP1700, records 5001, and the TEMP1700 row is
            // updated with the session.
            if (!sessionDbMap.containsKey(sessionCode)) {
                dbProxy.SessionDbAppend(session);
                sessionDbMap.put(session.getSessionCode(), session.getSessionCode());
            } else {
                sessionDbMap.remove(sessionCode);
                sessionDbMap.put(session.getSessionCode(), session.getSessionCode());
                dbProxy.SessionDbUpdate(sessionCode, session);
            }
        }
    }

    /**
     * Takes the first dialog session with this special number or creates one. The display name is
     * overwritten in both cases. A new session keeps the placeholder code from sessionListNew.
     */
    public static AirSession SessionMatchSpecial(int specialNumber, String displayName) {
        AirSession session = null;
        for (AirSession s : sessionList) {
            if (s.getType() == 0 && s.getSpecialNumber() == specialNumber) {
                session = s;
                break;
            }
        }
        if (session == null) {
            session = sessionListNew();
            session.setSessionState(0);
            session.setType(0);
            session.setSpecialNumber(specialNumber);
        }
        session.setDisplayName(displayName);
        return session;
    }

    /**
     * Finds the session by code or creates an idle dialog session under that code. The
     * incoming-call handler uses it with the caller's tag.
     */
    public static AirSession sessionMatchCode(String sessionCode) {
        AirSession session = sessionFindByCode(sessionCode);
        if (session == null) {
            session = sessionListNew();
            session.setSessionCode(sessionCode);
            session.setSessionState(0);
            session.setType(0);
        }
        return session;
    }

    public static AirSession SessionMatch(AirContact contact) {
        return SessionMatch(contact, false);
    }

    /**
     * With isNewSession true, a fresh session is created even if one with this contact exists.
     * Unlike SessionMatch(List), its members are not sorted and no photo is copied. Otherwise it
     * goes through the one-member path of SessionMatch(List).
     */
    public static AirSession SessionMatch(AirContact contact, boolean isNewSession) {
        AirSession session = null;
        List<AirContact> members = new ArrayList<AirContact>();
        members.add(contact);

        if (isNewSession) {
            session = sessionListNew();
            session.setSessionState(0);
            session.setMember(members);
            session.setType(0);
            session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
        } else {
            session = SessionMatch(members);
        }
        return session;
    }

    /**
     * Finds the dialog session with exactly these members, or creates a new one.
     */
    public static AirSession SessionMatch(List<AirContact> members) {
        AirSession session = null;
        // Null, or more than SESSION_MEMBER_MAX members, returns null without touching the list.
        // An empty list matches the first type 0 session that also has no members, because both
        // sizes are 0 and the count of matches, 0, equals the stored size.
        if (members != null && members.size() <= SESSION_MEMBER_MAX) {
            for (AirSession s : sessionList) {
                if (s.getType() != 0)
                    continue;
                if (members.size() == 1) {
                    // A single member matches only a plain session (special number 0) whose sole
                    // member has the same ipocId. A special-number session is therefore never
                    // reused for a contact.
                    if (s.getSpecialNumber() == 0 && s.getMemberAll().size() == 1 && s.getMemberAll().get(0) != null && members.get(0) != null
                            && s.getMemberAll().get(0).getIpocId().equals(members.get(0).getIpocId())) {
                        session = s;
                        break;
                    }
                } else if (s.getMemberAll().size() == members.size()) {
                    // The comparison ignores order. Each stored member's ipocId is marked 1, each
                    // wanted ipocId that hits a mark raises it to 2, and the session matches when
                    // the number of 2s equals the stored member count. Example: stored A, B, C
                    // with wanted C, A, B gives three 2s, a match. Wanted A, B, D leaves C at 1,
                    // so the count is 2 and there is no match. Stored members with a repeated
                    // ipocId collapse into fewer entries, so such a session cannot match.
                    HashMap<String, Integer> membersComp = new HashMap<String, Integer>();
                    int i;
                    for (i = 0; i < s.getMemberAll().size(); i++) {
                        membersComp.put(s.getMemberAll().get(i).getIpocId(), 1);
                    }
                    for (i = 0; i < members.size(); i++) {
                        Integer value = membersComp.get(members.get(i).getIpocId());
                        if (value != null && value == 1)
                            membersComp.put(members.get(i).getIpocId(), 2);
                    }
                    int count = 0;
                    for (int comp : membersComp.values()) {
                        if (comp == 2) count++;
                    }
                    if (count == s.getMemberAll().size()) {
                        session = s;
                        break;
                    }
                }
            }
            // With no match, a session is created with these members, both presence sets are
            // cleared, it is named from its members, and it takes the first member's photo.
            if (session == null) {
                session = sessionListNew();
                session.setSessionState(0);
                session.setMember(members);
                session.SessionPresenceClean();
                session.MemberPresenceClean();
                session.setType(0);
                session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
                if (members.size() > 0) session.setPhotoId(members.get(0).getPhotoId());
            }
            // Sorting runs on the found or new session before it is returned.
            session.MembersSort();
        } else {
            return null;
        }
        return session;
    }

    /**
     * Only dialog sessions are removed. A session that is not idle is hung up through
     * SessionDialogBye first, then deleted from memory and the database.
     */
    public static void SessionDialogRemove(AirSession session) {
        if (session != null && session.getType() == 0) {
            if (session.getSessionState() != 0) SessionDialogBye(session);
            sessionListDel(session);
        }
    }

    /**
     * Walks the cached visible list with its size taken up front. sessionListDel removes from
     * sessionList but leaves the cache untouched until the next SessionListVisibleGet, so indices
     * stay valid during the loop. The loop works on the cache as last built, not on a fresh filter
     * of sessionList.
     */
    public static void SessionDialogRemoveAll() {
        int size = sessionListVisible.size();
        for (int i = 0; i < size; i++) {
            AirSession session = sessionListVisible.get(i);
            if (session != null && session.getType() == 0) {
                if (session.getSessionState() != 0) SessionDialogBye(session);
                sessionListDel(session);
            }
        }
        // Forces the next SessionListVisibleGet to rebuild without the deleted sessions.
        sessionListVisibleChanged = true;
    }

    /**
     * Requests the member list when fewer members than expected are known.
     */
    public static void SessionDialogMemberGet(AirSession session, int expectMemberCount) {
        // Only one fetch runs at a time: the getting flag blocks repeats until
        // SessionDialogMemberGetEvent clears it. Example: an incoming call reports relation 3
        // while only the caller is known (1 member), so members are fetched; with 3 known, nothing
        // is sent.
        if (!session.isSessionMemberGetting() && expectMemberCount > session.getMemberAll().size()) {
            // Codes that AirSession.sessionCodeIsTemp reports as temporary are skipped, and the
            // getting flag stays false so a later call can try again.
            if (!AirSession.sessionCodeIsTemp(session.getSessionCode())) {
                AirEngine.serviceSessionMemberGet(session.getSessionCode());
                session.setSessionMemberGetting(true);
            }
        }
    }

    /**
     * Same as the overload above, but fetches no matter how many members are already known.
     */
    public static void SessionDialogMemberGet(AirSession session) {
        if (!session.isSessionMemberGetting()) {
            if (!AirSession.sessionCodeIsTemp(session.getSessionCode())) {
                AirEngine.serviceSessionMemberGet(session.getSessionCode());
                session.setSessionMemberGetting(true);
            }
        }
    }

    /**
     * param must not be null, because its roomid is read at once. On success the member list is
     * rebuilt from scratch. Known contacts come from ContactController; unknown ones get a new
     * contact whose name falls back to the ipocId when the user name is empty. Each member's chat
     * state comes from the session's presence set, and that member's existing messages take its
     * current display name.
     */
    public static void SessionDialogMemberGetEvent(boolean isOk, StructChannelMemberInfo param) {
        AirSession session = sessionFindByCode(param.roomid);
        if (session != null) {
            if (isOk) {
                session.getMemberAll().clear();
                for (int i = 0; i < param.roomMembers.length; i++) {
                    AirContact contact = ContactController.getContact(param.roomMembers[i].ipocid);
                    if (contact == null) {
                        AirContact con = new AirContact();
                        con.setIpocId(param.roomMembers[i].ipocid);
                        con.setDisplayName(Utils.isEmpty(param.roomMembers[i].userName) ? param.roomMembers[i].ipocid : param.roomMembers[i].userName);
                        con.setPhotoId(param.roomMembers[i].photoid);
                        contact = con;
                    }
                    contact.setStateInChat(session.SessionPresenceState(param.roomMembers[i].ipocid));
                    session.MemberUpdate(contact);
                    for (AirMessage msg : session.getMessages()) {
                        if (msg != null && TextUtils.equals(msg.getIpocidFrom(), contact.getIpocId())) {
                            msg.setInameFrom(contact.getDisplayName());
                        }
                    }
                }
                session.MembersSort();
                // Sessions with a special number keep their given name; others are renamed from
                // the new member list.
                if (session.getSpecialNumber() == 0) {
                    session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
                }
                sessionDbUpdate(session.getSessionCode(), session);
                if (sessionListener != null) sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), true);
            }
            // Cleared on success and failure alike, so SessionDialogMemberGet may request again.
            session.setSessionMemberGetting(false);
        }
    }

    /**
     * Invites the members into an established call, otherwise updates the session's member list.
     */
    public static void SessionDialogMemberUpdate(AirSession session, List<AirContact> members) {
        if (session != null && members != null) {
            // In an established call (state 2), the new members are invited through the engine by
            // session index. The local update event then fires at once with just the invited ids,
            // reporting -1 when more than SESSION_MEMBER_MAX were invited.
            if (session.getSessionState() == 2) {
                String[] ipocIds = new String[members.size()];
                for (int i = 0; i < members.size(); i++)
                    ipocIds[i] = members.get(i).getIpocId();
                AirEngine.serviceSessionCallInvite(session.getSessionIndex(), ipocIds, 0);

                StructChannelMemberInfo param = new StructChannelMemberInfo();
                param.roomid = session.getSessionCode();
                param.roomMembers = new StructChannelMember[ipocIds.length];
                for (int i = 0; i < ipocIds.length; i++) {
                    param.roomMembers[i] = new StructChannelMember();
                    param.roomMembers[i].ipocid = ipocIds[i];
                }
                if (param.roomMembers.length > SESSION_MEMBER_MAX) {
                    SessionDialogMemberUpdateEvent(-1, param);
                } else {
                    SessionDialogMemberUpdateEvent(0, param);
                }
            } else {
                // Outside a call, the request carries the current members followed by the new
                // ones, without removing repeats.
                List<AirContact> m = new ArrayList<AirContact>();
                int i = 0;
                for (i = 0; i < session.getMemberAll().size(); i++)
                    m.add(session.getMemberAll().get(i));
                for (i = 0; i < members.size(); i++)
                    m.add(members.get(i));
                String[] ipocIds = new String[m.size()];
                for (i = 0; i < m.size(); i++)
                    ipocIds[i] = m.get(i).getIpocId();
                // Above the limit the engine is not contacted, and a failure event is raised
                // locally with the combined ids. Example: 28 members plus 3 new makes 31 ids, so
                // the listener gets isOk false.
                if (ipocIds.length > SESSION_MEMBER_MAX) {
                    StructChannelMemberInfo param = new StructChannelMemberInfo();
                    param.roomid = session.getSessionCode();
                    param.roomMembers = new StructChannelMember[ipocIds.length];
                    for (i = 0; i < ipocIds.length; i++) {
                        param.roomMembers[i] = new StructChannelMember();
                        param.roomMembers[i].ipocid = ipocIds[i];
                    }
                    SessionDialogMemberUpdateEvent(-1, param);
                } else {
                    // The code is passed through sessionCodeTempFilter before it goes to the
                    // engine.
                    AirEngine.serviceSessionMemberUpdate(AirSession.sessionCodeTempFilter(session.getSessionCode()), ipocIds);
                }
            }
        }
    }

    /**
     * A null param does nothing, and an unknown roomid still notifies the listener with nulls and
     * false. On success the listed members are merged into the existing ones through MemberUpdate,
     * whereas SessionDialogMemberGetEvent clears first.
     */
    public static void SessionDialogMemberUpdateEvent(int result, StructChannelMemberInfo param) {
        if (param != null) {
            AirSession session = sessionFindByCode(param.roomid);
            if (session != null) {
                boolean isOk = false;
                if (result == 0 && param.roomMembers != null) {
                    isOk = true;
                    for (int i = 0; i < param.roomMembers.length; i++) {
                        AirContact contact = ContactController.getContact(param.roomMembers[i].ipocid);
                        if (contact == null) {
                            AirContact con = new AirContact();
                            con.setIpocId(param.roomMembers[i].ipocid);
                            con.setDisplayName(Utils.isEmpty(param.roomMembers[i].userName) ? param.roomMembers[i].ipocid : param.roomMembers[i].userName);
                            con.setPhotoId(param.roomMembers[i].photoid);
                            contact = con;
                        }
                        contact.setStateInChat(session.SessionPresenceState(param.roomMembers[i].ipocid));
                        session.MemberUpdate(contact);
                    }
                    if (session.getSpecialNumber() == 0) {
                        session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
                    }
                    session.setSessionCode(param.roomid);
                    // After a successful update the photo is cleared, the session is shown and
                    // sorted, and its row is stored under its code.
                    session.setPhotoId("");
                    session.setVisible(true);
                    session.MembersSort();
                    sessionDbUpdate(session.getSessionCode(), session);
                }
                if (sessionListener != null) sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), isOk);
            } else {
                if (sessionListener != null) sessionListener.onSessionDialogMemberUpdate(null, null, false);
            }
        }
    }

    /**
     * Handles a pushed member change for the session whose code is the decimal text of param.sid.
     * The owner is added unless it is the signed-in user. Every listed target except the signed-in
     * user is added or refreshed, and unknown ones are built from the push's names and photos.
     */
    public static void SessionDialogMemberUpdateNotifyEvent(int result, StructPush param) {
        if (param != null && param.tos != null) {
            AirSession session = sessionFindByCode("" + param.sid);
            if (session != null) {
                // The owner is also skipped when the user's ipocId is null, since the check needs
                // a non-null id that differs.
                if (AccountController.getUserIpocId() != null && !AccountController.getUserIpocId().equals(param.owner_uid)) {
                    AirContact owner = ContactController.getContact(param.owner_uid);
                    if (owner == null) {
                        owner = new AirContact();
                        owner.setIpocId(param.owner_uid);
                        owner.setDisplayName(param.owner_name);
                        owner.setPhotoId(param.owner_photoid);
                    }
                    owner.setStateInChat(session.SessionPresenceState(param.owner_uid));
                    session.MemberUpdate(owner);
                }
                for (int i = 0; i < param.tos.length; i++) {
                    if (AccountController.getUserInfo().getIpocId().equals(param.tos[i].ipocid)) continue;
                    AirContact contact = ContactController.getContact(param.tos[i].ipocid);
                    if (contact == null) {
                        AirContact con = new AirContact();
                        con.setIpocId(param.tos[i].ipocid);
                        con.setDisplayName(param.tos[i].userName);
                        con.setPhotoId(param.tos[i].photoId);
                        contact = con;
                    }
                    contact.setStateInChat(session.SessionPresenceState(param.tos[i].ipocid));
                    session.MemberUpdate(contact);
                }
                if (session.getSpecialNumber() == 0) {
                    session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
                }
                session.setSessionCode("" + param.sid);
                // The photo is cleared only once the session has more than one member, so a
                // one-to-one session keeps its photo.
                if (session.getMemberAll().size() > 1) session.setPhotoId("");
                session.setVisible(true);
                session.MembersSort();
                sessionDbUpdate(session.getSessionCode(), session);

                // insert a ipocMessage
                StructParamMessage msg = new StructParamMessage();
                // The push also goes through MessageController.MessageRecvEvent as a received
                // message of type 1. Its id is the push id and its code the session code, and it
                // has the owner as sender.
                msg.type = 1;
                msg.m_id = "" + param.push_id;
                msg.m_code = "" + param.sid;
                msg.message = param.content_text;
                msg.ipocid = param.owner_uid;
                msg.name = param.owner_name;
                msg.photo = param.owner_photoid;
                MessageController.MessageRecvEvent(true, msg);

                if (sessionListener != null && session != null) {
                    sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), true);
                }
            }
        }
    }

    /**
     * Replaces the dialog's presence. Both presence sets are cleared, then each listed ipocId is
     * marked online and added. A listed id uses the session's member object when one exists,
     * otherwise a new contact named by its ipocId. The online count is the number of listed ids,
     * repeats included.
     */
    public static void SessionDialogPresenceEvent(int result, StructPush param) {
        if (param != null && param.tos != null) {
            AirSession session = sessionFindByCode(param.sid + "");
            if (session != null) {
                session.SessionPresenceClean();
                session.MemberPresenceClean();
                for (int i = 0; i < param.tos.length; i++) {
                    AirContact contact = session.MemberFind(param.tos[i].ipocid);
                    if (contact == null) {
                        AirContact con = new AirContact();
                        con.setIpocId(param.tos[i].ipocid);
                        con.setDisplayName(param.tos[i].ipocid);
                        contact = con;
                    }
                    contact.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
                    session.SessionPresenceAdd(contact);
                }
                session.MembersSort();
                session.setSessionMemberOnlineCount(param.tos.length);
                if (sessionListener != null) sessionListener.onSessionPresenceEvent(session, session.getMemberAll(), session.SessionPresenceList());
            }
        }
    }

    public static void SessionDialogSetAnswerMode(int mode) {
        AirEngine.serviceSessionSetAnswerMode(mode);
    }

    public static void SessionDialogSetIsb(boolean isb) {
        AirEngine.serviceSessionSetIsb(isb);
    }

    public static void SessionDialogCall(AirSession session) {
        SessionDialogCall(session, 0);
    }

    /**
     * Starts an outgoing call; a temporary session is called by its members (cls 0) or its special number (cls 1).
     */
    public static void SessionDialogCall(AirSession session, int cls) {
        if (session != null) {
            String sid = "";
            String[] ipocids = null;
            // For a code that AirSession.sessionCodeIsTemp reports as temporary, sid stays empty
            // and callees are sent instead. With cls 0 these are all member ipocIds; with cls 1
            // the special number as a one-element string; any other cls leaves ipocids null. Any
            // other session is called by its code with ipocids null.
            if (AirSession.sessionCodeIsTemp(session.getSessionCode())) {
                if (cls == 0) {
                    int ipocid_cnt = session.getMemberAll().size();
                    ipocids = new String[ipocid_cnt];
                    for (int i = 0; i < ipocid_cnt; i++) {
                        ipocids[i] = session.getMemberAll().get(i).getIpocId();
                    }
                } else if (cls == 1) {
                    ipocids = new String[1];
                    ipocids[0] = "" + session.getSpecialNumber();
                }
            } else {
                sid = session.getSessionCode();
            }
            // The returned index is stored because the later Doing, Establish and Bye events find
            // the session by it. Direction 2 marks an outgoing call, since incoming calls use 1;
            // state 1 means a call in progress and media button state 1 a pending start.
            int sessionIndex = AirEngine.serviceSessionCall(sid, ipocids, cls);
            session.setCallHandled(true);
            session.setCallDirection(2);
            session.setSessionState(1);
            session.setMediaState(0);
            session.setMediaButtonState(1);
            session.setSessionIndex(sessionIndex);
            session.setType(0);
            // Moves the called session to the top of the list and of the database order.
            sessionOrder(session);
            if (sessionListener != null) sessionListener.onSessionDialogOutgoingCall(session);
        }
    }

    public static void SessionDialogCallInvite(AirSession session, String ipocid) {
        SessionDialogCallInvite(session, ipocid, 0);
    }

    /**
     * Invites are sent only in an established call (state 2); otherwise nothing happens.
     */
    public static void SessionDialogCallInvite(AirSession session, String ipocid, int cls) {
        if (session != null && session.getSessionState() == 2) {
            AirEngine.serviceSessionCallInvite(session.getSessionIndex(), new String[] { ipocid }, cls);
        }
    }

    public static void SessionDialogCallInvite(AirSession session, String[] ipocids) {
        SessionDialogCallInvite(session, ipocids, 0);
    }

    public static void SessionDialogCallInvite(AirSession session, String[] ipocids, int flag) {
        if (session != null && session.getSessionState() == 2) {
            AirEngine.serviceSessionCallInvite(session.getSessionIndex(), ipocids, flag);
        }
    }

    /**
     * Leaves the call by index, resets call, media, presence and lock state, and stops recording
     * playback. No listener is notified here.
     */
    public static void SessionDialogBye(AirSession session) {
        if (session != null) {
            AirEngine.serviceSessionLeaveCall(session.getSessionIndex());
            session.setSessionState(0);
            session.setMediaState(0);
            session.MemberPresenceClean();
            session.SessionPresenceClean();
            session.setMediaButtonState(0);
            session.setSessionMemberOnlineCount(0);
            session.setVoiceLocked(false);
            ResRecordController.RecPlayStop();
        }
    }

    /**
     * Only marks the call handled and asks the engine to accept. The state moves to 2 when
     * SessionDialogStateEstablishEvent arrives.
     */
    public static void SessionDialogIncomingAccept(AirSession session) {
        if (session != null) {
            session.setCallHandled(true);
            AirEngine.serviceSessionAcceptCall(session.getSessionIndex());
        }
    }

    /**
     * Rejecting resets the session to idle and reports a release with result 0 to the listener.
     */
    public static void SessionDialogIncomingReject(AirSession session) {
        if (session != null) {
            AirEngine.serviceSessionRejectCall(session.getSessionIndex());
            session.setCallHandled(true);
            session.setSessionState(0);
            session.setMediaState(0);
            session.setMediaButtonState(0);
            if (sessionListener != null) sessionListener.onSessionDialogRelease(session, 0);
        }
    }

    /**
     * Same reset as a reject, but the engine is told busy and no listener is notified.
     */
    public static void SessionDialogIncomingBusy(AirSession session) {
        if (session != null) {
            AirEngine.serviceSessionBusyCall(session.getSessionIndex());
            session.setCallHandled(true);
            session.setSessionState(0);
            session.setMediaState(0);
            session.setMediaButtonState(0);
        }
    }

    /**
     * Progress event for a call found by index. The old code is kept in sid before the session
     * takes param.sid, so sessionDbUpdate can move the stored row from the old code to the new
     * one. Special-number sessions fetch their members now that they have a code. The listener
     * hears of ringing only when is_ring is 1.
     */
    public static void SessionDialogStateDoingEvent(int sessionIndex, StructSessionDoing param) {
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            String sid = session.getSessionCode();
            session.setSessionCode(param.sid);
            session.setVisible(true);
            if (session.getSpecialNumber() != 0) {
                SessionDialogMemberGet(session);
            }
            sessionDbUpdate(sid, session);
            SessionListVisibleRefresh();
            if (param.is_ring == 1) {
                if (sessionListener != null) sessionListener.onSessionDialogOutgoingRinging(session);
            }
        }
    }

    /**
     * An incoming call needs a caller whose tag is neither empty nor "0". The tag is used as the
     * session code, so a matching session is reused or a new one is created under it.
     */
    public static void SessionDialogStateIncomingEvent(int sessionIndex, StructUser caller) {
        if (caller != null && !Utils.isEmpty(caller.tag)  && !caller.tag.equals("0")) {
            AirContact contact = new AirContact();
            contact.setIpocId(caller.ipocid);
            contact.setPhotoId(caller.photoId);
            contact.setDisplayName(caller.name);

            AirSession session = SessionController.sessionMatchCode(caller.tag);
            // An existing name is kept; only an empty one takes the caller's name.
            if (Utils.isEmpty(session.getDisplayName())) session.setDisplayName(caller.name);
            session.setSessionIndex(sessionIndex);
            // callHandled stays false until the user accepts, rejects or answers busy; direction 1
            // marks the call incoming.
            session.setCallHandled(false);
            session.setCallDirection(1);
            session.setSessionState(1);
            session.setMediaState(0);
            session.setMediaButtonState(1);
            session.setType(0);
            session.setCaller(contact);
            session.setVisible(true);
            SessionListVisibleRefresh();
            // The caller is merged in as a member. caller.relation is passed as the expected
            // member count, so members are fetched when more are expected than known.
            session.MemberUpdate(contact);
            session.MembersSort();
            SessionDialogMemberGet(session, caller.relation);
            sessionOrder(session);
            sessionDbUpdate(session.getSessionCode(), session);
            // The alert flag is true when caller.state is 1.
            if (sessionIncomingListener != null) sessionIncomingListener.onIncomingCallAlertStart(session, contact, caller.state == 1);
        }
    }

    /**
     * Marks the call found by index as established and adopts the code the engine reports.
     */
    public static void SessionDialogStateEstablishEvent(int sessionIndex, String sessionCode) {
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            session.setSessionCode(sessionCode);
            session.setSessionState(2);
            session.setMediaState(0);
            session.setMediaButtonState(0);
            if (sessionListener != null) sessionListener.onSessionDialogEstablish(session);
        }
    }

    /**
     * Engine-side end of a call. It clears presence and speaker, resets to idle, unlocks voice,
     * stops any incoming alert and reports the release with the engine's result.
     */
    public static void SessionDialogStateByeEvent(int sessionIndex, int result) {
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            session.MemberPresenceClean();
            session.SessionPresenceClean();
            session.setSpeaker(null);
            session.setSessionState(0);
            session.setMediaState(0);
            session.setMediaButtonState(0);
            session.setSessionMemberOnlineCount(0);
            session.setVoiceLocked(false);
            if (sessionIncomingListener != null) sessionIncomingListener.onIncomingCallAlertStop(session);
            if (sessionListener != null) sessionListener.onSessionDialogRelease(session, result);
        }
    }

    /**
     * Finds or creates the hidden session bound to the channel.
     */
    public static AirSession SessionMatchChannel(AirChannel channel) {
        // A null channel returns null.
        AirSession session = null;
        if (channel != null) {
            session = sessionFindByCode(channel.getId());
            if (session == null) {
                session = sessionListNew();
                session.setSessionCode(channel.getId());
                session.setVisible(false);
                session.setSessionState(0);
                session.setMediaState(0);
                session.setMediaButtonState(0);
                session.setDisplayName(channel.getDisplayName());
                session.setPhotoId(channel.getPhotoId());
                session.setType(1);
            }
            // The session and channel are linked both ways each time, so a reused session picks up
            // a replaced AirChannel object. Created sessions are hidden type 1 sessions, so
            // SessionListVisibleGet never lists them.
            session.setChannel(channel);
            channel.setSession(session);
        }
        return session;
    }

    /**
     * Finds or creates the session for the channel id, creating the channel too when it is unknown.
     */
    public static AirSession SessionMatchChannel(String channelId) {
        // A null id returns null.
        AirSession session = null;
        if (channelId != null) {
            AirChannel channel = ChannelController.dataChannelGet(channelId);
            if (channel != null) {
                session = SessionMatchChannel(channel);
            } else {
                // An unknown id creates an AirChannel named by its id and registers it with
                // ChannelController. It then reuses a session already under that code or creates a
                // hidden one with photo "0".
                AirChannel newChannel = new AirChannel();
                newChannel.setId(channelId);
                newChannel.setDisplayName(channelId);
                ChannelController.dataChannelAppend(newChannel);
                session = sessionFindByCode(channelId);
                if (session == null) {
                    session = sessionListNew();
                    session.setSessionCode(channelId);
                    session.setVisible(false);
                    session.setSessionState(0);
                    session.setMediaState(0);
                    session.setMediaButtonState(0);
                    session.setDisplayName(channelId);
                    session.setPhotoId("0");
                    session.setType(1);
                }
                session.setChannel(newChannel);
                newChannel.setSession(session);
            }
        }
        return session;
    }

    /**
     * Finds or creates the channel session, asks the engine to enter it and stores the returned
     * index, which the channel events use to find it. State and media button stay at 1 until
     * SessionChannelEnterEvent.
     */
    public static AirSession SessionChannelEnter(String channelId) {
        AirSession session = SessionMatchChannel(channelId);
        if (session != null) {
            int sessionIndex = AirEngine.serviceSessionChannelEnter(channelId);
            session.setSessionIndex(sessionIndex);
            session.setSessionCode(channelId);
            session.setSessionState(1);
            session.setMediaButtonState(1);
        }
        return session;
    }

    /**
     * Same entry for a session already at hand, using its current code.
     */
    public static void SessionChannelEnter(AirSession session) {
        if (session != null) {
            int sessionIndex = AirEngine.serviceSessionChannelEnter(session.getSessionCode());
            session.setSessionIndex(sessionIndex);
            session.setSessionState(1);
            session.setMediaButtonState(1);
        }
    }

    /**
     * Returns null and does nothing when ChannelController has no channel with this id, so
     * SessionMatchChannel here never creates one.
     */
    public static AirSession SessionChannelExit(String channelId) {
        AirSession session = null;
        if (ChannelController.dataChannelGet(channelId) != null) {
            session = SessionMatchChannel(channelId);
            if (session != null) {
                AirEngine.serviceSessionChannelExit(session.getSessionCode());
                session.setSessionState(0);
                session.setMediaState(0);
                session.setMediaButtonState(0);
                session.setVoiceLocked(false);
                ResRecordController.RecPlayStop();
            }
        }
        return session;
    }

    /**
     * Same exit and reset for a given session; the argument is returned unchanged, including null.
     */
    public static AirSession SessionChannelExit(AirSession session) {
        if (session != null) {
            AirEngine.serviceSessionChannelExit(session.getSessionCode());
            session.setSessionState(0);
            session.setMediaState(0);
            session.setMediaButtonState(0);
            session.setVoiceLocked(false);
            ResRecordController.RecPlayStop();
        }
        return session;
    }

    /**
     * Sets state and button to 1, as SessionChannelEnter does, and tells the listener the channel
     * is connecting.
     */
    public static void SessionChannelEnteringEvent(int sessionIndex) {
        Log.i(SessionController.class, "MMI-EVENT-SessionChannelEnteringEvent sessionIndex=" + sessionIndex);
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            session.setSessionState(1);
            session.setMediaButtonState(1);
            if (sessionListener != null) sessionListener.onSessionChannelConnecting(session);
        }
    }

    /**
     * The button goes back to 0 either way; success sets state 2 and failure sets idle.
     */
    public static void SessionChannelEnterEvent(int sessionIndex, boolean isOk) {
        Log.i(SessionController.class, "MMI-EVENT-SessionChannelEnterEvent sessionIndex=" + sessionIndex + " isOk=" + isOk);
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            session.setMediaButtonState(0);
            if (isOk) {
                session.setSessionState(2);
                if (sessionListener != null) sessionListener.onSessionChannelConnect(true, session);
            } else {
                session.setSessionState(0);
                if (sessionListener != null) sessionListener.onSessionChannelConnect(false, session);
            }
        }
    }

    /**
     * The channel is looked up by the session code, and its hung message, voice and picture flags
     * and member states are reset when found. The session's presence, online count and user queue
     * are cleared before the listener hears the reason.
     */
    public static void SessionChannelExitEvent(int sessionIndex, int reason) {
        Log.i(SessionController.class, "MMI-EVENT-SessionChannelExitEvent sessionIndex=" + sessionIndex + " reason=" + reason);
        AirSession session = sessionFindByIndex(sessionIndex);
        if (session != null) {
            AirChannel c = ChannelController.dataChannelGet(session.getSessionCode());
            if (c != null) {
                c.setSetHungMessage(false);
                c.setSetHungVoice(false);
                c.setSetHungPicture(false);
                c.MembersCleanState();
            }
            session.setSessionState(0);
            session.setMediaState(0);
            session.setMediaButtonState(0);
            session.setSessionMemberOnlineCount(0);
            session.SessionPresenceClean();
            session.usersQueues().clear();
            if (sessionListener != null) sessionListener.onSessionChannelDisconnect(session, reason);
        }
    }

    /**
     * Applies a channel presence push: a member page (type 0), a member joining (type 1) or leaving (type 2).
     */
    public static void SessionChannelPresenceEvent(int sessionIndex, StructPush info) {
        if (info != null) {
            Log.i(SessionController.class, "SessionChannelPresenceEvent: sessionIndex=" + sessionIndex);
            // The channel is read before SessionMatchChannel runs. For an unknown sname it
            // therefore stays null during this event, even though SessionMatchChannel registers a
            // new channel.
            AirChannel channel = ChannelController.dataChannelGet(info.sname);
            AirSession session = SessionMatchChannel(info.sname);
            if (session != null) {
                AirContact member = null;
                if (info.presence_type == 0) {
                    // Page 0 starts a fresh member listing, so presence and channel member states
                    // are reset; later pages add to it. info.tos must be non-null for type 0.
                    if (info.presence_page == 0) {
                        session.SessionPresenceClean();
                        if (channel != null) channel.MembersCleanState();
                    }
                    for (int i = 0; i < info.tos.length; i++) {
                        member = null;
                        if (channel != null) member = channel.MembersFind(info.tos[i].ipocid);
                        if (member == null) {
                            member = new AirContact();
                            member.setIpocId(info.tos[i].ipocid);
                            member.setDisplayName(info.tos[i].ipocid);
                        }
                        member.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
                        session.SessionPresenceAdd(member);
                        if(channel != null) channel.MemberSortSeedUpdate(member);
                    }
                } else if (info.presence_type == 1) {
                    // A joining member is taken from the channel when known, otherwise built with
                    // its ipocId as name.
                    if (channel != null) member = channel.MembersFind(info.owner_uid);
                    if (member == null) {
                        member = new AirContact();
                        member.setIpocId(info.owner_uid);
                        member.setDisplayName(info.owner_uid);
                    }
                    member.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
                    session.SessionPresenceAdd(member);
                    if(channel != null) channel.MemberSortSeedUpdate(member);
                } else if (info.presence_type == 2) {
                    // A leaving member is marked offline in the channel when found, and is removed
                    // from the session's presence by ipocId.
                    if (channel != null) {
                        member = channel.MembersFind(info.owner_uid);
                        if (member != null) {
                            member.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
                        }
                        channel.MemberSortSeedUpdate(member);
                    }
                    session.SessionPresenceDel(info.owner_uid);
                }
                if(channel != null) channel.MembersSort();
                // The online count follows the presence set's size after the change. The listener
                // gets the channel's full member list when there is a channel, otherwise the
                // presence list in both places.
                session.setSessionMemberOnlineCount(session.SessionPresenceList().size());
                if (sessionListener != null)
                    sessionListener.onSessionPresenceEvent(session, channel != null ? channel.MembersGet() : session.SessionPresenceList(), session.SessionPresenceList());
            }
        }
    }

    /**
     * Unlocks voice on all sessions and, when requested, locks it on the given established session.
     */
    public static void SessionLock(AirSession session, boolean isLock) {
        // Applies only to an established session (state 2). Every session in sessionList is
        // unlocked first, so at most one session in the list is locked through this method.
        if (session != null && session.getSessionState() == 2) {
            for (int i = 0; i < sessionList.size(); i++)
                sessionList.get(i).setVoiceLocked(false);
            if (isLock) session.setVoiceLocked(true);
            AirEngine.serviceSessionLock(session.getSessionIndex(), isLock);
        }
    }
}
