package com.valrenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.ShadowAirNative;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Test helper of the valrenia tests: starts the SDK over the engine stand-in and records what
 * listeners get. An instance serves the message, contact and resource jobs, with three server
 * accounts (1001 Ann, 1002 Bob, 1003 Carl).
 */
class ValreniaCalls {
    /** each listener call as "name arg,arg" */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** each listener call's arguments */
    final List<Object[]> args = Collections.synchronizedList(new ArrayList<Object[]>());

    /** A new run, logged out, with no dialogs, then logged in as Ann. */
    ValreniaCalls() {
        fresh(() -> {
            EnginePeer.user("1002", "pw2", "Bob");
            EnginePeer.user("1003", "pw3", "Carl");
        });
        login("1001", "pw1");
    }

    /**
     * A new run over an emptied engine stand-in with Ann's account (1001, pw1) and the accounts
     * that peers adds, logged out. The SDK's state outlives a test: this drops the message
     * listener, the cached channels, the sessions (whose codes the emptied engine gives out
     * again) with their messages, and the presence subscription.
     */
    static void fresh(Runnable peers) {
        ShadowAirNative.reset();
        EnginePeer.user("1001", "pw1", "Ann");
        peers.run();
        ValreniaAccount account = ValreniaAccount.getInstance();
        account.ValreNiaInit(RuntimeEnvironment.getApplication(), "127.0.0.1", 4100);
        account.ValreNiaRun();
        account.Logout();
        ValreniaMessage.getInstance().setOnMessageListener(null);
        idle();
        ChannelController.dataChannelsGet().clear();
        ChannelController.dataChannelsMapGet().clear();
        for (AirSession s : new ArrayList<AirSession>(SessionController.SessionListGet())) {
            s.getMessages().clear();
            SessionController.SessionDialogRemove(s);
        }
        SessionController.SessionListGet().clear(); // the channels' sessions
        ValreniaContactPresence.getInstance().ContactPresenceUnsubscribe();
    }

    static void login(String uid, String pwd) {
        ValreniaAccount.getInstance().Login(uid, pwd);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the condition holds (the audio threads run on their own). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static AirContact contact(String ipocid, String name) {
        AirContact c = new AirContact();
        c.setIpocId(ipocid);
        c.setDisplayName(name);
        return c;
    }

    /** The calls whose name starts with the prefix. */
    List<String> calls(String prefix) {
        return calls(calls, prefix);
    }

    /** Of the calls, those whose name starts with the prefix. */
    static List<String> calls(List<String> calls, String prefix) {
        List<String> l = new ArrayList<String>();
        synchronized (calls) {
            for (String c : calls)
                if (c.startsWith(prefix))
                    l.add(c);
        }
        return l;
    }

    /** The calls recorded so far, then forgotten. */
    static List<String> take(List<String> calls) {
        synchronized (calls) {
            List<String> t = new ArrayList<String>(calls);
            calls.clear();
            return t;
        }
    }

    <T> T recorder(Class<T> type) {
        return recorder(type, ValreniaCalls::str, calls, args);
    }

    /**
     * A listener that writes each call as "name arg,arg", each argument as text gives it, into
     * calls, and its arguments into args where args is given.
     */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, Function<Object, String> text, List<String> calls, List<Object[]> args) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            StringBuilder s = new StringBuilder(m.getName());
            for (int i = 0; a != null && i < a.length; i++)
                s.append(i == 0 ? " " : ",").append(text.apply(a[i]));
            calls.add(s.toString());
            if (args != null)
                args.add(a);
            return null;
        });
    }

    /** Messages as from:body, contacts by id, bitmaps by size, drawables and bytes by kind, lists by element. */
    static String str(Object o) {
        if (o instanceof AirMessage)
            return ((AirMessage) o).getIpocidFrom() + ":" + ((AirMessage) o).getBody();
        if (o instanceof AirContact)
            return ((AirContact) o).getIpocId();
        if (o instanceof Bitmap)
            return ((Bitmap) o).getWidth() + "x" + ((Bitmap) o).getHeight();
        if (o instanceof Drawable)
            return "drawable";
        if (o instanceof byte[])
            return ((byte[]) o).length + " bytes";
        if (o instanceof List) {
            List<String> l = new ArrayList<String>();
            for (Object e : (List<?>) o)
                l.add(str(e));
            return l.toString();
        }
        return String.valueOf(o);
    }
}
