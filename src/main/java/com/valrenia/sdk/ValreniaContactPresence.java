/*
 * Provides a lazily created presence service that forwards subscribe, unsubscribe and state
 * lookups to ContactPresenceController and relays presence results to one app listener. The
 * controller hook follows the listener: setting null unhooks this instance, and any other value
 * hooks it.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.listener.ContactPresenceListener;

import java.util.HashMap;

public class ValreniaContactPresence implements ContactPresenceListener {
    private static ValreniaContactPresence instance = null;
    private OnContactPresenceListener onContactPresenceListener = null;

    private ValreniaContactPresence() {

    }

    public static ValreniaContactPresence getInstance() {
        if (instance == null) {
            instance = new ValreniaContactPresence();
        }
        return instance;
    }

    public void setContactPresenceListener(OnContactPresenceListener listener) {
        this.onContactPresenceListener = listener;
        if (listener == null) {
            ContactPresenceController.setContactPresenceListener(null);
        } else {
            ContactPresenceController.setContactPresenceListener(this);
        }
    }

    /**
     * Returns the controller's value directly and does not need a listener.
     */
    public int getContactStateById(String userId) {
        return ContactPresenceController.getContactState(userId);
    }

    /**
     * Both subscribe overloads forward their arguments unchanged. Their results arrive through
     * onContactPresenceEvent only while a listener is set.
     */
    public void ContactPresenceSubscribe(int orgid, boolean flag) {
        ContactPresenceController.ContactPresenceSubscribe(orgid, flag);
    }

    public void ContactPresenceSubscribe(String preset_contacts) {
        ContactPresenceController.ContactPresenceSubscribe(preset_contacts);
    }

    public void ContactPresenceUnsubscribe() {
        ContactPresenceController.ContactPresenceUnsubscribe();
    }

    @Override
    public void onContactPresenceEvent(boolean result, HashMap<String, Integer> presences) {
        if (onContactPresenceListener != null) {
            onContactPresenceListener.onContactPresence(result, presences);
        }
    }

    @Override
    public void onContactPresenceEvent(boolean result, String userId, int status) {
        if (onContactPresenceListener != null) {
            onContactPresenceListener.onContactPresence(result, userId, status);
        }
    }

}
