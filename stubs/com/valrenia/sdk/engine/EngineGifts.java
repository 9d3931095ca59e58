// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, gifts and coins (coin events): the server's gift catalogue (a setting),
 * each user's coin balance, the gifts sent (paid in coins) and coin transfers; a card charge is
 * refused. A peer's gift in a game channel comes as 109 to the members logged in.
 */
public class EngineGifts {
    static class Gift {
        int id, price, level;
        String name;
    }

    static class Record {
        String from, to, date, content;
        int giftId, count;
    }

    static final Map<Integer, Gift> catalog = new LinkedHashMap<Integer, Gift>();
    static final Map<String, Integer> coins = new HashMap<String, Integer>();
    static final List<Record> records = new ArrayList<Record>();

    /** A gift of the server's catalogue, with its price in coins and its level. */
    public static void gift(int id, String name, int price, int level) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.price = price;
        g.level = level;
        catalog.put(id, g);
    }

    static int coins(String uid) {
        Integer c = coins.get(uid);
        return c == null ? 0 : c;
    }

    static StructGifts gifts(int giftId, List<StructGift> list) {
        StructGifts g = new StructGifts();
        g.giftId = giftId;
        g.mcoin = coins(EngineCore.online);
        g.gifts = list.toArray(new StructGift[0]);
        return g;
    }

    /** 116: the catalogue, with the count of each gift the user has received. */
    static int listGet() {
        if (EngineCore.online == null) {
            EngineCore.post(AirEngine.EVENT_GIFT_LIST_GET, -1, null);
            return 0;
        }
        List<StructGift> list = new ArrayList<StructGift>();
        for (Gift g : catalog.values()) {
            StructGift s = new StructGift();
            s.giftId = g.id;
            s.display = g.name;
            s.flag = g.level;
            s.mcoin = g.price;
            for (Record r : records)
                s.giftCount += r.giftId == g.id && r.to.equals(EngineCore.online) ? r.count : 0;
            list.add(s);
        }
        EngineCore.post(AirEngine.EVENT_GIFT_LIST_GET, 0, gifts(0, list));
        return 0;
    }

    /** 110: paid in coins; 431 no such user, 455 no such gift, 456 not enough coins. tip = the coins left. */
    static int send(String to, int giftId, int count, String roomId, String content, int toAll) {
        String me = EngineCore.online;
        Gift g = catalog.get(giftId);
        int code = me == null || EngineCore.user(to) == null ? 431 : g == null ? 455
                : coins(me) < g.price * count ? 456 : 0;
        if (code == 0) {
            coins.put(me, coins(me) - g.price * count);
            Record r = new Record();
            r.from = me;
            r.to = to;
            r.giftId = giftId;
            r.count = count;
            r.content = content;
            r.date = EngineCore.date();
            records.add(r);
        }
        StructGifts s = gifts(giftId, Collections.<StructGift>emptyList());
        s.giftNumCount = count;
        s.tip = "" + coins(me);
        EngineCore.post(AirEngine.EVENT_GIFT_SEND, code, s);
        return 0;
    }

    /** 111: whether one gift can be paid; tip = the coins that would be left. */
    static int sendTry(String to, String toName, int giftId) {
        Gift g = catalog.get(giftId);
        int left = coins(EngineCore.online) - (g == null ? 0 : g.price);
        StructGifts s = gifts(giftId, Collections.<StructGift>emptyList());
        s.toid = to;
        s.toname = toName;
        s.tip = "" + left;
        EngineCore.post(AirEngine.EVENT_GIFT_SEND_TRY, g != null && left >= 0 ? 0 : -1, s);
        return 0;
    }

    static StructGift gift(Record r) {
        StructGift s = new StructGift();
        s.giftId = r.giftId;
        s.giftCount = r.count;
        s.ipocidFrom = r.from;
        s.ipocidTo = r.to;
        s.display = EngineGamebox.name(r.from);
        s.date = r.date;
        s.content = r.content;
        return s;
    }

    /** 112: who gave a user the most of a gift (0 = any), the top count senders, counted per gift. */
    static int topUser(String to, int giftId, int top) {
        Map<String, StructGift> by = new LinkedHashMap<String, StructGift>();
        for (Record r : records) {
            if (r.to.equals(to) && (giftId == 0 || r.giftId == giftId)) {
                StructGift s = by.get(r.from + "," + r.giftId);
                if (s == null)
                    by.put(r.from + "," + r.giftId, gift(r));
                else
                    s.giftCount += r.count;
            }
        }
        List<StructGift> list = new ArrayList<StructGift>(by.values());
        Collections.sort(list, (a, b) -> b.giftCount - a.giftCount);
        EngineCore.post(AirEngine.EVENT_GIFT_LIST_TOP_USER, 0, gifts(giftId, list.subList(0, Math.min(top, list.size()))));
        return 0;
    }

    /** 113: the gifts the user has received, counted per gift. */
    static int listCount() {
        Map<Integer, StructGift> by = new LinkedHashMap<Integer, StructGift>();
        for (Record r : records) {
            if (r.to.equals(EngineCore.online)) {
                StructGift s = by.get(r.giftId);
                if (s == null) {
                    s = gift(r);
                    s.flag = catalog.get(r.giftId).level;
                    by.put(r.giftId, s);
                } else {
                    s.giftCount += r.count;
                }
            }
        }
        EngineCore.post(AirEngine.EVENT_GIFT_LIST_COUNT, EngineCore.online == null ? -1 : 0, gifts(0, new ArrayList<StructGift>(by.values())));
        return 0;
    }

    /** 114/115: the records the user received or sent of a gift (0 = any), from begin, count of them. */
    static int records(boolean received, int giftId, int begin, int count) {
        List<StructGift> list = new ArrayList<StructGift>();
        int n = 0;
        for (Record r : records) {
            String who = received ? r.to : r.from;
            if (who.equals(EngineCore.online) && (giftId == 0 || r.giftId == giftId) && n++ >= begin && list.size() < count)
                list.add(gift(r));
        }
        EngineCore.post(received ? AirEngine.EVENT_GIFT_LIST_RECORD_RECV : AirEngine.EVENT_GIFT_LIST_RECORD_SENT,
                EngineCore.online == null ? -1 : 0, gifts(giftId, list));
        return 0;
    }

    /** 109 to the logged-in user when both are members of the game channel. */
    static void channelGift(String from, String roomId, int giftId, int count) {
        EngineGamebox.Channel ch = EngineGamebox.channels.get(roomId);
        Gift g = catalog.get(giftId);
        if (ch == null || g == null || !ch.members.contains(from) || !ch.members.contains(EngineCore.online))
            return;
        StructUserMark m = new StructUserMark();
        m.ipocid = from;
        m.userName = EngineGamebox.name(from);
        m.giftId = giftId;
        m.giftLevel = g.level;
        m.giftCount = count;
        StructParamInfo p = new StructParamInfo();
        p.room_id = roomId;
        p.channelFlag = 1;
        p.userList = new StructUserMark[] { m };
        EngineCore.post(AirEngine.EVENT_GIFT_FROM_CHANNEL, 0, p);
    }

    /** 135: a card charge is a purchase, which the stand-in never makes: always refused. */
    static int coinCharge(String cardNo, String cardPwd, String cardType, int money) {
        EngineCore.post(AirEngine.EVENT_COIN_CHARGE, -1, null);
        return 0;
    }

    /** 136: moves coins to another user; 464 wrong password, 431 no such user, 456 not enough coins. */
    static int coinSend(String password, String to, String content, int amount) {
        String me = EngineCore.online;
        int code = me == null || !EngineCore.user(me).password.equals(password) ? 464
                : EngineCore.user(to) == null ? 431 : amount <= 0 || amount > coins(me) ? 456 : 0;
        if (code == 0) {
            coins.put(me, coins(me) - amount);
            coins.put(to, coins(to) + amount);
        }
        EngineCore.post(AirEngine.EVENT_COIN_SEND, code, null);
        return 0;
    }

    static void reset() {
        catalog.clear();
        coins.clear();
        records.clear();
    }
}
