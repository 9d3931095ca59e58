/*
 * Wraps the game-box requests a client sends to the server and the handling of their replies and
 * server pushes, keeping game and channel state in static fields shared by every call. Each
 * request method builds a JSON body from the signed-in user's id and password (taken from
 * AccountController) plus its own fields, and passes it to AccountInterface.systemInterface under
 * a numeric code. The matching *Event method later gets the result code, the request string it
 * sent and the response. It reads its parameters back from that request, updates the caches
 * (gameList, the channel store in ChannelController, session names, the search cache), then
 * reports to the one registered GameboxListener. Push handlers get only the pushed JSON; they may
 * create placeholder channels and system messages through SessionController and MessageController.
 * Usage counts per game build up in a map, and a Handler timer flushes them in report requests.
 */
package com.valrenia.sdk.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valrenia.sdk.ValreniaAccount;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.GameboxListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameboxController {

    /**
     * Sent as "type" in 8042 requests, and read back in GameboxChannelOperationEvent to choose
     * both the cache update and the listener callback.
     */
    private static final int GROUP_OPR_CREATE = 0;
    private static final int GROUP_OPR_DELETE = 1;
    private static final int GROUP_OPR_EDIT   = 2;

    /**
     * Sent as "type" in 8043 requests; GameboxChannelMemberOperation(AirChannel, ...) checks each
     * value against the channel's role relation before anything is sent.
     */
    public static final int MEMBER_OPR_OWNER_ADD_USER = 0;          // 群主添加成员
    public static final int MEMBER_OPR_OWNER_REMOVE_USER = 1;       // 群主删除成员
    public static final int MEMBER_OPR_USER_IN = 2;                 // 用户申请加入群
    public static final int MEMBER_OPR_USER_OUT = 3;                // 用户申请退出群
    public static final int MEMBER_OPR_OWNER_APPROVE_ACCEPT = 4;    // 群主同意入群
    public static final int MEMBER_OPR_OWNER_APPROVE_REJECT = 5;    // 群主拒绝入群
    public static final int MEMBER_OPR_OWNER_INVITE_USER = 6;       // 群主邀请人入群
    public static final int MEMBER_OPR_USER_INVITE_ACCEPT = 7;      // 用户同意入群
    public static final int MEMBER_OPR_USER_INVITE_REJECT = 8;      // 用户拒绝入群

    /**
     * Sent as "pcnt" in every search request; a result page shorter than this marks the search as
     * finished.
     */
    private static final int CHANNEL_SEARCH_PAGE_SIZE = 20;

    /**
     * Body keys shared by requests and responses; "gid" carries the game code and "g"/"m" carry
     * the game and member arrays of responses.
     */
    private static final String JSON_BODY_GAMEBOX_NAME   = "name";
    private static final String JSON_BODY_GAMEBOX_ICON   = "icon";
    private static final String JSON_BODY_GAMEBOX_GROUP_KEY  = "key";
    private static final String JSON_BODY_GAMEBOX_LINK   = "link";
    private static final String JSON_BODY_GAMEBOX_STATE  = "state";
    private static final String JSON_BODY_GAMEBOX_GID  = "gid";
    private static final String JSON_BODY_GAMEBOX_LIST = "list";
    private static final String JSON_BODY_GAMEBOX_LIST_G = "g";
    private static final String JSON_BODY_GAMEBOX_LIST_M = "m";
    private static final String JSON_BODY_GAMEBOX_FREQ = "f";
    private static final String JSON_BODY_GAMEBOX_MEMBER_SEX   = "sex";
    private static final String JSON_BODY_GAMEBOX_MEMBER_BIRTH = "birth";
    private static final String JSON_BODY_GAMEBOX_MEMBER_ROLE  = "role";

    /**
     * Channel keys; "type" does two jobs: it is the operation code in 8042/8043 requests but the
     * role relation in channel entries of responses.
     */
    private static final String JSON_BODY_GAMEBOX_GROUP_CID    = "cid";
    private static final String JSON_BODY_GAMEBOX_GROUP_CNAME  = "cname";
    private static final String JSON_BODY_GAMEBOX_GROUP_CINFO  = "cinfo";
    private static final String JSON_BODY_GAMEBOX_GROUP_CPHOTO = "cphoto";
    private static final String JSON_BODY_GAMEBOX_GROUP_OWNERID   = "oid";
    private static final String JSON_BODY_GAMEBOX_GROUP_OWNERNAME = "oname";
    private static final String JSON_BODY_GAMEBOX_GROUP_MEMBER_CNT = "cnt";
    private static final String JSON_BODY_GAMEBOX_GROUP_TYPE = "type";
    private static final String JSON_BODY_GAMEBOX_GROUP_PAGE_POS = "ppos";
    private static final String JSON_BODY_GAMEBOX_GROUP_PAGE_CNT = "pcnt";
    private static final String JSON_BODY_GAMEBOX_MTYPE = "mtype";

    /**
     * Keys of the JSON payloads that the push handlers put into system messages; they are public,
     * so other code can parse those payloads.
     */
    public static final String JSON_PUSH_GAMEBOX_GID       = "gid";
    public static final String JSON_PUSH_OWNER_ID          = "oid";
    public static final String JSON_PUSH_OWNER_NAME        = "oname";
    public static final String JSON_PUSH_OWNER_PHOTO       = "ophoto";
    public static final String JSON_PUSH_GROUP_CNAME       = "cname";
    public static final String JSON_PUSH_GROUP_CID         = "cid";
    public static final String JSON_PUSH_MEMBER            = "m";
    public static final String JSON_PUSH_MEMBER_ID         = "mid";
    public static final String JSON_PUSH_MEMBER_NAME       = "mname";
    public static final String JSON_PUSH_MEMBER_PHOTO      = "mphoto";

    /**
     * One listener for all callbacks; each callback site checks for null, so with none set the
     * events still update the caches but report nothing.
     */
    private static GameboxListener gameboxListener = null;

    /**
     * Seconds between frequency reports; GameboxUserFrequencyReportTime changes it, and it is read
     * each time a tick is scheduled.
     */
    private static int gameboxAppFrqTime = 60;
    /**
     * Set when the first count starts the timer and cleared only by a tick that finds the cache
     * empty, so at most one timer cycle runs at once.
     */
    private static boolean gameboxAppFrqRunning = false;
    /**
     * Game code mapped to uses not yet acknowledged by the server; GameboxUserFrequencyReportEvent
     * lowers or removes entries by the amounts that were reported.
     */
    private static HashMap<String, Integer> gameboxAppFrqCache = new HashMap<String, Integer>();
    private static final int GAMEBOX_APP_FRQ_TIME_MIN = 60;
    private static final int GAMEBOX_APP_FRQ_TIME_MAX = 300;

    /**
     * Results of the current search, accumulated page after page; its size is the offset sent by
     * GameboxChannelSearchMore.
     */
    private static List<AirChannel> mChannelSearchCache = new ArrayList<AirChannel>();
    /**
     * Key and game code of the latest GameboxChannelSearch, reused by GameboxChannelSearchMore for
     * later pages.
     */
    private static String mChannelSearchKey = "";
    private static String mChannelSearchGameCode = "";

    /**
     * Values for the action argument of GameboxAppSync, sent as "type" in 8030 requests.
     */
    public static final int APP_SYNC_ACTION_ALL = 0;
    public static final int APP_SYNC_ACTION_NEW = 1;
    public static final int APP_SYNC_ACTION_REMOVE = 2;

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public static void setListener(GameboxListener listener) {
        gameboxListener = listener;
    }

    /**
     * Returns the cached list itself, not a copy; the event handlers refill it in place (clear
     * then add), so a held reference sees later updates.
     */
    public static List<AirGamebox> getGameAppList() {
        return gameList;
    }

    /**
     * Linear scan of gameList that returns the first entry whose code matches; an empty code or no
     * match gives null.
     */
    public static AirGamebox getGamebox(String code) {
        AirGamebox gbox = null;
        if (!Utils.isEmpty(code)) {
            for (int i = 0; i < gameList.size(); i++) {
                if (code.equals(gameList.get(i).getCode())) {
                    gbox = gameList.get(i);
                    break;
                }
            }
        }
        return gbox;
    }

    /**
     * When original is null or empty, current is returned as is (possibly null); when original has
     * entries but current is null or empty, the result is null. Otherwise it is a new list of the
     * current entries whose code appears nowhere in original, in current's order. Example:
     * original [A, B], current [B, C, A] gives [C].
     */
    public static List<AirGamebox> GameboxAppSyncCompare(List<AirGamebox> orignal, List<AirGamebox> current) {
        List<AirGamebox> list = null;
        if (orignal == null || orignal.size() == 0) {
            list = current;
        } else if (current != null && current.size() != 0) {
            // Games in the current list that are not in the original one
            list = new ArrayList<>();
            for (int i = 0; i < current.size(); i++) {
                boolean isFound = false;
                for (int x = 0; x < orignal.size(); x++) {
                    // TextUtils.equals treats two null codes as equal, so an entry with no code
                    // matches any other entry with no code.
                    if (TextUtils.equals(orignal.get(x).getCode(), current.get(i).getCode())) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    list.add(current.get(i));
                }
            }

        }
        return list;
    }

    /**
     * Sends 8030 with the action as "type" and the game codes as "list"; a null or empty games
     * list sends an empty array, and put(i, ...) keeps each code at its own index.
     */
    public static void GameboxAppSync(List<AirGamebox> games, int action) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put("type", action);
            JSONArray array = new JSONArray();
            if (games != null && games.size() > 0) {
                for (int i = 0; i < games.size(); i++) {
                    array.put(i, games.get(i).getCode());
                }
            }
            obj.put(JSON_BODY_GAMEBOX_LIST, array);
            AccountInterface.systemInterface("8030", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Single-code form of the call above: the "list" array holds exactly appCode.
     */
    public static void GameboxAppSync(String appCode, int action) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put("type", action);
            JSONArray array = new JSONArray();
            array.put(0, appCode);
            obj.put(JSON_BODY_GAMEBOX_LIST, array);
            AccountInterface.systemInterface("8030", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * On success, parses the "g" array of the response into gameList; a missing or empty array
     * leaves the earlier list in place. Parsing rsp is the only step that throws, and it runs
     * before the clear, so a malformed response also leaves the list unchanged.
     */
    public static void GameboxAppSyncEvent(int result, String req, String rsp) {
        if (result == 0 && rsp != null) {
            try {
                JSONObject gameRsp = new JSONObject(rsp);
                JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_G);
                if (array != null && array.length() > 0) {
                    gameList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Entries that are not JSON objects are skipped rather than ending the
                        // loop.
                        if (obj != null) {
                            AirGamebox gbox = new AirGamebox();
                            gbox.setCode(obj.optString(JSON_BODY_GAMEBOX_GID));
                            gbox.setName(obj.optString(JSON_BODY_GAMEBOX_NAME));
                            gbox.setIconUrl(obj.optString(JSON_BODY_GAMEBOX_ICON));
                            gbox.setDownloadUrl(obj.optString(JSON_BODY_GAMEBOX_LINK));
                            gbox.setState(obj.optInt(JSON_BODY_GAMEBOX_STATE));
                            gameList.add(gbox);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on failure too, handing over the unchanged cached list.
        if (gameboxListener != null)
            gameboxListener.onGameboxAppSync(result, gameList);
    }

    /**
     * Declared here, but as a static initializer it is set when the class loads, before any method
     * can run. It is only refilled in place and never reassigned, which keeps references from
     * getGameAppList valid.
     */
    private static List<AirGamebox> gameList = new ArrayList<AirGamebox>();

    /**
     * Asks for the games owned by user uid, sent as "tid" beside the caller's own credentials.
     */
    public static void GameboxUserOwn(String uid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put("tid", uid);
            AccountInterface.systemInterface("8031", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The target id comes back from the request's "tid". A fresh list is always built for the
     * listener, but gameList is replaced only when that id equals the signed-in user's id and the
     * response has at least one game.
     */
    public static void GameboxUserOwnEvent(int result, String req, String rsp) {
        List<AirGamebox> games = new ArrayList<AirGamebox>();
        // Stays empty on failure or when req is null, so the uid equality check cannot pass in
        // those cases.
        String uid = "";
        if (result == 0 && rsp != null) {
            try {
                if (req != null) {
                    JSONObject reqJson = new JSONObject(req);
                    uid = reqJson.optString("tid");
                }
                JSONObject gameRsp = new JSONObject(rsp);
                JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_G);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            AirGamebox gbox = new AirGamebox();
                            gbox.setCode(obj.optString(JSON_BODY_GAMEBOX_GID));
                            gbox.setName(obj.optString(JSON_BODY_GAMEBOX_NAME));
                            gbox.setIconUrl(obj.optString(JSON_BODY_GAMEBOX_ICON));
                            gbox.setDownloadUrl(obj.optString(JSON_BODY_GAMEBOX_LINK));
                            gbox.setState(obj.optInt(JSON_BODY_GAMEBOX_STATE));
                            games.add(gbox);
                        }
                    }
                    // Compares against ValreniaAccount's user id, whereas the request fields are
                    // filled from AccountController.getUserIpocId.
                    if (uid.equals(ValreniaAccount.getInstance().getUserId())) {
                        gameList.clear();
                        gameList.addAll(games);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (gameboxListener != null)
            gameboxListener.onGameboxUserOwn(result, uid, games);
    }

    /**
     * Same request shape as GameboxUserOwn, sent under 8033 to fetch the channels of user uid.
     */
    public static void GameboxUserOwnChannel(String uid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put("tid", uid);
            AccountInterface.systemInterface("8033", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each response entry holds both game and channel fields. The method builds a new AirGamebox
     * and links it to its AirChannel, and adds neither one to gameList or to ChannelController.
     * State is not read for these games, and "type" becomes the channel's role relation.
     */
    public static void GameboxUserOwnChannelEvent(int result, String req, String rsp) {
        List<AirChannel> channels = new ArrayList<AirChannel>();
        if (result == 0 && rsp != null) {
            try {
                JSONObject gameRsp = new JSONObject(rsp);
                JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_G);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            AirGamebox gbox = new AirGamebox();
                            gbox.setCode(obj.optString(JSON_BODY_GAMEBOX_GID));
                            gbox.setName(obj.optString(JSON_BODY_GAMEBOX_NAME));
                            gbox.setIconUrl(obj.optString(JSON_BODY_GAMEBOX_ICON));
                            gbox.setDownloadUrl(obj.optString(JSON_BODY_GAMEBOX_LINK));
                            AirChannel ch = new AirChannel();
                            ch.setId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CID));
                            ch.setDisplayName(obj.optString(JSON_BODY_GAMEBOX_GROUP_CNAME));
                            ch.setDescription(obj.optString(JSON_BODY_GAMEBOX_GROUP_CINFO));
                            ch.setPhotoId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO));
                            ch.setCreatorId(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERID));
                            ch.setCreatorName(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERNAME));
                            ch.setMemberCount(obj.optInt(JSON_BODY_GAMEBOX_GROUP_MEMBER_CNT));
                            ch.setRoleRelation(obj.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE));
                            // Sets both the code and the object, so the channel carries its game
                            // even though the game is not in gameList.
                            ch.setGameboxCode(gbox.getCode());
                            ch.setGamebox(gbox);

                            channels.add(ch);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (gameboxListener != null)
            gameboxListener.onGameboxUserOwnChannels(result, channels);
    }

    /**
     * Only values strictly between the bounds are taken: 61 to 299 seconds is accepted, while 60,
     * 300 or anything outside is ignored without notice. A tick already scheduled keeps its old
     * delay.
     */
    public static void GameboxUserFrequencyReportTime(int timeSecond) {
        if (timeSecond > GAMEBOX_APP_FRQ_TIME_MIN && timeSecond < GAMEBOX_APP_FRQ_TIME_MAX)
            gameboxAppFrqTime = timeSecond;
    }
    /**
     * Adds one use for gameCode; example: three calls for the same code before a tick leave its
     * count at 3, and that 3 is reported at once.
     */
    public static void GameboxUserFrequencyReport(String gameCode) {
        int f = 0;
        if (gameboxAppFrqCache.containsKey(gameCode))
            f = gameboxAppFrqCache.get(gameCode);
        f++;
        gameboxAppFrqCache.put(gameCode, f);
        if (!gameboxAppFrqRunning) {
            // The interval is in seconds and the delay in milliseconds: the default 60 gives 60000
            // ms. Later calls just add to the count until a tick finds nothing to send.
            gameboxAppFrqTimer.sendEmptyMessageDelayed(0, gameboxAppFrqTime * 1000);
            gameboxAppFrqRunning = true;
        }
    }
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that initializes this class, and ticks run on that thread. A tick sends every positive count
     * under 8032 but does not schedule itself; the counts stay in the cache until the response
     * acknowledges them.
     */
    private static Handler gameboxAppFrqTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int size = gameboxAppFrqCache.size();
            try {
                if (size > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("uid", AccountController.getUserIpocId());
                    obj.put("pwd", AccountController.getUserPassword());
                    JSONArray array = new JSONArray();
                    Iterator<String> iter = gameboxAppFrqCache.keySet().iterator();
                    if (iter != null) {
                        while (iter.hasNext()) {
                            String gameCode = iter.next();
                            int f = gameboxAppFrqCache.get(gameCode);
                            // Counts at zero or below are not reported; the response handler
                            // removes such entries anyway.
                            if (f > 0) {
                                JSONObject o = new JSONObject();
                                o.put(JSON_BODY_GAMEBOX_GID, gameCode);
                                o.put(JSON_BODY_GAMEBOX_FREQ, f);
                                array.put(o);
                            }
                        }
                    }
                    obj.put(JSON_BODY_GAMEBOX_LIST, array);
                    Log.i(GameboxController.class, "[GAMEBOX-FREQ] Req=" + array.toString());
                    AccountInterface.systemInterface("8032", obj.toString());
                } else {
                    // Clearing the flag ends the cycle; the next GameboxUserFrequencyReport starts
                    // the timer again.
                    gameboxAppFrqRunning = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * The amounts subtracted are read from the request that was sent, not from the cache, so uses
     * recorded while it was in flight survive. Example: 3 reported while the count rose to 5
     * leaves 2; a count of exactly 3 removes the entry. Parse errors are silently ignored.
     */
    public static void GameboxUserFrequencyReportEvent(int result, String req, String rsp) {
        if (result == 0) {
            try {
                JSONObject reqJson = new JSONObject(req);
                JSONArray array = reqJson.optJSONArray(JSON_BODY_GAMEBOX_LIST);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o != null) {
                            String gameCode = o.optString(JSON_BODY_GAMEBOX_GID);
                            int f = o.optInt(JSON_BODY_GAMEBOX_FREQ);
                            int cache = gameboxAppFrqCache.get(gameCode);
                            if (cache - f <= 0)
                                gameboxAppFrqCache.remove(gameCode);
                            else
                                gameboxAppFrqCache.put(gameCode, cache - f);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        // The next tick is scheduled here, after a report's response, whether it succeeded or
        // not. On failure the counts stay in the cache and are sent again in full next time.
        gameboxAppFrqTimer.sendEmptyMessageDelayed(0, gameboxAppFrqTime * 1000);
        if (gameboxListener != null)
            gameboxListener.onGameboxUserFrequencyReport(result);
    }

    /**
     * Requests details of one channel by its id, under 8046.
     */
    public static void GameboxChannelInfo(String channelId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GROUP_CID, channelId);
            AccountInterface.systemInterface("8046", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The channel id is read with getString, so a request without "cid" throws and the listener
     * gets a null channel. Otherwise the cached channel is found, or created and stored, and then
     * updated in place. Any key missing from the response overwrites its field with "" or 0.
     */
    public static void GameboxChannelInfoEvent(int result, String req, String rsp) {
        AirChannel channel = null;
        if (result == 0 && rsp != null) {
            try {
                JSONObject reqJson = new JSONObject(req);
                String cid = reqJson.getString(JSON_BODY_GAMEBOX_GROUP_CID);
                channel = ChannelController.dataChannelGet(cid);
                if (channel == null) {
                    channel = new AirChannel();
                    channel.setId(cid);
                    ChannelController.dataChannelAppend(channel);
                }
                JSONObject rspJson = new JSONObject(rsp);
                channel.setDisplayName(rspJson.optString(JSON_BODY_GAMEBOX_GROUP_CNAME));
                channel.setDescription(rspJson.optString(JSON_BODY_GAMEBOX_GROUP_CINFO));
                channel.setPhotoId(rspJson.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO));
                channel.setCreatorId(rspJson.optString(JSON_BODY_GAMEBOX_GROUP_OWNERID));
                channel.setCreatorName(rspJson.optString(JSON_BODY_GAMEBOX_GROUP_OWNERNAME));
                channel.setMemberCount(rspJson.optInt(JSON_BODY_GAMEBOX_GROUP_MEMBER_CNT));
                channel.setRoleRelation(rspJson.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE));
                channel.setGameboxCode(rspJson.optString(JSON_BODY_GAMEBOX_GID));
                // The session with this channel's code takes the new name and photo, so chat lists
                // match the channel data.
                AirSession s = SessionController.sessionFindByCode(cid);
                if (s != null) {
                    s.setDisplayName(channel.getDisplayName());
                    s.setPhotoId(channel.getPhotoId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reports a boolean success flag instead of the raw result code.
        if (gameboxListener != null)
            gameboxListener.onGameboxChannelInfo(result == 0, channel);
    }

    /**
     * Requests the channel list of one game under 8041.
     */
    public static void GameboxChannelList(String gameCode) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, gameCode);
            AccountInterface.systemInterface("8041", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The game code comes from the request; when it is empty, nothing is parsed and the listener
     * gets an empty list. Each channel is a new object appended to ChannelController, and when the
     * game is cached its channel list is replaced by this one. An empty response therefore clears
     * it.
     */
    public static void GameboxChannelListEvent(int result, String req, String rsp) {
        String gameCode = "";
        List<AirChannel> channels = new ArrayList<AirChannel>();
        if (result == 0 && rsp != null) {
            try {
                JSONObject reqJson = new JSONObject(req);
                gameCode = reqJson.optString(JSON_BODY_GAMEBOX_GID);
                if (!Utils.isEmpty(gameCode)) {

                    JSONObject gameRsp = new JSONObject(rsp);
                    JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_G);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                AirChannel channel = new AirChannel();
                                channel.setId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CID));
                                channel.setDisplayName(obj.optString(JSON_BODY_GAMEBOX_GROUP_CNAME));
                                channel.setDescription(obj.optString(JSON_BODY_GAMEBOX_GROUP_CINFO));
                                channel.setPhotoId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO));
                                channel.setCreatorId(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERID));
                                channel.setCreatorName(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERNAME));
                                channel.setMemberCount(obj.optInt(JSON_BODY_GAMEBOX_GROUP_MEMBER_CNT));
                                channel.setRoleRelation(obj.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE));
                                channel.setGameboxCode(gameCode);
                                channels.add(channel);
                                // Appended to the shared channel store as well, so dataChannelGet
                                // can find it by id in later events.
                                ChannelController.dataChannelAppend(channel);
                            }
                        }
                    }
                    AirGamebox gbox = getGamebox(gameCode);
                    if (gbox != null) {
                        gbox.setChannels(channels);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (gameboxListener != null)
            gameboxListener.onGameboxChannelList(result, channels, gameCode);
    }

    /**
     * Starts a new search from offset 0 and remembers the game and key for
     * GameboxChannelSearchMore. The cache is cleared when the offset-0 response arrives, not here,
     * and an empty key is left out of the request.
     */
    public static void GameboxChannelSearch(String gameCode, String key) {
        mChannelSearchGameCode = gameCode;
        mChannelSearchKey = key;
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, gameCode);
            if (!Utils.isEmpty(key))
                obj.put(JSON_BODY_GAMEBOX_GROUP_KEY, key);
            obj.put(JSON_BODY_GAMEBOX_GROUP_PAGE_POS, 0);
            obj.put(JSON_BODY_GAMEBOX_GROUP_PAGE_CNT, CHANNEL_SEARCH_PAGE_SIZE);
            AccountInterface.systemInterface("8044", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for the next page at an offset equal to the number of results already held; example:
     * after two full pages the cache holds 40, so "ppos" is 40. Nothing is sent until a search has
     * set a game code.
     */
    public static void GameboxChannelSearchMore() {
        if (Utils.isEmpty(mChannelSearchGameCode))
            return;
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, mChannelSearchGameCode);
            if (!Utils.isEmpty(mChannelSearchKey))
                obj.put(JSON_BODY_GAMEBOX_GROUP_KEY, mChannelSearchKey);
            obj.put(JSON_BODY_GAMEBOX_GROUP_PAGE_POS, mChannelSearchCache.size());
            obj.put(JSON_BODY_GAMEBOX_GROUP_PAGE_CNT, CHANNEL_SEARCH_PAGE_SIZE);
            AccountInterface.systemInterface("8044", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the results and tells the listener at once, with success and finished set; the saved
     * key and game code are kept, so a later SearchMore asks for offset 0 again.
     */
    public static void GameboxChannelSearchClean() {
        mChannelSearchCache.clear();
        if (gameboxListener != null)
            gameboxListener.onGameboxChannelSearch(true, mChannelSearchCache, true);
    }
    /**
     * The offset is read from the request with getInt, and offset 0 empties the cache before the
     * new page is appended. The finished flag is set for an empty or missing page, or one shorter
     * than the page size. Example: 20 results leave it false, and 7 set it true. The listener
     * receives the shared cache list itself.
     */
    public static void GameboxChannelSearchEvent(int result, String req, String rsp) {
        boolean isFush = false;
        if (result == 0 && rsp != null) {
            try {
                JSONObject reqJson = new JSONObject(req);
                String gameCode = reqJson.optString(JSON_BODY_GAMEBOX_GID);
                int offset = reqJson.getInt(JSON_BODY_GAMEBOX_GROUP_PAGE_POS);
                if (offset == 0)
                    mChannelSearchCache.clear();
                if (!Utils.isEmpty(gameCode)) {

                    JSONObject gameRsp = new JSONObject(rsp);
                    JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_G);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // The page length is the same on every pass, so any short page sets
                            // the flag on the first entry.
                            if (array.length() == 0 || array.length() < CHANNEL_SEARCH_PAGE_SIZE)
                                isFush = true;
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                AirChannel channel = new AirChannel();
                                channel.setId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CID));
                                channel.setDisplayName(obj.optString(JSON_BODY_GAMEBOX_GROUP_CNAME));
                                channel.setDescription(obj.optString(JSON_BODY_GAMEBOX_GROUP_CINFO));
                                channel.setPhotoId(obj.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO));
                                channel.setCreatorId(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERID));
                                channel.setCreatorName(obj.optString(JSON_BODY_GAMEBOX_GROUP_OWNERNAME));
                                channel.setMemberCount(obj.optInt(JSON_BODY_GAMEBOX_GROUP_MEMBER_CNT));
                                channel.setRoleRelation(obj.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE));
                                channel.setGameboxCode(gameCode);
                                mChannelSearchCache.add(channel);
                                ChannelController.dataChannelAppend(channel);
                            }
                        }
                    }
                    else {
                        isFush = true;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On failure the listener gets false, the cache as it was and an unset finished flag.
        if (gameboxListener != null)
            gameboxListener.onGameboxChannelSearch(result == 0, mChannelSearchCache, isFush);
    }

    /**
     * Create, delete and edit all use 8042 and differ only in "type"; create sends name, intro and
     * photo but no channel id, since the response supplies it.
     */
    public static void GameboxChannelOperationCreate(String gameCode, String channelName, String channelIntro, String photoId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, gameCode);
            obj.put(JSON_BODY_GAMEBOX_GROUP_TYPE, GROUP_OPR_CREATE);
            obj.put(JSON_BODY_GAMEBOX_GROUP_CNAME, channelName);
            obj.put(JSON_BODY_GAMEBOX_GROUP_CINFO, channelIntro);
            obj.put(JSON_BODY_GAMEBOX_GROUP_CPHOTO, photoId);
            AccountInterface.systemInterface("8042", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Delete sends only the game code and the channel id.
     */
    public static void GameboxChannelOperationDelete(String gameCode, String channelId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, gameCode);
            obj.put(JSON_BODY_GAMEBOX_GROUP_TYPE, GROUP_OPR_DELETE);
            obj.put(JSON_BODY_GAMEBOX_GROUP_CID, channelId);
            AccountInterface.systemInterface("8042", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Edit sends the channel id and only the fields that are not empty.
     */
    public static void GameboxChannelOperationEdit(String gameCode, String channelId, String channelName, String channelIntro, String photoId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GID, gameCode);
            obj.put(JSON_BODY_GAMEBOX_GROUP_TYPE, GROUP_OPR_EDIT);
            obj.put(JSON_BODY_GAMEBOX_GROUP_CID, channelId);
            if (!Utils.isEmpty(channelName))
                obj.put(JSON_BODY_GAMEBOX_GROUP_CNAME, channelName);
            if (!Utils.isEmpty(channelIntro))
                obj.put(JSON_BODY_GAMEBOX_GROUP_CINFO, channelIntro);
            if (!Utils.isEmpty(photoId))
                obj.put(JSON_BODY_GAMEBOX_GROUP_CPHOTO, photoId);
            AccountInterface.systemInterface("8042", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Type and channel id are read back from the request, and the cache changes only when the
     * request succeeded. Every exception is swallowed, and type stays 0 when the request cannot be
     * parsed, which sends the result to the create callback with a null channel. An unknown type
     * updates nothing and calls no listener.
     */
    public static void GameboxChannelOperationEvent(int result, String req, String rsp) {
        AirChannel ch = null;
        String cid = "";
        int type = 0;
        try {
            JSONObject reqJson = new JSONObject(req);
            String gameCode = reqJson.optString(JSON_BODY_GAMEBOX_GID);
            cid = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CID);
            type = reqJson.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE);
            AirGamebox gbox = getGamebox(gameCode);
            if (result == 0 && rsp != null) {
                switch (type) {
                    case GROUP_OPR_CREATE :
                    {
                        String cname = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CNAME);
                        String cinfo = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CINFO);
                        String cphoto = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO);
                        JSONObject jsonObj = new JSONObject(rsp);
                        // For create, the new channel id exists only in the response, so cid is
                        // replaced here.
                        cid = jsonObj.optString(JSON_BODY_GAMEBOX_GROUP_CID);
                        // Both the game must be in gameList and the response must carry an id;
                        // otherwise ch stays null and the listener gets null.
                        if (gbox != null && !Utils.isEmpty(cid)) {
                            ch = new AirChannel();
                            ch.setId(cid);
                            ch.setCreatorId(AccountController.getUserIpocId());
                            ch.setCreatorName(AccountController.getUserInfo().getDisplayName());
                            ch.setDisplayName(cname);
                            ch.setDescription(cinfo);
                            ch.setPhotoId(cphoto);
                            // Role relation 0 is the value under which
                            // GameboxChannelMemberOperation allows the MEMBER_OPR_OWNER_*
                            // operations.
                            ch.setRoleRelation(0);
                            ch.setGameboxCode(gameCode);
                            if (gbox.getChannels() == null)
                                gbox.setChannels(new ArrayList<AirChannel>());
                            gbox.getChannels().add(ch);
                            ChannelController.dataChannelAppend(ch);
                        }
                    }
                        break;
                    case GROUP_OPR_EDIT :
                    {
                        String cname = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CNAME);
                        String cinfo = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CINFO);
                        String cphoto = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CPHOTO);
                        // The cached channel takes the values from the request; an edit that left
                        // out a field reads it back here as an empty string.
                        ch = ChannelController.dataChannelGet(cid);
                        if (ch != null) {
                            ch.setDisplayName(cname);
                            ch.setDescription(cinfo);
                            ch.setPhotoId(cphoto);
                        }
                    }
                        break;
                    case GROUP_OPR_DELETE :
                        // Only the first channel with this id is removed from the game's list.
                        if (gbox != null && gbox.getChannels() != null && !Utils.isEmpty(cid)) {
                            for (int i = 0; i < gbox.getChannels().size(); i++) {
                                if (cid.equals(gbox.getChannels().get(i).getId())) {
                                    gbox.getChannels().remove(i);
                                    break;
                                }
                            }
                        }
                        // Runs even when the game is not cached, so the channel store is updated
                        // regardless.
                        ChannelController.dataChannelRemove(cid);
                        break;
                }
            }
        } catch (Exception e) {
        }
        if (gameboxListener != null) {
            switch (type) {
                case GROUP_OPR_CREATE :
                    gameboxListener.onGameboxChannelOperationCreate(result, ch);
                    break;
                case GROUP_OPR_EDIT :
                    gameboxListener.onGameboxChannelOperationEdit(result, ch);
                    break;
                case GROUP_OPR_DELETE :
                    gameboxListener.onGameboxChannelOperationDelete(result, cid);
                    break;
            }
        }
    }
    /**
     * Handles a pushed channel removal that carries "iid", "gid" and "cid", all of which must be
     * non-empty. It uses the cached channel if there is one, or builds a placeholder with role
     * relation 1 that is not stored, and passes it to the listener. Malformed JSON is ignored.
     */
    public static void GameboxChannelPushRemoveEvent(String req) {
        try {
            JSONObject reqJson = new JSONObject(req);
            String owner = reqJson.optString("iid");
            String gcode = reqJson.optString("gid");
            String cid = reqJson.optString("cid");
            if (!Utils.isEmpty(owner) && !Utils.isEmpty(gcode) && !Utils.isEmpty(cid)) {
                AirChannel ch = ChannelController.dataChannelGet(cid);
                if (ch == null) {
                    ch = new AirChannel();
                    ch.setId(cid);
                    ch.setCreatorId(owner);
                    ch.setCreatorName(reqJson.optString("in"));
                    ch.setDisplayName(reqJson.optString("cname"));
                    ch.setPhotoId(reqJson.optString("cphoto"));
                    ch.setRoleRelation(1);
                    ch.setGameboxCode(gcode);
                }
                if (ch != null) {
                    if (gameboxListener != null)
                        gameboxListener.onGameboxChannelOperationDeletePush(ch);
                }
            }
        } catch (Exception e) {
        }

    }
    public static void GameboxChannelPushReferEvent(String req) {

    }

    /**
     * Requests the members of a channel under 8045, using its id and game code; a null channel
     * sends nothing.
     */
    public static void GameboxChannelMemberList(AirChannel channel) {
        if (channel != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("uid", AccountController.getUserIpocId());
                obj.put("pwd", AccountController.getUserPassword());
                obj.put(JSON_BODY_GAMEBOX_GROUP_CID, channel.getId());
                obj.put(JSON_BODY_GAMEBOX_GID, channel.getGameboxCode());
                AccountInterface.systemInterface("8045", obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same request as the AirChannel form, built from explicit ids.
     */
    public static void GameboxChannelMemberList(String gameboxCode, String channelId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GROUP_CID, channelId);
            obj.put(JSON_BODY_GAMEBOX_GID, gameboxCode);
            AccountInterface.systemInterface("8045", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The channel is looked up by the request's "cid". When it is cached and the response has
     * members, its member list is cleared and refilled. The listener gets the channel's own list
     * when the channel is known, and the freshly parsed list otherwise. When the response is empty
     * or the call failed, a known channel's old members are passed on.
     */
    public static void GameboxChannelMemberListEvent(int result, String req, String rsp) {
        List<AirContact> ms = new ArrayList<AirContact>();
        AirChannel ch = null;
        try {
            JSONObject reqJson = new JSONObject(req);
            ch = ChannelController.dataChannelGet(reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CID));
            if (result == 0 && rsp != null) {

                JSONObject gameRsp = new JSONObject(rsp);
                JSONArray array = gameRsp.optJSONArray(JSON_BODY_GAMEBOX_LIST_M);
                if (array != null && array.length() > 0) {
                    if (ch != null)
                        ch.MembersClean();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        AirContact m = new AirContact();
                        m.setIpocId(obj.optString("uid"));
                        m.setDisplayName(obj.optString("uname"));
                        m.setPhotoId(obj.optString("uphoto"));
                        m.setSex(obj.optInt(JSON_BODY_GAMEBOX_MEMBER_SEX));
                        m.setBirthday(obj.optString(JSON_BODY_GAMEBOX_MEMBER_BIRTH));
                        m.setCusertype(obj.optInt(JSON_BODY_GAMEBOX_MEMBER_ROLE));
                        ms.add(m);
                        if (ch != null)
                            ch.MembersGet().add(m);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (gameboxListener != null) {
            // Called on every path, including failure and parse errors, with ch possibly null.
            gameboxListener.onGameboxChannelMemberList(result, ch, ch == null ? ms : ch.MembersGet());
        }
    }

    /**
     * Checks the operation against the channel's role relation before sending. Relation 0 permits
     * the five owner operations, 1 permits only MEMBER_OPR_USER_OUT, and 10 permits USER_IN and
     * both invite replies. Any other pairing, or a null channel, sends nothing and returns false.
     */
    public static boolean GameboxChannelMemberOperation(AirChannel ch, int opr, String[] members) {
        boolean allow = false;
        if (ch != null) {
            if (ch.getRoleRelation() == 0) {
                if (opr == MEMBER_OPR_OWNER_ADD_USER || opr == MEMBER_OPR_OWNER_REMOVE_USER
                        || opr == MEMBER_OPR_OWNER_INVITE_USER
                        || opr == MEMBER_OPR_OWNER_APPROVE_ACCEPT
                        || opr == MEMBER_OPR_OWNER_APPROVE_REJECT) {
                    allow = true;
                }
            }
            else if (ch.getRoleRelation() == 1) {
                if (opr == MEMBER_OPR_USER_OUT) {
                    allow = true;
                }
            }
            else if (ch.getRoleRelation() == 10) {
                if (opr == MEMBER_OPR_USER_IN
                        || opr == MEMBER_OPR_USER_INVITE_ACCEPT
                        || opr == MEMBER_OPR_USER_INVITE_REJECT) {
                    allow = true;
                }
            }
            if (allow) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("uid", AccountController.getUserIpocId());
                    obj.put("pwd", AccountController.getUserPassword());
                    obj.put(JSON_BODY_GAMEBOX_GROUP_CID, ch.getId());
                    obj.put(JSON_BODY_GAMEBOX_GID, ch.getGameboxCode());
                    obj.put(JSON_BODY_GAMEBOX_GROUP_TYPE, opr);
                    // A null members array leaves out "m"; an empty array sends an empty "m".
                    if (members != null) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < members.length; i++)
                                array.put(members[i]);
                        obj.put(JSON_BODY_GAMEBOX_LIST_M, array);
                    }
                    AccountInterface.systemInterface("8043", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return allow;
    }
    /**
     * Sends any operation code without the role check, for callers that have only ids and no
     * cached channel.
     */
    public static void GameboxChannelMemberOperation(String cid, String gid, int opr, String[] members) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", AccountController.getUserIpocId());
            obj.put("pwd", AccountController.getUserPassword());
            obj.put(JSON_BODY_GAMEBOX_GROUP_CID, cid);
            obj.put(JSON_BODY_GAMEBOX_GID, gid);
            obj.put(JSON_BODY_GAMEBOX_GROUP_TYPE, opr);
            if (members != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < members.length; i++)
                    array.put(members[i]);
                obj.put(JSON_BODY_GAMEBOX_LIST_M, array);
            }
            AccountInterface.systemInterface("8043", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Acts only on success, and only when both the game and the channel are cached. Owner add,
     * remove and approve-accept send a fresh member-list request, so GameboxChannelMemberListEvent
     * refreshes the members. User-out removes the channel from the game and the store, and other
     * types change nothing locally.
     */
    public static void GameboxChannelMemberOperationEvent(int result, String req, String rsp) {
        int type = 0;
        AirChannel ch = null;
        try {
            JSONObject reqJson = new JSONObject(req);
            String gcode = reqJson.optString(JSON_BODY_GAMEBOX_GID);
            String cid = reqJson.optString(JSON_BODY_GAMEBOX_GROUP_CID);
            type = reqJson.optInt(JSON_BODY_GAMEBOX_GROUP_TYPE);
            AirGamebox gbox = getGamebox(gcode);
            ch = ChannelController.dataChannelGet(cid);
            if (result == 0 && rsp != null && gbox != null && ch != null) {
                switch (type) {
                    case MEMBER_OPR_OWNER_ADD_USER :
                    case MEMBER_OPR_OWNER_REMOVE_USER :
                    case MEMBER_OPR_OWNER_APPROVE_ACCEPT :
                        // The member change is not applied from this response; the list is fetched
                        // again instead.
                        GameboxChannelMemberList(ch);
                        break;
                    case MEMBER_OPR_USER_OUT :
                        if (gbox != null && gbox.getChannels() != null && !Utils.isEmpty(cid)) {
                            for (int i = 0; i < gbox.getChannels().size(); i++) {
                                if (cid.equals(gbox.getChannels().get(i).getId())) {
                                    gbox.getChannels().remove(i);
                                    break;
                                }
                            }
                        }
                        ChannelController.dataChannelRemove(ch.getId());
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (gameboxListener != null) {
            // The listener hears every result with the operation type, and with ch null when the
            // channel was not cached.
            gameboxListener.onGameboxChannelMemberOperation(result, ch, type);
        }
    }
    /**
     * Handles a pushed join request, which needs non-empty "gid", "cid" and "uid". An unknown
     * channel is stored as a placeholder holding only name and photo. A system message of type 112
     * is created only when a session matches the channel, otherwise msg is null, and the listener
     * is called in both cases.
     */
    public static void GameboxChannelMemberPushApplyEvent(String req) {
        try {
            JSONObject reqJson = new JSONObject(req);
            String gcode = reqJson.optString("gid");
            String cid = reqJson.optString("cid");
            String cname = reqJson.optString("cname");
            String cphoto = reqJson.optString("cphoto");
            String uid = reqJson.optString("uid");
            if (!Utils.isEmpty(gcode) && !Utils.isEmpty(cid) && !Utils.isEmpty(uid)) {
                AirChannel ch = ChannelController.dataChannelGet(cid);
                if (ch == null) {
                    ch = new AirChannel();
                    ch.setId(cid);
                    ch.setDisplayName(cname);
                    ch.setPhotoId(cphoto);
                    ChannelController.dataChannelAppend(ch);
                }
                AirContact mem = new AirContact();
                mem.setIpocId(uid);
                mem.setDisplayName(reqJson.optString("uname"));
                mem.setPhotoId(reqJson.optString("uphoto"));

                // The applicant's id, name and photo go under the JSON_PUSH_OWNER_* keys, next to
                // channel name, channel id and game code.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put(JSON_PUSH_OWNER_ID, mem.getIpocId());
                jsonObj.put(JSON_PUSH_OWNER_NAME, mem.getDisplayName());
                jsonObj.put(JSON_PUSH_OWNER_PHOTO, mem.getPhotoId());
                jsonObj.put(JSON_BODY_GAMEBOX_GROUP_CNAME, cname);
                jsonObj.put(JSON_BODY_GAMEBOX_GROUP_CID, cid);
                jsonObj.put(JSON_BODY_GAMEBOX_GID, gcode);
                AirMessage msg = null;
                AirSession s = SessionController.SessionMatchChannel(ch);
                if (s != null)
                    msg = MessageController.MessageSystem(s, null, jsonObj.toString(), true, 112);
                if (gameboxListener != null)
                    gameboxListener.onGameboxChannelMemberPushApply(ch, mem, msg);
            }

        } catch (JSONException e) {
        }
    }
    /**
     * Handles a pushed member addition, which needs non-empty "iid", "gid" and "cid". An uncached
     * game gets a placeholder built from the channel name and photo that is not added to gameList.
     * The members come from "m", and with none there is neither a message nor a callback. The
     * listener's flag is true only when "mtype" is 0 or missing.
     */
    public static void GameboxChannelMemberPushAddEvent(String req) {
        try {
            JSONObject reqJson = new JSONObject(req);
            String owner = reqJson.optString("iid");
            String owner_name = reqJson.optString("in");
            String owner_photo = reqJson.optString("ipt");
            String gcode = reqJson.optString("gid");
            String cid = reqJson.optString("cid");
            int rtype = reqJson.optInt("mtype");
            if (!Utils.isEmpty(owner) && !Utils.isEmpty(gcode) && !Utils.isEmpty(cid)) {

                AirGamebox gbox = getGamebox(gcode);
                if (gbox == null) {
                    gbox = new AirGamebox();
                    gbox.setCode(gcode);
                    gbox.setName(reqJson.optString("cname"));
                    gbox.setIconUrl(reqJson.optString("cphoto"));
                }

                // An unknown channel is created with role relation 1, stored, and becomes the only
                // entry of the game's channel list. That replaces the list of a cached game as
                // well.
                AirChannel ch = ChannelController.dataChannelGet(cid);
                if (ch == null) {
                    ch = new AirChannel();
                    ch.setId(cid);
                    ch.setCreatorId(owner);
                    ch.setCreatorName(reqJson.optString("in"));
                    ch.setDisplayName(reqJson.optString("cname"));
                    ch.setPhotoId(reqJson.optString("cphoto"));
                    ch.setRoleRelation(1);
                    ch.setGameboxCode(gcode);
                    List<AirChannel> chs = new ArrayList<AirChannel>();
                    chs.add(ch);
                    ChannelController.dataChannelAppend(ch);
                    gbox.setChannels(chs);
                }

                List<AirContact> ms = null;
                JSONArray array = reqJson.optJSONArray(JSON_BODY_GAMEBOX_LIST_M);
                if (array != null && array.length() > 0) {
                    ms = new ArrayList<AirContact>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        AirContact m = new AirContact();
                        m.setIpocId(obj.optString("uid"));
                        m.setDisplayName(obj.optString("uname"));
                        m.setPhotoId(obj.optString("uphoto"));
                        ms.add(m);
                    }
                }
                // A system message of type 110, with the owner and the added members, is made only
                // when a session matches the channel and members were listed.
                AirMessage msg = null;
                AirSession s = SessionController.SessionMatchChannel(ch);
                if (s != null && ms != null) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put(JSON_PUSH_OWNER_ID, owner);
                    jsonObj.put(JSON_PUSH_OWNER_NAME, owner_name);
                    jsonObj.put(JSON_PUSH_OWNER_PHOTO, owner_photo);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < ms.size(); i++) {
                        JSONObject obj = new JSONObject();
                        obj.put(JSON_PUSH_MEMBER_ID, ms.get(i).getIpocId());
                        obj.put(JSON_PUSH_MEMBER_NAME, ms.get(i).getDisplayName());
                        obj.put(JSON_PUSH_MEMBER_PHOTO, ms.get(i).getPhotoId());
                        jsonArray.put(obj);
                    }
                    jsonObj.put(JSON_PUSH_MEMBER, jsonArray);
                    String payload = jsonObj.toString();
                    msg = MessageController.MessageSystem(s, null, payload, true, 110);
                }

                if (ms != null && gameboxListener != null)
                    gameboxListener.onGameboxChannelMemberPushAdd(ch, ms, rtype == 0, msg);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Handles a pushed member removal with the same required fields as the add push. When the
     * signed-in user is among the removed members and the game is cached with a channel list, the
     * channel is dropped from the game and the store and no message is made. In every other case a
     * type-111 message is created if a session matches.
     */
    public static void GameboxChannelMemberPushDelEvent(String req) {
        try {
            JSONObject reqJson = new JSONObject(req);
            String owner = reqJson.optString("iid");
            String owner_name = reqJson.optString("in");
            String owner_photo = reqJson.optString("ipt");
            String gcode = reqJson.optString("gid");
            String cid = reqJson.optString("cid");
            int rtype = reqJson.optInt("mtype");
            if (!Utils.isEmpty(owner) && !Utils.isEmpty(gcode) && !Utils.isEmpty(cid)) {

                AirGamebox gbox = getGamebox(gcode);

                AirChannel ch = ChannelController.dataChannelGet(cid);
                if (ch == null) {
                    ch = new AirChannel();
                    ch.setId(cid);
                    ch.setCreatorId(owner);
                    ch.setCreatorName(owner_name);
                    ch.setDisplayName(reqJson.optString("cname"));
                    ch.setPhotoId(reqJson.optString("cphoto"));
                    ch.setRoleRelation(1);
                    ch.setGameboxCode(gcode);
                    // An unknown channel is stored first, so it can be matched to a session or
                    // removed below.
                    ChannelController.dataChannelAppend(ch);
                }

                List<AirContact> ms = null;
                JSONArray array = reqJson.optJSONArray(JSON_BODY_GAMEBOX_LIST_M);
                boolean me = false;
                if (array != null && array.length() > 0) {
                    ms = new ArrayList<AirContact>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        AirContact m = new AirContact();
                        m.setIpocId(obj.optString("uid"));
                        m.setDisplayName(obj.optString("uname"));
                        m.setPhotoId(obj.optString("uphoto"));
                        ms.add(m);
                        // TextUtils.equals compares safely when either id is null; any match marks
                        // the removal as affecting the current user.
                        if (TextUtils.equals(m.getIpocId(), AccountController.getUserIpocId()))
                            me = true;
                    }
                }
                AirMessage msg = null;
                // When the user was removed but the game is not cached or has no channel list,
                // this test fails and the message branch runs instead.
                if (me && gbox != null && gbox.getChannels() != null) {
                    for (int i = 0; i < gbox.getChannels().size(); i++) {
                        if (TextUtils.equals(gbox.getChannels().get(i).getId(), cid)) {
                            gbox.getChannels().remove(i);
                            break;
                        }
                    }
                    ChannelController.dataChannelRemove(ch.getId());
                }
                else {
                    AirSession s = SessionController.SessionMatchChannel(ch);
                    if (s != null && ms != null) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put(JSON_PUSH_OWNER_ID, owner);
                        jsonObj.put(JSON_PUSH_OWNER_NAME, owner_name);
                        jsonObj.put(JSON_PUSH_OWNER_PHOTO, owner_photo);
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < ms.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put(JSON_PUSH_MEMBER_ID, ms.get(i).getIpocId());
                            obj.put(JSON_PUSH_MEMBER_NAME, ms.get(i).getDisplayName());
                            obj.put(JSON_PUSH_MEMBER_PHOTO, ms.get(i).getPhotoId());
                            jsonArray.put(obj);
                        }
                        jsonObj.put(JSON_PUSH_MEMBER, jsonArray);
                        String payload = jsonObj.toString();
                        msg = MessageController.MessageSystem(s, null, payload, true, 111);
                    }
                }
                // The listener gets the channel, the removed members, the "mtype" flag, whether
                // the user was among them, and the message, which may be null.
                if (ms != null && gameboxListener != null)
                    gameboxListener.onGameboxChannelMemberPushDel(ch, ms, rtype == 0, me, msg);
            }
        } catch (JSONException e) {
        }
    }
    public static void GameboxChannelMemberPushInviteEvent(String req) {

    }
    public static void GameboxChannelMemberPushInviteRejectEvent(String req) {

    }

}
