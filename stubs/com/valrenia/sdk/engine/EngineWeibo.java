// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, weibo: each user's binds per category (1 sina, 2 tencent, 3 renren) with
 * token and secret, and the posts sent through the bound ones.
 */
class EngineWeibo {
    static final Map<String, StructWeiboBind> binds = new HashMap<String, StructWeiboBind>();
    static final List<String> posts = new ArrayList<String>();

    static StructWeiboBind bind(int category) {
        return EngineCore.online == null ? null : binds.get(EngineCore.online + "/" + category);
    }

    /** 132: the bind of a category, failing when it has none. */
    static void bindInfo(int category) {
        StructWeiboBind b = bind(category);
        if (b == null) {
            b = new StructWeiboBind();
            b.category = category;
        }
        EngineCore.post(AirEngine.EVENT_WEIBO_BIND_INFO, bind(category) != null ? 0 : -1, b);
    }

    /** 133: keeps the token of a known category. */
    static void bindConfirm(int category, String token, String secret) {
        StructWeiboBind b = new StructWeiboBind();
        b.category = category;
        boolean ok = EngineCore.online != null && category >= 1 && category <= 3 && token != null && !token.isEmpty();
        if (ok) {
            b.code_token = token;
            b.code_secret = secret;
            binds.put(EngineCore.online + "/" + category, b);
        }
        EngineCore.post(AirEngine.EVENT_WEIBO_BIND_CONFIRM, ok ? 0 : -1, b);
    }

    /** 134: each asked category is sent (0) when bound, else needs a bind (2); fails when none is sent. */
    static void send(int[] categories, int count, String content, int resType, String resId, byte[] data, int length) {
        int[] sent = new int[4];
        boolean any = false;
        for (int i = 0; i < count; i++) {
            int c = categories[i];
            if (c < 1 || c > 3)
                continue;
            sent[c] = bind(c) != null ? 0 : 2;
            if (bind(c) != null && content != null && !content.isEmpty()) {
                any = true;
                posts.add(c + ":" + content);
            }
        }
        StructWeiboSent s = new StructWeiboSent();
        s.sentSina = sent[1];
        s.sentTencent = sent[2];
        s.sentRenren = sent[3];
        EngineCore.post(AirEngine.EVENT_WEIBO_SENT, any ? 0 : -1, s);
    }

    static void reset() {
        binds.clear();
        posts.clear();
    }
}
