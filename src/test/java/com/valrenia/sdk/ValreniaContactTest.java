/*
 * Drives ValreniaContact through search, add, list, delete, blacklist and follower pushes. Each
 * test starts a ValreniaCalls run with Bob (1002) and Carl (1003) on the server and Ann logged in.
 * start() installs its recorders, clears the last search, reloads the follow list, and drops the
 * recorded calls and arguments. Asserts read calls, where contacts print by id, and read args when
 * the contact or message objects themselves are needed.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.contact;
import static com.valrenia.sdk.ValreniaCalls.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Contacts and blacklist through ValreniaContact over the engine stand-in, then the rules of
 * ContactController that it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaContactTest {
    /**
     * A new helper in each test. Its constructor resets the engine and logs Ann in.
     */
    private ValreniaCalls calls;
    private final ValreniaContact contacts = ValreniaContact.getInstance();

    @Before
    public void start() {
        calls = new ValreniaCalls();
        contacts.setContactListener(calls.recorder(OnContactListener.class));
        contacts.setContactBlacklistListener(calls.recorder(OnContactBlacklistListener.class));
        // The search offset carries over between searches, so it is cleaned before any test runs.
        contacts.ContactSearchClean();
        // Reloads the singleton's cached contacts from this run's emptied server.
        contacts.ContactList(ValreniaContact.CONTACT_RELATION_FOLLOW);
        idle();
        // Both lists are cleared so that indices in the tests start at 0.
        calls.calls.clear();
        calls.args.clear();
    }

    @Test
    public void contactsAreFoundAddedListedDeletedAndBlacklisted() {
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_NAME, "bo");
        idle();
        // The search result list is the call's second argument. Its Bob object is reused for the
        // add and delete, and the server fills in his display name.
        AirContact bob = (AirContact) ((List<?>) calls.args.get(0)[1]).get(0);
        contacts.ContactOperationAdd(bob);
        idle();
        contacts.ContactList(ValreniaContact.CONTACT_RELATION_FOLLOW);
        idle();
        contacts.ContactOperationDel(bob);
        idle();
        AirContact carl = contact("1003", "Carl");
        contacts.ContactBlacklistAdd(carl);
        contacts.ContactBlacklist();
        idle();
        contacts.ContactBlacklistDel(carl);
        idle();
        assertEquals(Arrays.asList("onContactSearch true,[1002],1,true", "onContactOperationAdd true,1002", "onContactListGet [1002]",
                "onContactOperationDel true,1002", "onContactBlacklistAdd true,1003", "onContactBlacklistGet [1003]",
                "onContactBlacklistDel true,1003"), calls.calls);
        assertEquals("Bob", bob.getDisplayName());
        // The delete empties the cached contact list.
        assertEquals(0, contacts.getContacts().size());
    }

    @Test
    public void clearingTheBlacklistListenerKeepsTheContactEvents() {
        // Clearing only the blacklist listener must not cut off the contact listener.
        contacts.setContactBlacklistListener(null);
        contacts.ContactOperationAdd(contact("1002", "Bob"));
        idle();
        assertEquals(Arrays.asList("onContactOperationAdd true,1002"), calls.calls);
    }

    // ---- rules ----

    @Test
    public void unknownUsersAndAbsentContactsFailAndLeaveTheListsAsTheyWere() {
        contacts.ContactOperationAdd(contact("1002", "Bob"));
        contacts.ContactOperationAdd(contact("9999", "Nobody"));
        contacts.ContactOperationDel(contact("1003", "Carl"));
        contacts.ContactBlacklistDel(contact("1001", "Ann"));
        idle();
        // Each failure is reported, and the cached list keeps only the one successful add.
        assertEquals(Arrays.asList("onContactOperationAdd true,1002", "onContactOperationAdd false,9999",
                "onContactOperationDel false,1003", "onContactBlacklistDel false,1001"), calls.calls);
        assertEquals("[1002]", ValreniaCalls.str(contacts.getContacts()));
    }

    @Test
    public void blacklistingDropsTheContact() {
        contacts.ContactOperationAdd(contact("1002", "Bob"));
        idle();
        // Blacklisting a contact moves Bob from the contact list to the blacklist, and a server
        // reload shows him gone as well.
        contacts.ContactBlacklistAdd(contact("1002", "Bob"));
        idle();
        assertEquals("[]", ValreniaCalls.str(contacts.getContacts()));
        assertEquals("[1002]", ValreniaCalls.str(contacts.getContactBlacklist()));
        contacts.ContactList(ValreniaContact.CONTACT_RELATION_FOLLOW);
        idle();
        assertEquals("onContactListGet []", calls.calls.get(calls.calls.size() - 1));
    }

    @Test
    public void searchesComeInPagesOfTwentyUntilAShortPageEndsThem() {
        // 25 users named "User 0" to "User 24" match "user".
        for (int i = 0; i < 25; i++)
            EnginePeer.user("" + (2000 + i), "pw", "User " + i);
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_NAME, "user");
        idle();
        contacts.ContactSearchMore();
        idle();
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_ID, "1003");
        idle();
        // The regex swaps the bracketed list for its size. The first page holds 20 with the flag
        // false; the more-call adds the short page of 5, giving 25 with the flag true.
        assertEquals("onContactSearch true,20,20,false", calls.calls.get(0).replaceAll("\\[.*\\]", "20"));
        assertEquals("onContactSearch true,25,25,true", calls.calls.get(1).replaceAll("\\[.*\\]", "25"));
        // a new search only starts at offset 0 once the results are cleaned
        assertEquals("onContactSearch true,25,25,true", calls.calls.get(2).replaceAll("\\[.*\\]", "25"));
        contacts.ContactSearchClean();
        // After cleaning, the search starts at offset 0 and finds Carl.
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_ID, "1003");
        idle();
        assertEquals("onContactSearch true,[1003],1,true", calls.calls.get(calls.calls.size() - 1));
    }

    @Test
    public void aNewFollowerIsPushedWithAMessageInTheirDialog() {
        // Only the first follow of Ann is pushed, with an empty message from Bob. Carl following
        // Bob brings no push.
        EnginePeer.of("1002").follow("1001");
        EnginePeer.of("1002").follow("1001"); // followed already: no push
        EnginePeer.of("1003").follow("1002"); // Bob is followed, not Ann
        idle();
        assertEquals(Arrays.asList("onContactPush 1002,1002:"), calls.calls);
        AirContact bob = (AirContact) calls.args.get(0)[0];
        AirMessage m = (AirMessage) calls.args.get(0)[1];
        assertEquals("Bob", bob.getDisplayName());
        // The pushed message belongs to the dialog that matches Bob.
        assertSame(SessionController.SessionMatch(bob), m.getSession());
    }

    @Test
    public void listsFollowTheRelation() {
        EnginePeer.of("1002").follow("1001");
        EnginePeer.of("1003").follow("1001");
        // Bob and Carl follow Ann, and Ann adds Carl. Only Carl is on the friends list, with
        // relation 5.
        contacts.ContactOperationAdd(contact("1003", "Carl"));
        idle();
        contacts.ContactList(ValreniaContact.CONTACT_RELATION_FIRENDS);
        idle();
        assertEquals(Arrays.asList("onContactListGet [1003]"), calls.calls("onContactListGet"));
        assertEquals(5, contacts.getContacts().get(0).getRelation());
        // Relation 1 lists both followers, each with relation 1.
        contacts.ContactList(1);
        idle();
        assertEquals("onContactListGet [1002, 1003]", calls.calls.get(calls.calls.size() - 1));
        assertEquals(1, contacts.getContacts().get(0).getRelation());
    }
}
