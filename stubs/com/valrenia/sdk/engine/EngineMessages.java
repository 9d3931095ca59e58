// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in engine, message area (text and image messages, sending a voice message): sends
 * store the message and deliver it to each receiver (connected peers at once, others kept for
 * their next login when the sender allows it); attachments are kept by resource id. A message to
 * a channel session (its code is the channel id, as the SDK sends it) goes to the channel's
 * members as a channel message (cls 1): those of the channel table (EngineChannels, "C" ids) or
 * of a game channel (EngineGamebox, "G" ids).
 */
class EngineMessages {

    /** attachments (images, voice records, reports) by resource id */
    static final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
    /** peers logged in elsewhere, who receive at once */
    static final Set<String> connected = new HashSet<String>();
    /** what connected peers received, by receiver */
    static final Map<String, List<StructParamMessage>> inbox = new HashMap<String, List<StructParamMessage>>();
    /** members of each dialog session (the logged-in user included), by session code */
    static final Map<String, List<String>> members = new HashMap<String, List<String>>();
    /** voice messages opened by serviceMessageSendDialogOpen, waiting for their record */
    private static final Map<String, Object[]> dialogs = new HashMap<String, Object[]>();

    static String idGenerate() {
        return "" + EngineCore.nextId();
    }

    static String storeBlob(byte[] buf, int len) {
        String resId = "" + EngineCore.nextId();
        byte[] b = new byte[len];
        System.arraycopy(buf, 0, b, 0, len);
        blobs.put(resId, b);
        return resId;
    }

    static String send(int type, String dest, StructUser[] receivers, String text, String extra, int offline) {
        String code = idGenerate();
        deliver(code, type, dest, receivers, text, extra, offline);
        return code;
    }

    /** An image is stored under a url first (14), then sent with the url as its extra. */
    static String sendWithImage(int type, String dest, StructUser[] receivers, String text, byte[] image, int offline) {
        String code = idGenerate();
        StructUrl u = new StructUrl();
        u.code = code;
        u.url = storeBlob(image, image.length);
        EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_IMAGE_UPLOAD, 0, u);
        deliver(code, type, dest, receivers, text, u.url, offline);
        return code;
    }

    /** 13 with the bytes stored under the url, or a failure for an unknown url. */
    static void imageDownload(String mid, String url) {
        StructImage image = new StructImage();
        image.code = mid;
        image.url = url;
        image.buf = blobs.get(url);
        EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_IMAGE_DOWNLOAD, image.buf != null ? 0 : -1, image);
    }

    static String dialogOpen(int type, String dest, StructUser[] receivers, int offline) {
        String code = idGenerate();
        dialogs.put(code, new Object[] { type, dest, receivers, offline });
        return code;
    }

    /** Sends the opened voice message with its length (text) and record resource id. */
    static void dialogExecute(String code, String text, String resId) {
        Object[] d = dialogs.remove(code);
        if (d != null)
            deliver(code, (Integer) d[0], (String) d[1], (StructUser[]) d[2], text, resId, (Integer) d[3]);
    }

    static void dialogClose(String code) {
        dialogs.remove(code);
    }

    /**
     * Delivers a message from the logged-in user and answers 11: accept 0 when every receiver got
     * it, 1 when some are kept offline, a failure when a receiver is offline and the sender
     * allowed no offline sending. A dialog with no code gets one (the pair's code for two). A
     * channel message fails for a sender who is no member (or an unknown channel, the server's
     * "C"/"G" ids included); members away only miss it when offline sending is off.
     */
    private static void deliver(String code, int type, String dest, StructUser[] receivers, String text, String extra, int offline) {
        String me = EngineCore.online;
        StructParamMessage sent = new StructParamMessage();
        sent.m_id = code;
        int result = 0;
        Collection<String> channel = channelMembers(dest);
        if (me == null) {
            result = -1;
        } else if (channel != null || dest != null && (dest.startsWith("C") || dest.startsWith("G"))) {
            sent.m_code = dest;
            if (channel == null || !channel.contains(me))
                result = -1;
            else if (toChannel(dest, channel, code, type, me, text, extra, offline != 0))
                sent.accept = 1;
        } else {
            List<String> to = new ArrayList<String>();
            if (receivers != null) {
                for (StructUser u : receivers)
                    if (!u.ipocid.equals(me) && !to.contains(u.ipocid))
                        to.add(u.ipocid);
            } else if (members.containsKey(dest)) {
                to.addAll(members.get(dest));
                to.remove(me);
            }
            if (dest == null || dest.length() == 0)
                dest = to.size() == 1 ? EngineCore.dialogCode(me, to.get(0)) : idGenerate();
            sent.m_code = dest;
            List<String> all = new ArrayList<String>(to);
            all.add(me);
            members.put(dest, all);
            for (String r : to) {
                StructParamMessage m = message(code, type, dest, me, text, extra, all.size());
                if (connected.contains(r)) {
                    received(r).add(m);
                } else if (EngineCore.user(r) == null || offline == 0) {
                    result = -1;
                } else {
                    EngineCore.keepOffline(r, m);
                    sent.accept = 1;
                }
            }
        }
        sent.state = result == 0 ? 4 : 5;
        EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_SENT, result, sent);
    }

    /** The members of a channel of the channel table or of a game channel, null for an unknown one. */
    static Collection<String> channelMembers(String id) {
        EngineChannels.Channel c = EngineChannels.channel(id);
        EngineGamebox.Channel g = EngineGamebox.channels.get(id);
        return c != null ? c.members.keySet() : g != null ? g.members : null;
    }

    /**
     * A channel message (cls 1, m_code the channel id) from a member to the other members: 10 to
     * the logged-in user, at once to connected peers, kept for the others' next login when keep
     * is set. Returns whether some were kept.
     */
    static boolean toChannel(String id, Collection<String> members, String code, int type, String from, String text, String extra, boolean keep) {
        boolean kept = false;
        for (String r : members) {
            if (r.equals(from) || EngineCore.user(r) == null)
                continue;
            StructParamMessage m = message(code, type, id, from, text, extra, members.size());
            m.cls = 1;
            if (EngineCore.isOnline(r)) {
                EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_RECV, 0, m);
            } else if (connected.contains(r)) {
                received(r).add(m);
            } else if (keep) {
                EngineCore.keepOffline(r, m);
                kept = true;
            }
        }
        return kept;
    }

    static StructParamMessage message(String code, int type, String session, String from, String text, String extra, int count) {
        StructParamMessage m = new StructParamMessage();
        m.type = type;
        m.cls = 0;
        m.m_id = code;
        m.m_code = session;
        m.ipocid = from;
        m.name = EngineCore.user(from).name;
        m.message = text;
        m.messageExtra = extra;
        m.dt_date = EngineCore.date();
        m.dt_time = EngineCore.time();
        m.member_count = count;
        return m;
    }

    static List<StructParamMessage> received(String ipocid) {
        List<StructParamMessage> list = inbox.get(ipocid);
        if (list == null) {
            list = new ArrayList<StructParamMessage>();
            inbox.put(ipocid, list);
        }
        return list;
    }

    static void reset() {
        blobs.clear();
        connected.clear();
        inbox.clear();
        members.clear();
        dialogs.clear();
    }
}
