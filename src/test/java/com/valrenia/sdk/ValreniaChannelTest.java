/*
 * Drives ValreniaChannel, ValreniaContactPresence and ChannelController through channel lists,
 * members, online counts, personal channels, alerts, presence, search, subscription, notices and
 * auto-attach. Every test starts with Bob and Cid on the server, Bob's public channel Hikers with
 * Ann and Bob as members, and Ann logged in. Calls are made, the main Looper is run, and the
 * recorded listener calls are compared. The text helper prints channels and contacts by display
 * name, tiny contacts as id:code, and maps and lists element by element. Many rule tests first
 * call loadList, so the channel cache is filled and the earlier calls are dropped.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.idle;
import static com.valrenia.sdk.ValreniaCalls.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.ChannelAttachListener;
import com.valrenia.sdk.listener.ChannelNoticeListener;
import com.valrenia.sdk.listener.ChannelSearchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Channels, personal channels, channel alerts, presence, and channel search and notices
 * through ValreniaChannel, ValreniaContactPresence and ChannelController over
 * the engine stand-in, then the rules of ChannelController and AirChannel they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaChannelTest {
    /**
     * A fresh list for each test instance, shared by every recorder the test installs.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * The singleton's cache outlives a test; fresh clears its channels and sessions before each
     * run.
     */
    private final ValreniaChannel channels = ValreniaChannel.getInstance();
    /**
     * Set inside fresh's peers callback, after the engine reset, so each test gets peers on the
     * emptied server.
     */
    private EnginePeer bob;
    private EnginePeer cid;
    /** Bob's public channel with Ann (the logged-in user) and Bob as members */
    private String hikers;

    /** A listener that writes each call as "name arg,arg" into calls. */
    private <T> T recorder(Class<T> type) {
        // Formats arguments with text; no args list is kept.
        return ValreniaCalls.recorder(type, ValreniaChannelTest::text, calls, null);
    }

    /**
     * Returns the display name of a channel or contact, and id:code for a tiny contact, so a
     * failed member 7777 prints "7777:404". Maps print as {key=value} in their iteration order,
     * lists element by element, and anything else as String.valueOf.
     */
    private static String text(Object o) {
        if (o instanceof AirChannel)
            return ((AirChannel) o).getDisplayName();
        if (o instanceof AirContact)
            return ((AirContact) o).getDisplayName();
        if (o instanceof AirContactTiny)
            return ((AirContactTiny) o).getIpocId() + ":" + ((AirContactTiny) o).getCode();
        if (o instanceof Map) {
            List<String> t = new ArrayList<String>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                t.add(e.getKey() + "=" + text(e.getValue()));
            return "{" + String.join(", ", t) + "}";
        }
        if (o instanceof List) {
            List<String> t = new ArrayList<String>();
            for (Object e : (List<?>) o)
                t.add(text(e));
            return t.toString();
        }
        return String.valueOf(o);
    }

    @Before
    public void start() {
        // fresh resets the engine before it runs this callback, so the users and the channel made
        // here are the only server state besides Ann's account.
        ValreniaCalls.fresh(() -> {
            bob = EnginePeer.user("1002", "pw2", "Bob");
            cid = EnginePeer.user("1003", "pw3", "Cid");
            // createChannel returns the channel's code, which the tests use as its id.
            hikers = bob.createChannel("Hikers", 30);
            EnginePeer.of("1001").joinChannel(hikers);
        });
        // fresh ends logged out, so Ann logs in here.
        login("1001", "pw1");
    }

    /**
     * Fills the cache with every channel type, then clears calls so that a test sees only later
     * events. The list listener stays installed afterwards.
     */
    private void loadList() {
        channels.setOnChannelListListener(recorder(OnChannelListener.class));
        channels.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        calls.clear();
    }

    /**
     * Sets only the id. The SDK fills in the code when it reports the member as failed.
     */
    private static AirContactTiny tiny(String id) {
        AirContactTiny t = new AirContactTiny();
        t.setIpocId(id);
        return t;
    }

    @Test
    public void channelListMembersAndOnlineCountReachTheListener() {
        // Divers must not appear in the list, since Ann is not a member.
        bob.createChannel("Divers", 30); // Ann is no member
        // Bob and Cid both enter Hikers and Ann does not, so the online count is 2.
        bob.markEntered(hikers, true);
        cid.joinChannel(hikers);
        cid.markEntered(hikers, true);
        channels.setOnChannelListListener(recorder(OnChannelListener.class));
        channels.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertEquals(Arrays.asList("onChannelListGet true,[Hikers]", "onChannelOnlineCount {" + hikers + "=2}"), calls);
        calls.clear();
        channels.ChannelMemberGet(hikers);
        // An unknown channel still gets an answer, with an empty member list.
        channels.ChannelMemberGet("9999");
        idle();
        assertEquals(Arrays.asList("onChannelMemberListGet " + hikers + ",[Ann, Bob, Cid]", "onChannelMemberListGet 9999,[]"), calls);
    }

    @Test
    public void aRefusedChannelListIsReportedAndMayBeAskedAgain() {
        channels.setOnChannelListListener(recorder(OnChannelListener.class));
        // With the network closed the list request is refused: the listener gets false with an
        // empty list, and the load-error flag stays set until a later load succeeds.
        AccountController.NetworkConnectionClose();
        channels.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertTrue(channels.isChannelListLoadError());
        AccountController.NetworkConnectionOpen("1001", "pw1");
        channels.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertFalse(channels.isChannelListLoadError());
        // Nobody has entered Hikers here, so its count is 0.
        assertEquals(Arrays.asList("onChannelListGet false,[]", "onChannelListGet true,[Hikers]", "onChannelOnlineCount {" + hikers + "=0}"), calls);
    }

    @Test
    public void personalChannelsAreCreatedRenamedChangedAndDeleted() {
        channels.setOnChannelPersonalListener(recorder(OnChannelPersonalListener.class));
        // Creation still reports result 0. The unknown 7777 comes back as failed with code 404,
        // and the creator Ann joins Bob as a member.
        channels.PersonalChannelCreate("Team", Arrays.asList(tiny("1002"), tiny("7777")));
        idle();
        assertEquals("onChannelPersonalCreate 0,Team,[7777:404]", calls.get(0));
        // fresh emptied the cache and no list was loaded, so the new channel is the only entry.
        AirChannel team = channels.getChannels().get(0);
        assertEquals("[Ann, Bob]", text(team.MembersGet()));
        channels.PersonalChannelRename(team.getId(), "Crew");
        // Adding 1003 reports no failed members ("[]"). Deleting 1003 and the stranger 8888 fails
        // only for 8888, so the members end as Ann and Bob.
        channels.PersonalChannelMemberAdd(team, Arrays.asList(tiny("1003")));
        AirContact gone = new AirContact();
        gone.setIpocId("1003");
        AirContact stranger = new AirContact();
        stranger.setIpocId("8888");
        channels.PersonalChannelMemberDel(team, Arrays.asList(gone, stranger));
        channels.PersonalChannelDelete(team.getId());
        // The second delete finds no channel, so it reports false with a null name.
        channels.PersonalChannelDelete(team.getId());
        idle();
        assertEquals(Arrays.asList("onChannelPersonalRename 0,Crew", "onChannelPersonalMemberAdd 0,Crew,[]",
                "onChannelPersonalMemberDel 0,Crew,[8888:404]", "onChannelPersonalDelete true,Crew",
                "onChannelPersonalDelete false,null"), calls.subList(1, calls.size()));
        assertEquals("[Ann, Bob]", text(team.MembersGet()));
        // A deleted channel is gone from the cache.
        assertNull(channels.ChannelGetByCode(team.getId()));
    }

    @Test
    public void channelAlertIsSentAndAPeersAlertComesAndStops() {
        loadList();
        channels.setOnChannelAlertListener(recorder(OnChannelAlertListener.class));
        // An alert to a channel that Ann belongs to succeeds, and one to an unknown code fails.
        channels.ChannelAlert(hikers);
        channels.ChannelAlert("9999");
        idle();
        // The incoming start reports the channel name, the peer name and the flag given to
        // alertChannel.
        bob.alertChannel(hikers, true);
        idle();
        bob.stopAlert(hikers, false);
        idle();
        assertEquals(Arrays.asList("onChannelAlertSent true", "onChannelAlertSent false",
                "onChannelAlertIncomingStart Hikers,Bob,true", "onChannelAlertIncomingStop"), calls);
    }

    @Test
    public void presenceSubscriptionGivesStatesAndPushesChangesUntilUnsubscribed() {
        // Bob's state is set before subscribing, so the subscription result carries it. Cid at
        // state 0 and the unknown 7777 are left out of that map.
        bob.presence(1);
        ValreniaContactPresence presence = ValreniaContactPresence.getInstance();
        presence.setContactPresenceListener(recorder(OnContactPresenceListener.class));
        presence.ContactPresenceSubscribe("1002,1003,7777");
        idle();
        assertEquals(1, presence.getContactStateById("1002"));
        assertEquals(0, presence.getContactStateById("1003"));
        // A change after subscribing is pushed as id and state.
        cid.presence(2);
        idle();
        assertEquals(2, presence.getContactStateById("1003"));
        presence.ContactPresenceUnsubscribe();
        // After unsubscribing, Bob's change is not pushed and the stored states are forgotten, so
        // 1003 reads 0 again.
        bob.presence(0);
        idle();
        assertEquals(Arrays.asList("onContactPresence true,{1002=1}", "onContactPresence true,1003,2"), calls);
        assertEquals(0, presence.getContactStateById("1003"));
    }

    @Test
    public void channelSearchSubscriptionNoticesAndAttach() {
        String divers = bob.createChannel("Deep Divers", 30);
        bob.createChannel("Climbers", 30);
        ChannelController.setSearchListener(recorder(ChannelSearchListener.class));
        ChannelController.setChannelNoticeListener(recorder(ChannelNoticeListener.class));
        ChannelController.setUserAttachRoomListener(recorder(ChannelAttachListener.class));
        // The search for "divers" matches "Deep Divers" despite the case, but not "Climbers".
        ChannelController.ChannelSearch("divers", 0, 0, 10);
        ChannelController.channelSubscript(divers, true);
        // Subscribing to an unknown channel reports result 445; the real one reports 0.
        ChannelController.channelSubscript("9999", true);
        idle();
        assertEquals(Arrays.asList("onChannelSearchEvent {" + divers + "=Deep Divers}",
                "onChatSubscriptEvent " + divers + ",0", "onChatSubscriptEvent 9999,445"), calls.subList(0, 3));
        // The subscription made Ann a member of Divers, so the loaded list holds it and its notice
        // can be stored.
        loadList();
        ChannelController.channelNoticePut(divers, "meet at 9");
        ChannelController.channelAutoAttachSet(divers);
        ChannelController.channelAutoAttachSet("9999");
        idle();
        // The thread get result is reported after both attach results, and it stores the notice as
        // the channel's first thread.
        assertEquals(Arrays.asList("eventChannelThreadPut true", "onChannelAttachSet true", "onChannelAttachSet false",
                "eventChannelThreadGet true"), calls);
        assertEquals("meet at 9", channels.ChannelGetByCode(divers).getThreadList().get(0).getDescription());
    }

    // ---- rules ----

    @Test
    public void listRefreshKeepsFocusAndDropsLeftChannels() {
        // Ann is in both channels before the list is loaded.
        String divers = bob.createChannel("Divers", 30);
        EnginePeer.of("1001").joinChannel(divers);
        loadList();
        AirChannel h = channels.ChannelGetByCode(hikers);
        h.setFocused(true);
        // Unsubscribing drops Ann from Divers, so the next refresh removes it from the cache.
        ChannelController.channelSubscript(divers, false);
        channels.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertEquals("[Hikers]", text(channels.getChannels()));
        // The refresh reuses the same AirChannel object, so its focus flag survives.
        assertTrue(channels.getChannels().get(0) == h && h.isFocused());
    }

    @Test
    public void onlineCountsFollowEnteredMembersAndRepeatUntilStopped() {
        loadList();
        bob.markEntered(hikers, true);
        // Counts are asked for at once and then every 20000 ms. Idling 20 seconds brings the
        // single repeat that sees Bob gone.
        channels.ChannelOnlineCountGetStart(20000);
        idle();
        assertEquals(1, channels.ChannelGetByCode(hikers).getOnlineNumber());
        bob.markEntered(hikers, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, channels.ChannelGetByCode(hikers).getOnlineNumber());
        channels.ChannelOnlineCountGetStop();
        bob.markEntered(hikers, true);
        // After the stop, 40 seconds bring no further count, although Bob has entered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(Arrays.asList("onChannelOnlineCount {" + hikers + "=1}", "onChannelOnlineCount {" + hikers + "=0}"), calls);
    }

    @Test
    public void loadedMembersAnswerFromTheCacheAndGiveTheCreatorManagement() {
        bob.markEntered(hikers, true); // stays offline in the member list: no session holds the channel
        loadList();
        channels.ChannelMemberGet(hikers);
        idle();
        AirChannel h = channels.ChannelGetByCode(hikers);
        // Bob is the channel's creator here, with state 3 and user type 1. Ann, not being the
        // creator, may not manage the channel.
        assertEquals(3, h.MembersFind("1002").getStateInChat());
        assertEquals(1, h.MembersFind("1002").getCusertype());
        assertTrue(!h.isRoleAllowManage());
        assertEquals("[Ann, Bob]", text(channels.ChannelAllMembers())); // level 0 channel
        cid.joinChannel(hikers);
        calls.clear();
        // Cid joined on the server only, so the cached answer still lists Ann and Bob and comes
        // without idling.
        channels.ChannelMemberGet(hikers); // answered at once, without the engine
        assertEquals(Arrays.asList("onChannelMemberListGet " + hikers + ",[Ann, Bob]"), calls);

        channels.PersonalChannelCreate("Team", new ArrayList<AirContactTiny>());
        idle();
        // Hikers from loadList is at index 0, so the new personal channel is at index 1.
        AirChannel team = channels.getChannels().get(1);
        // Marking the members unloaded makes the next member request go to the engine, whose
        // answer shows Ann as the creator allowed to manage.
        ChannelController.dataChannelGet(team.getId()).setMemberLoaded(false);
        channels.ChannelMemberGet(team.getId());
        idle();
        assertTrue(team.isRoleAllowManage());
    }

    @Test
    public void memberListsSortMeFirstThenContactsOnlineThenByRole() {
        cid.joinChannel(hikers);
        cid.presence(1);
        ValreniaContactPresence.getInstance().ContactPresenceSubscribe("1002,1003");
        loadList();
        channels.ChannelMemberGet(hikers);
        idle();
        // Ann comes first, then Cid, who is subscribed and online, then Bob.
        assertEquals(Arrays.asList("onChannelMemberListGet " + hikers + ",[Ann, Cid, Bob]"), calls);
    }

    @Test
    public void peerPersonalChannelsArePushedIntoTheCacheAndOutAgain() {
        loadList();
        // A personal channel that includes Ann is pushed into the cache with its members, while
        // one without her is not. It is held with room type 3.
        String room = bob.createPersonalChannel("Bob's", "1001", "1003");
        bob.createPersonalChannel("Not mine", "1003");
        idle();
        AirChannel c = channels.ChannelGetByCode(room);
        assertEquals("[Ann, Bob, Cid]", text(c.MembersGet()));
        assertEquals(3, c.getRoomType());
        // Deleting it pushes a notice and removes it from the cache.
        bob.deletePersonalChannel(room);
        idle();
        assertNull(channels.ChannelGetByCode(room));
        assertEquals(Arrays.asList("onChannelPersonalCreateNotify Bob's", "onChannelMemberListGet " + room + ",[Ann, Bob, Cid]",
                "onChannelPersonalDeleteNotify Bob's"), calls);
    }

    @Test
    public void clearingThePersonalListenerKeepsPeerPushesForTheListListener() {
        loadList();
        channels.setOnChannelPersonalListener(recorder(OnChannelPersonalListener.class));
        // The personal listener is cleared. The pushes below still reach the list listener
        // installed by loadList.
        channels.setOnChannelPersonalListener(null);
        String room = bob.createPersonalChannel("Bob's", "1001");
        idle();
        bob.deletePersonalChannel(room);
        idle();
        assertEquals(Arrays.asList("onChannelPersonalCreateNotify Bob's", "onChannelMemberListGet " + room + ",[Ann, Bob]",
                "onChannelPersonalDeleteNotify Bob's"), calls);
    }

    @Test
    public void anAlertStoppedByThePeerIsKeptAsAMessageButATimeoutOrAnUnknownChannelIsNot() {
        loadList();
        channels.setOnChannelAlertListener(recorder(OnChannelAlertListener.class));
        String divers = bob.createChannel("Divers", 30);
        // Divers is not in the loaded list, so its alert brings no listener call.
        EnginePeer.of("1001").joinChannel(divers); // not in the loaded list
        bob.alertChannel(divers, false);
        idle();
        bob.alertChannel(hikers, false);
        idle();
        // A stop with true keeps no message in the channel's session.
        bob.stopAlert(hikers, true);
        idle();
        AirSession s = SessionController.SessionMatchChannel(hikers);
        assertEquals(0, s.getMessages().size());
        bob.alertChannel(hikers, false);
        // A stop with false adds one unread message of type 10 from Bob.
        bob.stopAlert(hikers, false);
        idle();
        assertEquals(1, s.getMessageUnreadCount());
        assertEquals("10 1002", s.getMessages().get(0).getType() + " " + s.getMessages().get(0).getIpocidFrom());
        assertEquals(Arrays.asList("onChannelAlertIncomingStart Hikers,Bob,false", "onChannelAlertIncomingStop",
                "onChannelAlertIncomingStart Hikers,Bob,false", "onChannelAlertIncomingStop"), calls);
    }
}
