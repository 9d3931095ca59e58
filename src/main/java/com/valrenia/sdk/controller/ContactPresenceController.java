/*
 * Tracks user presence states pushed by the engine in two maps. One is for ordinary presence
 * pushes, and the other is for pushes that carry a subscription id (sid not 0). getContactState
 * reads the ordinary map first and falls back to the subscriber map. The subscribe methods
 * remember the kind and data of the last subscription, and clear the subscriber map when switching
 * between organization and custom subscriptions with different data.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.listener.ContactPresenceListener;
import com.valrenia.sdk.util.Utils;

import java.util.HashMap;

public class ContactPresenceController {
	
	// Presence
	private static HashMap<String, Integer> presenceMap = new HashMap<String, Integer>();
	private static HashMap<String, Integer> presenceSubscriberMap = new HashMap<String, Integer>();

	// Contact Listener
	private static ContactPresenceListener contactPresenceListener = null;
	
	// Presence Busines
	private static boolean pCustom = false;
	private static String pCustomData = "";
	public static void setContactPresenceListener(ContactPresenceListener listener) {
		contactPresenceListener = listener;
	}
	
	/**
	 * Returns 0 for an unknown id. A nonzero state in the ordinary map takes precedence over the
	 * subscriber map.
	 */
	public static int getContactState(String ipocid) {
		int state = 0;
		if (presenceMap.containsKey(ipocid)) {
			state = presenceMap.get(ipocid);
		}
		if (state == 0) {
			if (presenceSubscriberMap.containsKey(ipocid)) {
				state = presenceSubscriberMap.get(ipocid);
			}
		}
		return state;
	}
	
	public static void ContactPresenceEvent(StructPush push) {
		String uid = "";
		int ustate = 0;
		if (!(push == null || push.tos == null)) {
			boolean isSubscribe = push.sid != 0;
			// first page of a full presence list resets the cached states
			if (push.presence_type == 0 && push.presence_page == 0) {
				if (!isSubscribe) 
					presenceMap.clear();
				else
					presenceSubscriberMap.clear();				
			}
			for (int i = 0; i < push.tos.length; i++) {
				String ipocId = push.tos[i].ipocid;
				if (!Utils.isEmpty(ipocId)) {
					// States 1 and 2 are stored. Any other state removes the id, so the maps hold
					// only those two values.
					if (push.tos[i].userType == 1 || push.tos[i].userType == 2) {
						if (!isSubscribe) 
							presenceMap.put(ipocId, push.tos[i].userType);
						else
							presenceSubscriberMap.put(ipocId, push.tos[i].userType);
					} else {
						if (!isSubscribe)
							presenceMap.remove(ipocId);
						else
							presenceSubscriberMap.remove(ipocId);
					}
					if (!isSubscribe) {
						ChannelController.ChannelMemberPresenceUpdate(ipocId, push.tos[i].userType);
					}
					// Keeps the last valid entry; an incremental push reports only this one id and
					// state.
					uid = ipocId;
					ustate = push.tos[i].userType;
				}
			}
			if (contactPresenceListener != null) {
				if (push.presence_type == 0)
					contactPresenceListener.onContactPresenceEvent(isSubscribe, isSubscribe ? presenceSubscriberMap : presenceMap);
				else
				    contactPresenceListener.onContactPresenceEvent(isSubscribe, uid, ustate);
			}
		}
	}
	
	 /**
     * Subscribe user presence of an organization
     * 
     * @param orgId organization id
     * @param isIncludingSubOrg subscribe sub organization
     */
    public static void ContactPresenceSubscribe(int orgId, boolean isIncludingSubOrg) {
        // For example, orgId 7 with sub-organizations gives {"org":7, "sub":1}.
        String json = "{\"org\":" + orgId + ", \"sub\":" + ((isIncludingSubOrg) ? 1 : 0) + "}";
        // Subscriber states are cleared only when switching from a custom subscription to
        // different data.
        if (pCustom == true && !TextUtils.equals(pCustomData, json))
            presenceSubscriberMap.clear();
        pCustom = false;
        pCustomData = json;
        AirEngine.servicePresenceSubscribe(false, json);
    }
    
    /**
     * Subscribe user presence with custom data
     * 
     * @param customData custom data
     */
    public static void ContactPresenceSubscribe(String customData) {
        // Mirrors the organization overload: it clears only when switching from an organization
        // subscription to different data.
        if (pCustom == false && !TextUtils.equals(pCustomData, customData))
            presenceSubscriberMap.clear();
        pCustom = true;
        pCustomData = customData;
        AirEngine.servicePresenceSubscribe(true, customData);
    }

    /**
     * Unsubscribe user presence
     */
    public static void ContactPresenceUnsubscribe() {
        AirEngine.servicePresenceUnsubscribe();
        presenceSubscriberMap.clear();
    }

}
