/*
 * Shared setup for the job tests: before each test it resets the SDK through ValreniaCalls.fresh
 * and logs in user 1001. Each test also gets a recording listener, a way to read and clear the
 * recorded calls, and a way to inject raw server replies. Arguments are rendered by text so
 * expected strings can be written plainly.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.idle;
import static com.valrenia.sdk.ValreniaCalls.login;

import com.valrenia.sdk.controller.AccountInterface;
import com.valrenia.sdk.engine.StructUnifiedInterface;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start of the job tests over the engine stand-in: a fresh engine, user 1001 (Ann) logged in. */
public abstract class ValreniaJobTestBase {
    /**
     * Every recorder of a test appends here; take hands the entries back and empties the list.
     */
    protected final List<String> calls = new ArrayList<String>();
    protected final ValreniaAccount account = ValreniaAccount.getInstance();

    /** A listener that writes each call as "name arg,arg" into calls. */
    protected <T> T recorder(Class<T> type) {
        return ValreniaCalls.recorder(type, ValreniaJobTestBase::text, calls, null);
    }

    /** What a test compares of a listener's argument. */
    protected static String text(Object o) {
        // Lists are rendered element by element, so a list of channels becomes "[id:name,
        // id:name]".
        if (o instanceof List) {
            List<String> t = new ArrayList<String>();
            for (Object e : (List<?>) o)
                t.add(text(e));
            return t.toString();
        }
        if (o instanceof String[])
            return Arrays.toString((String[]) o);
        // A group renders as the list of its child group names followed by its rendered contacts.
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
        // Messages render only as "message", so expected push strings don't depend on their
        // content.
        if (o instanceof AirMessage)
            return "message";
        if (o instanceof AirGiftRecord)
            return ((AirGiftRecord) o).getIpocidFrom() + "x" + ((AirGiftRecord) o).getGiftCount() + " of " + ((AirGiftRecord) o).getGiftId();
        // Anything else, null included, falls back to String.valueOf, which prints null as "null".
        return String.valueOf(o);
    }

    @Before
    public void start() {
        ValreniaCalls.fresh(() -> {});
        // Every test starts logged in as 1001.
        login("1001", "pw1");
    }

    /** The calls recorded so far, then forgotten. */
    protected List<String> take() {
        return ValreniaCalls.take(calls);
    }

    /** Hands the SDK a reply of the server's unified interface. */
    protected static void reply(String code, int status, String request, String response) {
        // Fills a unified-interface struct and passes it straight to the account controller's
        // handler, so the SDK sees a reply without any request having been sent.
        StructUnifiedInterface u = new StructUnifiedInterface();
        u.code = code;
        u.codeStatus = status;
        u.request = request;
        u.response = response;
        AccountInterface.systemInterfaceEvent(u);
    }
}
