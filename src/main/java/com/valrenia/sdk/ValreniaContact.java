/*
 * Provides one lazily created contact service that forwards contact, blacklist and search requests
 * to ContactController and splits the controller's callbacks between two listeners. List, add,
 * delete, search and push events go to the contact listener. Blacklist list, add and delete events
 * go to the blacklist listener. The controller hook is held while either listener is set, and
 * several callbacks are accepted but dropped.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.ContactListener;

import java.util.List;

public class ValreniaContact implements ContactListener {
    /**
     * Relation and search codes are plain ints. ContactList and ContactSearch forward any int they
     * receive without checking it against these values.
     */
    public static final int CONTACT_RELATION_FOLLOW = 0;
    @SuppressWarnings("unused")
    public static final int CONTACT_RELATION_FANS = 1;
    @SuppressWarnings("unused")
    public static final int CONTACT_RELATION_FIRENDS_AND_FANS = 2;
    public static final int CONTACT_RELATION_FIRENDS = 5;
    public static final int CONTACT_SEARCH_BY_ID = 0;
    public static final int CONTACT_SEARCH_BY_NAME = 1;
    @SuppressWarnings("unused")
    public static final int CONTACT_SEARCH_BY_GAMEBOX = 5;

    /**
     * Created on the first getInstance call rather than when the class loads.
     */
    private static ValreniaContact instance = null;
    private OnContactListener onContactListener = null;
    private OnContactBlacklistListener onContactBlacklistListener = null;

    private ValreniaContact() {

    }

    public static ValreniaContact getInstance() {
        if (instance == null) {
            instance = new ValreniaContact();
        }
        return instance;
    }

    public void setContactListener(OnContactListener listener) {
        this.onContactListener = listener;
        // Both setters share one controller hook. It is unhooked only when both listeners are
        // null, so events for the other listener keep arriving.
        if (onContactListener == null && onContactBlacklistListener == null) {
            ContactController.setContactListener(null);
        } else {
            ContactController.setContactListener(this);
        }
    }

    public void setContactBlacklistListener(OnContactBlacklistListener listener) {
        // Applies the same rule as setContactListener, so the order in which the two listeners are
        // set or cleared does not matter.
        this.onContactBlacklistListener = listener;
        if (onContactListener == null && onContactBlacklistListener == null) {
            ContactController.setContactListener(null);
        } else {
            ContactController.setContactListener(this);
        }
    }

    /**
     * These getters return whatever the controller returns and do not go through either listener.
     */
    public List<AirContact> getContacts() {
        return ContactController.getContactList();
    }

    public List<AirContact> getContactBlacklist() {
        return ContactController.getContactBlacklist();
    }

    public AirContact getContactById(String userId) {
        return ContactController.getContact(userId);
    }

    public void ContactList(int relationType) {
        ContactController.ContactList(relationType);
    }

    public void ContactOperationAdd(AirContact ct) {
        ContactController.ContactOperationAdd(ct);
    }

    public void ContactOperationDel(AirContact ct) {
        ContactController.ContactOperationDel(ct);
    }

    public void ContactBlacklist() {
        ContactController.ContactBlacklist();
    }

    public void ContactBlacklistAdd(AirContact ct) {
        ContactController.ContactBlacklistOperationAdd(ct);
    }

    public void ContactBlacklistDel(AirContact ct) {
        ContactController.ContactBlacklistOperationDel(ct);
    }

    public void ContactSearch(int type, String key) {
        ContactController.ContactSearch(type, key);
    }

    /**
     * Takes no key. Results come back through onContactSearchEvent, the same path as
     * ContactSearch.
     */
    public void ContactSearchMore() {
        ContactController.ContactSearchMore();
    }

    public void ContactSearchClean() {
        ContactController.ContactSearchClean();
    }

    @Override
    public void onContactGetEvent(List<AirContact> contacts) {
        if (onContactListener != null) {
            onContactListener.onContactListGet(contacts);
        }
    }

    @Override
    public void onContactAddEvent(boolean result, AirContact ct) {
        if (onContactListener != null) {
            onContactListener.onContactOperationAdd(result, ct);
        }
    }

    @Override
    public void onContactDelEvent(boolean result, AirContact ct) {
        if (onContactListener != null) {
            onContactListener.onContactOperationDel(result, ct);
        }
    }

    @Override
    public void onContactBlackListEvent(List<AirContact> contacts) {
        if (onContactBlacklistListener != null) {
            onContactBlacklistListener.onContactBlacklistGet(contacts);
        }
    }

    @Override
    public void onContactBlackListAddEvent(boolean result, AirContact ct) {
        if (onContactBlacklistListener != null) {
            onContactBlacklistListener.onContactBlacklistAdd(result, ct);
        }
    }

    @Override
    public void onContactBlackListDelEvent(boolean result, AirContact ct) {
        if (onContactBlacklistListener != null) {
            onContactBlacklistListener.onContactBlacklistDel(result, ct);
        }
    }

    @Override
    public void onContactSearchEvent(boolean result, List<AirContact> contacts, int max, boolean isEnd) {
        if (onContactListener != null) {
            onContactListener.onContactSearch(result, contacts, max, isEnd);
        }
    }

    /**
     * Sync and relation-inform events are accepted but dropped.
     */
    @Override
    public void onContactSyncEvent(List<AirContact> contacts) {

    }

    @Override
    public void onContactRelationInformEvent() {
    }

    /**
     * Pushed contacts arrive together with their message and go only to the contact listener.
     */
    @Override
    public void onContactPush(AirContact contact, AirMessage message) {
        if (onContactListener != null) {
            onContactListener.onContactPush(contact, message);
        }
    }

    /**
     * The callbacks from here to the end of the class are accepted but not passed to any listener.
     */
    @Override
    public void onContactFollowRoom(boolean result, String roomId, String tip) {
    }

    @Override
    public void onContactRemark(boolean result, AirContact contact) {
    }

    @Override
    public void onContactNearByEvent(boolean result, List<AirContact> contacts) {
    }

    @Override
    public void onContactInfoEvent(AirContact contact) {
    }

    @Override
    public void onContactIntegral(AirContact ct) {
    }

}
