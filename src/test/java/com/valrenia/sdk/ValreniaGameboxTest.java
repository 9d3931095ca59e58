/*
 * Drives the game-box, task, gift and weibo entry points against the test engine, where
 * EngineGamebox, EngineGifts and EnginePeer set up games, gifts and other users. It checks each
 * listener call through the recorder and take of the base class. Each test registers a recorder,
 * issues calls, lets queued work run with idle, then compares the ordered list of recorded call
 * strings, so the expected order is the order in which the SDK delivered them. The last three
 * tests feed raw server replies through reply and raw pushes through AirEngine.SendMessage, which
 * pins down how their JSON is read.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.idle;
import static com.valrenia.sdk.ValreniaCalls.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrenia.sdk.controller.AirGiftController;
import com.valrenia.sdk.controller.AirTaskController;
import com.valrenia.sdk.controller.AirWeiboController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.EngineGamebox;
import com.valrenia.sdk.engine.EngineGifts;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.listener.GiftChannelListener;
import com.valrenia.sdk.listener.GiftListener;
import com.valrenia.sdk.listener.WeiboListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Game boxes, tasks, gifts and weibo from their public entries
 * over the engine stand-in, each with computed answers and a failure; then GameboxController's
 * JSON rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaGameboxTest extends ValreniaJobTestBase {
    /**
     * The shared singleton; each test sets its own listener on it before calling in.
     */
    private final ValreniaGamebox box = ValreniaGamebox.getInstance();

    @Test
    public void gameboxSyncsListsCreatesJoinsAndLeaves() {
        // Each OnGameboxListener callback becomes one "name args" string, with arguments rendered
        // by text.
        box.setGameboxListener(recorder(OnGameboxListener.class));
        EngineGamebox.game("g1", "Chess");
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob");
        // User 1002 creates and owns Knights, so 1001 is not a member until 1002 approves the join
        // below.
        String knights = bob.gameboxChannel("g1", "Knights");
        // Loads the game list, which the first expected entry records as [g1:Chess]; GameboxGet
        // below reads from it.
        box.GameboxAppSync("g1", ValreniaGamebox.APP_SYNC_ACTION_ALL);
        idle();
        box.GameboxChannelList("g1");
        idle();
        // Rooks is added after Knights in g1's channel list, which is why get(1) finds it.
        box.GameboxChannelOperationCreate("g1", "Rooks", "ours", "");
        idle();
        AirGamebox g1 = box.GameboxGet("g1");
        String rooks = g1.getChannels().get(1).getId();
        assertEquals("Rooks", box.GameboxFindChannel(g1, rooks).getDisplayName());
        // No channel has id "0", so the lookup gives null.
        assertNull(box.GameboxFindChannel(g1, "0"));
        box.GameboxChannelMemberOperation(knights, "g1", ValreniaGamebox.MEMBER_OPR_USER_IN, null);
        idle();
        // The owner's approval reaches 1001 as a member push adding 1001 to Knights.
        bob.gameboxMember(knights, ValreniaGamebox.MEMBER_OPR_OWNER_APPROVE_ACCEPT, "1001");
        idle();
        // Leaving Knights takes it out of g1's local list, which the size check at the end relies
        // on.
        box.GameboxChannelMemberOperation(knights, "g1", ValreniaGamebox.MEMBER_OPR_USER_OUT, null);
        idle();
        // A request by 1002 to join Rooks, which 1001 owns, arrives as an apply push naming the
        // applicant.
        bob.gameboxMember(rooks, ValreniaGamebox.MEMBER_OPR_USER_IN);
        idle();
        // Approving the applicant is followed by a fresh member list holding both users.
        box.GameboxChannelMemberOperation(rooks, "g1", ValreniaGamebox.MEMBER_OPR_OWNER_APPROVE_ACCEPT, new String[] { "1002" });
        idle();
        // These three pushes run without an idle between them; the idle after the g7 query
        // delivers them in the order shown.
        bob.gameboxMember(rooks, ValreniaGamebox.MEMBER_OPR_USER_OUT);
        bob.gameboxMember(knights, ValreniaGamebox.MEMBER_OPR_OWNER_ADD_USER, "1001");
        bob.gameboxDelete(knights);
        box.GameboxChannelList("g7"); // no such game
        idle();
        // The last entry shows an unknown game answered with status 404, an empty list and an
        // empty game id.
        assertEquals(Arrays.asList("onGameboxAppSync 0,[g1:Chess]", "onGameboxChannelList 0,[" + knights + ":Knights],g1",
                "onGameboxChannelOperationCreate 0," + rooks + ":Rooks",
                "onGameboxChannelMemberOperation 0," + knights + ":Knights,2",
                "onGameboxChannelMemberPushAdd " + knights + ":Knights,[1001:Ann],true,message",
                "onGameboxChannelMemberOperation 0," + knights + ":Knights,3",
                "onGameboxChannelMemberPushApply " + rooks + ":Rooks,1002:Bob,message",
                "onGameboxChannelMemberOperation 0," + rooks + ":Rooks,4",
                "onGameboxChannelMemberList 0," + rooks + ":Rooks,[1001:Ann, 1002:Bob]",
                "onGameboxChannelMemberPushDel " + rooks + ":Rooks,[1002:Bob],false,false,message",
                "onGameboxChannelMemberPushAdd " + knights + ":Knights,[1001:Ann],true,message",
                "onGameboxChannelOperationDeletePush " + knights + ":Knights", "onGameboxChannelList 404,[],"), take());
        assertEquals(1, g1.getChannels().size()); // left Knights
    }

    @Test
    public void gameChannelMessagesReachItsMembersAndRefreshTheChannel() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        EngineGamebox.game("g1", "Chess");
        // connect() keeps 1002 online to receive directly; 1003 is never connected, so its
        // messages wait for its login.
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob").connect();
        EnginePeer.user("1003", "pwc", "Cy");
        String knights = bob.gameboxChannel("g1", "Knights");
        // Both 1001 and 1003 become members, so the channel message below concerns both.
        bob.gameboxMember(knights, ValreniaGamebox.MEMBER_OPR_OWNER_ADD_USER, "1001", "1003");
        idle();
        // Drops the calls so far, so the next comparison sees only what the channel message
        // causes.
        take();
        // A member's channel message shows up for 1001 as a refresh of the channel's info.
        bob.sendChannelMessage(knights, "gg");
        idle();
        assertEquals(Arrays.asList("onGameboxChannelInfo true," + knights + ":Knights"), take());
        // Sent by the channel's id, the message reaches the connected owner with that id in
        // m_code.
        ValreniaMessage.getInstance().MessageSend(knights, "wp", false, true);
        idle();
        assertEquals(knights + " wp", bob.received().get(0).m_code + " " + bob.received().get(0).message);
        // Logging in as 1003 replays both kept messages; each refreshes the channel once, hence
        // two equal entries.
        account.Logout();
        login("1003", "pwc"); // both messages were kept for Cy
        assertEquals(Arrays.asList("onGameboxChannelInfo true," + knights + ":Knights",
                "onGameboxChannelInfo true," + knights + ":Knights"), take());
    }

    @Test
    public void anEditSetsWhatItSendsEvenEmpty() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        EngineGamebox.game("g1", "Chess");
        box.GameboxAppSync("g1", ValreniaGamebox.APP_SYNC_ACTION_ALL);
        idle();
        box.GameboxChannelOperationCreate("g1", "Rooks", "ours", "p1");
        idle();
        // Index 0 because no channel list was fetched: g1 holds only the channel just created.
        AirChannel rooks = box.GameboxGet("g1").getChannels().get(0);
        // The empty description and photo id are applied as given rather than skipped, which the
        // last assertion checks on this same AirChannel object.
        box.GameboxChannelOperationEdit("g1", rooks.getId(), "Castles", "", "");
        box.GameboxChannelInfo(rooks.getId());
        idle();
        assertEquals(Arrays.asList("onGameboxAppSync 0,[g1:Chess]", "onGameboxChannelOperationCreate 0," + rooks.getId() + ":Rooks",
                "onGameboxChannelOperationEdit 0," + rooks.getId() + ":Castles", "onGameboxChannelInfo true," + rooks.getId() + ":Castles"), take());
        assertEquals("Castles,,", rooks.getDisplayName() + "," + rooks.getDescription() + "," + rooks.getPhotoId());
    }

    @Test
    public void usesAfterAnIdleIntervalAreReportedToo() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        // idleFor advances the main looper's clock, so delayed work posted within two minutes
        // runs.
        box.GameboxUserFrequencyReport("g1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // a report, then a tick with nothing counted
        // A second use after the idle interval is reported again, giving two successful reports.
        box.GameboxUserFrequencyReport("g1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(Arrays.asList("onGameboxUserFrequencyReport 0", "onGameboxUserFrequencyReport 0"), take());
    }

    @Test
    public void tasksAreDispatchedListedAndReported() {
        AirTaskController t = AirTaskController.getInstance();
        t.setAirTaskListener(recorder(AirTaskController.AirTaskListener.class));
        t.setAirTalkPushListener(recorder(AirTaskController.AirTalkPushListener.class));
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob");
        // The task for 1001 and 1002 reaches 1001 as onTaskDispatch; the next, for 1002 alone,
        // records nothing here.
        String code = bob.dispatchTask("Survey", "north field", "1001", "1002");
        bob.dispatchTask("Other", "", "1002");
        // A report on the first task, returned later by doTaskContentListGet.
        bob.reportTask(code, "half done", "u1");
        idle();
        // The list holds only the first task, since the second was not sent to 1001.
        t.doTaskListGet(0);
        idle();
        // After moving the task to state 2, the same list call comes back empty.
        t.doTaskState(code, 2);
        idle();
        t.doTaskListGet(0);
        // An unknown task code fails with an empty code; the idle below delivers these three calls
        // in order.
        t.doTaskState("T0", 1);
        t.doTaskContentListGet(code);
        idle();
        List<String> got = take();
        assertEquals(Arrays.asList("onTaskDispatch " + code + ",Survey", "onTaskListGet true,[" + code + "]",
                "onTaskState true," + code, "onTaskListGet true,[]", "onTaskState false,"), got.subList(0, 5));
        // text renders a report as its time, matched as 14 digits because its value depends on the
        // clock.
        assertTrue(got.get(5), got.get(5).matches("onTaskContentListGet true,\\[\\d{14}\\]," + code)); // one report
        assertEquals(6, got.size());
    }

    @Test
    public void giftsArePaidFromTheBalance() {
        AirGiftController.SetGiftListener(recorder(GiftListener.class));
        ChannelController.setGiftChannelListener(recorder(GiftChannelListener.class));
        // The third argument is the price in coins, as the balances below show.
        EngineGifts.gift(1, "Rose", 10, 1);
        EngineGifts.gift(2, "Ring", 500, 3);
        EngineGifts.gift(3, "Cake", 30, 2);
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob");
        coins().put("1001", 70); // no purchase here: the test gives Ann her coins
        AirGiftController.giftBox(); // the engine answers later
        idle();
        // A try charges nothing: it reports 40, the balance one cake (30) would leave from 70, and
        // the real send reports the same 40.
        AirGiftController.giftSendTry("1002", "Bob", 3);
        AirGiftController.giftSend("1002", 3, 1, "hi");
        // A ring at 500 is more than the 40 left, so the send fails with 456 and the balance stays
        // 40; two roses at 10 then leave 40 - 20 = 20.
        AirGiftController.giftSend("1002", 2, 1, "hi");
        AirGiftController.giftSend("1002", 1, 2, "hi");
        AirGiftController.giftListMyRecordSent(3, 0, 10);
        // The failed ring leaves no record, so only the rose and cake sends are listed.
        AirGiftController.giftListTopUser("1002", 0, 5); // any gift: counted per gift
        AirGiftController.giftListMyCount();
        idle();
        // a peer's gift in a game channel both are in
        EngineGamebox.game("g1", "Chess");
        String cid = bob.gameboxChannel("g1", "Knights");
        bob.gameboxMember(cid, ValreniaGamebox.MEMBER_OPR_OWNER_ADD_USER, "1001");
        box.GameboxChannelList("g1");
        box.GameboxChannelMemberList("g1", cid);
        idle();
        // Two roses (gift 1, count 2) from 1002 in the shared channel are recorded as
        // eventChannelGift.
        bob.channelGift(cid, 1, 2);
        idle();
        assertEquals(Arrays.asList("GiftSendTryEvent true,3,1002,Bob,40",
                "GiftSendEvent 0,3,1,40", "GiftSendEvent 456,0,1,40", "GiftSendEvent 0,1,2,20",
                "GiftListMyRecordSentEvent true,3,[1001x1 of 3],1", "GiftListTopUserEvent true,0,[1001x2 of 1, 1001x1 of 3],3",
                "GiftListMyCountEvent true", "eventChannelGift 1002,Bob,1,1,2"), take());
        assertEquals(Arrays.asList(1, 3), Arrays.asList(AirGiftController.giftBox().get(0).getGiftId(),
                AirGiftController.giftBox().get(1).getGiftId())); // the box holds gifts 1 and 3 only
    }

    /**
     * Reads the private static coins map of EngineGifts by reflection so the test can set a
     * balance directly; the cast from the generic getStaticField is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> coins() {
        return (Map<String, Integer>) ReflectionHelpers.getStaticField(EngineGifts.class, "coins");
    }

    @Test
    public void weiboSendsThroughBoundCategoriesOnly() {
        AirWeiboController.SetWeiboListener(recorder(WeiboListener.class));
        // Before any binding, info for that category fails with empty token and secret.
        AirWeiboController.WeiboBindInfo(AirWeiboController.WEIBO_BIND_CATEGORY_SINA);
        AirWeiboController.WeiboBindConfirm(AirWeiboController.WEIBO_BIND_CATEGORY_SINA, "tok", "sec");
        // Category 7 is none of the known categories, so confirming it fails with 0 and empty
        // values.
        AirWeiboController.WeiboBindConfirm(7, "tok", "sec");
        AirWeiboController.WeiboBindInfo(AirWeiboController.WEIBO_BIND_CATEGORY_SINA);
        // A send whose categories include the bound one succeeds; the next, to unbound category 3
        // alone, fails.
        AirWeiboController.WeiboSend(new int[] { 1, 2 }, "hello", 0, "", null);
        AirWeiboController.WeiboSend(new int[] { 3 }, "hello", 0, "", null);
        idle();
        assertEquals(Arrays.asList("WeiboBindInfo false,1,,", "WeiboBindConfirm true,1,tok,sec", "WeiboBindConfirm false,0,,",
                "WeiboBindInfo true,1,tok,sec", "WeiboSent true,0,2,0", "WeiboSent false,1,1,1"), take());
    }

    // ---- GameboxController's JSON rules ----

    @Test
    public void channelSearchPagesUntilAShortPage() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        EngineGamebox.game("g1", "Chess");
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob");
        // 22 channels, half of them named Blue, so an unfiltered search gives a full page of 20
        // and then the last 2, and "Blue" matches 11.
        for (int i = 0; i < 22; i++)
            bob.gameboxChannel("g1", i % 2 == 0 ? "Red " + i : "Blue " + i);
        box.GameboxChannelSearch("g1", "");
        idle();
        // The second page is short, so the list now holds all 22 and the flag turns true: no more
        // pages.
        box.GameboxChannelSearchMore();
        idle();
        box.GameboxChannelSearch("g1", "Blue");
        idle();
        List<String> got = take();
        assertEquals(3, got.size());
        assertEquals(Arrays.asList("onGameboxChannelSearch true", "20", "false"), summary(got.get(0)));
        assertEquals(Arrays.asList("onGameboxChannelSearch true", "22", "true"), summary(got.get(1)));
        assertEquals(Arrays.asList("onGameboxChannelSearch true", "11", "true"), summary(got.get(2))); // a new key starts over
    }

    /** name and flag of a search call, with the number of channels between. */
    private static List<String> summary(String call) {
        // Counts by splitting the text between the first '[' and the last ']' on ", "; an empty
        // list still counts as 1, since splitting "" gives one element.
        String list = call.substring(call.indexOf('[') + 1, call.lastIndexOf(']'));
        return Arrays.asList(call.substring(0, call.indexOf(',')), "" + list.split(", ").length, call.substring(call.lastIndexOf(',') + 1));
    }

    @Test
    public void repliesKeepStateWhenEmptyAndReadTheRequest() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        // Code 8030 carries the app list under key g; each entry gives a game's gid and name.
        reply("8030", 0, "{}", "{\"g\":[{\"gid\":\"g1\",\"name\":\"Chess\"}]}");
        reply("8030", 0, "{}", "{\"g\":[]}"); // keeps the list
        reply("8031", 0, "{\"tid\":\"1002\"}", "{\"g\":[{\"gid\":\"g5\",\"name\":\"Go\"}]}"); // another user's games
        reply("8041", 0, "{}", "{\"g\":[{\"cid\":\"5\"}]}"); // no gid in the request: nothing read
        // A request that is not JSON still reports the create, but with no channel, which text
        // prints as null.
        reply("8042", 0, "not json", "{\"cid\":\"6\"}");
        // Type 0 in the request is a create: the name comes from the request and the id from the
        // response, and the channel joins g1, as the last assertion finds.
        reply("8042", 0, "{\"gid\":\"g1\",\"type\":0,\"cname\":\"Pawns\"}", "{\"cid\":\"6\"}");
        // Type 1 is a delete; the reply's status 500 and the request's cid are passed on as given.
        reply("8042", 500, "{\"gid\":\"g1\",\"type\":1,\"cid\":\"6\"}", "{}");
        assertEquals(Arrays.asList("onGameboxAppSync 0,[g1:Chess]", "onGameboxAppSync 0,[g1:Chess]",
                "onGameboxUserOwn 0,1002,[g5:Go]", "onGameboxChannelList 0,[],", "onGameboxChannelOperationCreate 0,null",
                "onGameboxChannelOperationCreate 0,6:Pawns", "onGameboxChannelOperationDelete 500,6"), take());
        assertEquals("[g1:Chess]", text(box.getGameAppList()));
        assertEquals("6:Pawns", text(box.GameboxFindChannel(box.GameboxGet("g1"), "6")));
    }

    /**
     * Hands the SDK a raw content push of the given type, as if it came from the server.
     */
    private static void push(int type, String json) {
        AirEngine.SendMessage(AirEngine.EVENT_PUSH_CONTENT, type, json);
    }

    @Test
    public void pushesNeedTheirKeysAndMembers() {
        box.setGameboxListener(recorder(OnGameboxListener.class));
        push(141, "{\"iid\":\"1002\",\"gid\":\"g1\",\"cid\":\"8\",\"cname\":\"Rooks\"}"); // no members
        push(144, "{\"gid\":\"g1\",\"cid\":\"8\"}"); // no applicant
        push(143, "{\"iid\":\"1002\",\"gid\":\"g1\",\"cid\":\"9\",\"cname\":\"Gone\"}");
        // The member push carries no channel name, yet the result reads Rooks: the name was kept
        // from push 141 for cid 8, even though that push reported nothing.
        push(142, "{\"iid\":\"1002\",\"gid\":\"g1\",\"cid\":\"8\",\"mtype\":1,\"m\":[{\"uid\":\"1001\",\"uname\":\"Ann\"}]}");
        // Malformed JSON is dropped without any listener call.
        push(143, "not json");
        idle();
        assertEquals(Arrays.asList("onGameboxChannelOperationDeletePush 9:Gone",
                "onGameboxChannelMemberPushDel 8:Rooks,[1001:Ann],false,true,message"), take());
    }
}
