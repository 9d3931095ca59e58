package com.valrenia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.ShadowAirNative;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirGiftRecord;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirTask;
import com.valrenia.sdk.entity.AirTaskReport;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start of the job tests over the engine stand-in: a fresh engine, user 1001 (Ann) logged in. */
public abstract class ValreniaJobTestBase {
    protected final List<String> calls = new ArrayList<String>();
    protected final ValreniaAccount account = ValreniaAccount.getInstance();

    /** A listener that writes each call as "name arg,arg" into calls. */
    @SuppressWarnings("unchecked")
    protected <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, args) -> {
            StringBuilder s = new StringBuilder(m.getName());
            for (int i = 0; args != null && i < args.length; i++)
                s.append(i == 0 ? " " : ",").append(text(args[i]));
            calls.add(s.toString());
            return null;
        });
    }

    /** What a test compares of a listener's argument. */
    protected static String text(Object o) {
        if (o instanceof List) {
            List<String> t = new ArrayList<String>();
            for (Object e : (List<?>) o)
                t.add(text(e));
            return t.toString();
        }
        if (o instanceof String[])
            return Arrays.toString((String[]) o);
        if (o instanceof AirContactGroup) {
            AirContactGroup g = (AirContactGroup) o;
            List<String> t = new ArrayList<String>();
            for (AirContactGroup c : g.getChildGroups())
                t.add(c.getGroupName());
            return t + text(g.getChildContacts());
        }
        if (o instanceof AirContact)
            return ((AirContact) o).getIpocId() + ":" + ((AirContact) o).getDisplayName();
        if (o instanceof AirChannel)
            return ((AirChannel) o).getId() + ":" + ((AirChannel) o).getDisplayName();
        if (o instanceof AirGamebox)
            return ((AirGamebox) o).getCode() + ":" + ((AirGamebox) o).getName();
        if (o instanceof AirNotice)
            return ((AirNotice) o).getDescription();
        if (o instanceof AirTask)
            return ((AirTask) o).getTaskCode();
        if (o instanceof AirTaskReport)
            return ((AirTaskReport) o).getTime();
        if (o instanceof AirMessage)
            return "message";
        if (o instanceof AirGiftRecord)
            return ((AirGiftRecord) o).getIpocidFrom() + "x" + ((AirGiftRecord) o).getGiftCount();
        return String.valueOf(o);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() {
        ShadowAirNative.reset();
        EnginePeer.user("1001", "pw1", "Ann");
        account.ValreNiaInit(RuntimeEnvironment.getApplication(), "127.0.0.1", 4100);
        account.ValreNiaRun();
        // the controllers' state outlives a test: start logged out, with no channels
        ChannelController.dataChannelsGet().clear();
        ChannelController.dataChannelsMapGet().clear();
        account.Logout();
        idle();
        account.Login("1001", "pw1");
        idle();
    }

    /** The calls recorded so far, then forgotten. */
    protected List<String> take() {
        List<String> t = new ArrayList<String>(calls);
        calls.clear();
        return t;
    }
}
