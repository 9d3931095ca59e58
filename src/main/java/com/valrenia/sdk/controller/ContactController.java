/*
 * Keeps the SDK's contact state in static fields and runs the request and response cycles that
 * fill it. Each request method builds a JSON body with the current user's uid and pwd and passes
 * it to AccountInterface.systemInterface under a command code. The matching Event method later
 * gets the status, the same request string and the response, updates its cache and then notifies
 * the one registered ContactListener. Add and delete calls park the target contact in
 * mContactOperationCache under its id, so the event can find it again from the echoed "tid". The
 * contact list, blacklist, search pages and nearby results each have their own list, and the
 * contact list is mirrored by an id map.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.ContactListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactController {

	
	// contact search types
	public static final int CONTACT_SEARCH_BY_ID = 0;
	public static final int CONTACT_SEARCH_BY_NAME = 1;
	/**
	 * Also the starting value of mContact_ListType, before any list has been loaded.
	 */
	public static final int CONTACT_SEARCH_BY_GAMEBOX = 5;						// game box
	/**
	 * Sent as pcnt and also used to detect the last page: a page with fewer than 20 entries ends
	 * the search.
	 */
	private static final int CONTACT_SEARCH_PAGE_SIZE = 20;		// contact search page size
	private static final int CONTACT_OPR_ADD = 0;		// contact add
	private static final int CONTACT_OPR_DEL = 1;		// contact del
	private static final String JSON_BODY_CONTACT_M = "m";
	private static final String JSON_BODY_CONTACT_M_BIRTH = "birth";
	private static final String JSON_BODY_CONTACT_M_SEX = "sex";
	private static final String JSON_BODY_CONTACT_M_SIGN = "sign";
	private static final String JSON_BODY_CONTACT_REL = "rel";
	private static final String JSON_BODY_CONTACT_SKEY1 = "skey1";
	private static final String JSON_BODY_CONTACT_SKEY2 = "skey2";
	private static final String JSON_BODY_CONTACT_STYPE = "stype";
	private static final String JSON_BODY_CONTACT_PAGE_POS = "ppos";
	private static final String JSON_BODY_CONTACT_PAGE_CNT = "pcnt";
	
	// Contact Listener
	private static ContactListener contactListener = null;
	
	// Contact Busines
	private static DBProxy dbProxy = null;
	/**
	 * Set from the rel of the last list request whose event had status 0 and a non-null response.
	 */
	private static int mContact_ListType = CONTACT_SEARCH_BY_GAMEBOX;
	/**
	 * mContact_ListMap and mContact_List hold the same contacts; every cache method below changes
	 * both, so lookup by id and list order stay in step.
	 */
	private static HashMap<String, AirContact> mContact_ListMap = new HashMap<String, AirContact>();
	private static ArrayList<AirContact> mContact_List = new ArrayList<AirContact>();
	/**
	 * Shared by contact and blacklist add and delete, keyed by id. A second pending operation on
	 * the same id replaces the first entry, and whichever event returns first removes it.
	 */
	private static HashMap<String, AirContact> mContactOperationCache = new HashMap<String, AirContact>();
	private static ArrayList<AirContact> mContact_BlackList = new ArrayList<AirContact>();
	private static List<AirContact> mContactSeachCache = new ArrayList<AirContact>();
	/**
	 * The search type and keyword are stored by ContactSearch and reused by ContactSearchMore to
	 * ask for the next page.
	 */
	private static int mContactSeachCondiBy = CONTACT_SEARCH_BY_ID;
	private static String mContactSeachCondiKeyword = "";
	
	private static List<AirContact> mNearByContacts = new ArrayList<AirContact>();
	/**
	 * When false, the next nearby result with users replaces the list. The event sets it to true,
	 * so a caller must set it back to false to start a new nearby search.
	 */
	public static boolean mNearByContactsIsAppend = false;
	
	public static void SetDbProxy(DBProxy proxy) {
		dbProxy = proxy;
	}
	
	public static void setContactListener(ContactListener listener) {
		contactListener = listener;
	}
	
	/**
	 * Returns null when no contact with this id is cached.
	 */
	public static AirContact getContact(String ipocId) {
		return mContact_ListMap.get(ipocId);
	}
	
	public static int getContactListType() {
		return mContact_ListType;
	}
	
	/**
	 * Returns the live list itself, so its contents change when later events clear and refill it.
	 */
	public static ArrayList<AirContact> getContactList() {
		return mContact_List;
	}
	
	/**
	 * Only adds when the id is not already cached, so a duplicate add is ignored and the existing
	 * entry is kept.
	 */
	private static void cacheContactAdd(AirContact ct) {
		if (ct == null)
			return;
		AirContact con = getContact(ct.getIpocId());
		if (con == null) {
			mContact_List.add(ct);
			mContact_ListMap.put(ct.getIpocId(), ct);
		}
	}
	
	/**
	 * Replaces the first entry with the same id in place, keeping its position; does nothing if
	 * the id is not cached.
	 */
	private static void cacheContactUpdate(AirContact contact) {
	    for (int i = 0; i < mContact_List.size(); i++) {
            if (mContact_List.get(i).getIpocId().equals(contact.getIpocId())) {
                mContact_List.set(i, contact);
                mContact_ListMap.put(mContact_List.get(i).getIpocId(), contact);
                break;
            }
        }
	}
	
	/**
	 * A null list leaves the cache as it is. Null entries are kept in the list but not put in the
	 * map. With duplicate ids the list keeps both entries and the map keeps the later one.
	 */
	private static void cacheContactSet(List<AirContact> cts) {
		if (cts == null)  return;
		mContact_List.clear();
    mContact_List.addAll(cts);
    
    mContact_ListMap.clear();
    for (int i=0; i<mContact_List.size(); i++) {
      AirContact c = mContact_List.get(i);
      if (c != null) {
        mContact_ListMap.put(c.getIpocId(), c);
      }
    }

	}
	
	/**
	 * Returns true only when an entry with this id was found and removed from both collections.
	 */
	private static boolean cacheContactDel(String ipocId) {
		boolean b = false;
		if (mContact_List == null && mContact_List.size() < 0 && ipocId.equals(""))
			return b;
		AirContact ct;
		Iterator<AirContact> iterator = mContact_List.iterator();
		while (iterator.hasNext()) {
			ct = iterator.next();
			if (ct.getIpocId().equals(ipocId)) {
				mContact_List.remove(ct);
				mContact_ListMap.remove(ct.getIpocId());
				b = true;
				// The break stops the loop before the iterator advances again, which an ArrayList
				// would reject after a direct remove.
				break;
			}
		}		
		return b;
	}
	
	public static void cacheContactClean() {
	    if (mContact_List.size() > 0) {
          mContact_List.clear();
	    }
        if (mContact_ListMap.size() > 0) {
          mContact_ListMap.clear();
        }
	}

	/**
	 * Get contact list
	 * @param type contact relation
	 */
	public static void ContactList(int type) {
		// The relation type goes out as rel; ContactListEvent reads it back from the echoed
		// request to set mContact_ListType.
		try {
			JSONObject request = new JSONObject();
			request.put("uid", AccountController.getUserIpocId());				// Ipoc ID
			request.put("pwd", AccountController.getUserPassword());					// Password
			request.put(JSON_BODY_CONTACT_REL, type);					// Relation
			AccountInterface.systemInterface("8010", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the whole contact cache only on status 0 with a non-null response. A missing or
	 * empty "m" array gives an empty list, which clears the cache.
	 */
	public static void ContactListEvent(int codeStatus, String request, String response) {
		if (codeStatus == 0) {
			if (response != null) {
				try {
					// Taken from the request, not the response, and set before the response is
					// parsed, so it changes even if the response is malformed.
					mContact_ListType = new JSONObject(request).optInt(JSON_BODY_CONTACT_REL);
					List<AirContact> cts = new ArrayList<AirContact>();
					JSONObject mJson = new JSONObject(response);
					JSONArray mArray = mJson.optJSONArray(JSON_BODY_CONTACT_M);
					if (mArray != null && mArray.length() > 0) {
						AirContact m;
						for (int i = 0; i < mArray.length(); i++) {
							// getJSONObject throws on an element that is not an object. That skips
							// cacheContactSet, so the previous cache stays whole.
							JSONObject con = mArray.getJSONObject(i);
							if (con != null) {
								m = new AirContact();
								m.setIpocId(con.optString("uid"));
								m.setDisplayName(con.optString("uname"));
								m.setPhotoId(con.optString("uphoto"));
								m.setSex(con.optInt(JSON_BODY_CONTACT_M_SEX));
								m.setBirthday(con.optString(JSON_BODY_CONTACT_M_BIRTH));
								m.setTag(con.optString(JSON_BODY_CONTACT_M_SIGN));
								m.setRelation(con.optInt(JSON_BODY_CONTACT_REL));
								cts.add(m);
							}
						}
					}
					cacheContactSet(cts);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Called on every outcome; on failure the listener gets the unchanged previous list.
		if (contactListener != null)
			contactListener.onContactGetEvent(mContact_List);
	}
	
	/**
	 * Add contact
	 * @param contact contact to add
	 */
	public static void ContactOperationAdd(AirContact contact) {
		// A null contact sends nothing and caches nothing.
		if (contact == null)
			return;
		try {
			JSONObject request = new JSONObject();
			request.put("uid", AccountController.getUserIpocId());					// uid
			request.put("pwd", AccountController.getUserPassword());					// pwd
			request.put("tid", contact.getIpocId());					// tid
			request.put("type", CONTACT_OPR_ADD);			// type, 0:add

			// Stored before the request goes out, so the entry already exists when the matching
			// event looks it up.
			mContactOperationCache.put(contact.getIpocId(), contact);
			AccountInterface.systemInterface("8012", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Del contact
	 * @param contact contact to delete
	 */
	public static void ContactOperationDel(AirContact contact) {
		if (contact == null)
			return;
		try {
			JSONObject request = new JSONObject();
			request.put("uid", AccountController.getUserIpocId());					// uid
			request.put("pwd", AccountController.getUserPassword());					// pwd
			request.put("tid", contact.getIpocId());					// tid
			request.put("type", CONTACT_OPR_DEL);			// type, 1:del

			mContactOperationCache.put(contact.getIpocId(), contact);
			AccountInterface.systemInterface("8012", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the request cannot be parsed, type stays at add and tid stays at its default. When no
	 * cached contact matches tid, the caches are left alone and the listener is not called.
	 */
	public static void ContactOperationEvent(int codeStatus, String request, String response) {
        int type = CONTACT_OPR_ADD;
        String tid = "";
        try {
            JSONObject req = new JSONObject(request);
            type = req.optInt("type");
            tid = req.optString("tid");
        } catch (Exception e) {
        }
        AirContact contact = mContactOperationCache.get(tid);
        // Removed whatever the status is, so failed operations do not stay in the cache.
        mContactOperationCache.remove(tid);
        
        if (contact != null) {
            // The caches change only on success, while the listener below is told the success flag
            // either way.
            if (codeStatus == 0) {
                switch (type) {
                case CONTACT_OPR_ADD:
                    cacheContactAdd(contact);
                    break;
                case CONTACT_OPR_DEL:
                    cacheContactDel(contact.getIpocId());
                    break;
                }
            }
            
            if (contactListener != null) {
                switch (type) {
                case CONTACT_OPR_ADD:
                    contactListener.onContactAddEvent(codeStatus == 0, contact);
                    break;
                case CONTACT_OPR_DEL:
                    contactListener.onContactDelEvent(codeStatus == 0, contact);
                    break;
                }
            }
        }
	}
	
	/**
	 * Builds a contact from the push owner fields. A message is made only if SessionController
	 * already has a matching session; otherwise the listener gets a null message.
	 */
	public static void ContactPushEvent(StructPush push) {
	    if (push != null) {
	        AirContact contact = new AirContact();
	        contact.setIpocId(push.owner_uid);
	        contact.setDisplayName(push.owner_name);
	        contact.setPhotoId(push.owner_photoid);
	        // if session exist, make message
            AirMessage msg = null;
            AirSession session = SessionController.SessionMatch(contact);
            if (session != null) {
	            msg = MessageController.messageGenerate(session, AirEngine.serviceMessageIdGenerate(), 100, contact, push.content_text);
            }
	        // push
	        if (contactListener != null)
	            contactListener.onContactPush(contact, msg);
	    }
	}

	public static List<AirContact> getContactBlacklist() {
		return mContact_BlackList;
	}

    public static void ContactBlacklist() {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());
            request.put("pwd", AccountController.getUserPassword());
            AccountInterface.systemInterface("8020", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The blacklist is cleared before parsing starts. A response that fails to parse leaves it
     * empty, and a bad element partway through leaves only the entries read before it.
     */
    public static void ContactBlacklistEvent(int codeStatus, String request, String response) {
        if (codeStatus == 0) {
            if (response != null) {
                try {
                    mContact_BlackList.clear();
                    JSONObject mJson = new JSONObject(response);
                    JSONArray mArray = mJson.optJSONArray(JSON_BODY_CONTACT_M);
                    if (mArray != null && mArray.length() > 0) {
                        AirContact m;
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject con = mArray.getJSONObject(i);
                            if (con != null) {
                                m = new AirContact();
                                m.setIpocId(con.optString("uid"));
                                m.setDisplayName(con.optString("uname"));
                                m.setPhotoId(con.optString("uphoto"));
                                m.setSex(con.optInt(JSON_BODY_CONTACT_M_SEX));
                                m.setBirthday(con.optString(JSON_BODY_CONTACT_M_BIRTH));
                                m.setTag(con.optString(JSON_BODY_CONTACT_M_SIGN));
                                m.setRelation(con.optInt(JSON_BODY_CONTACT_REL));
                                mContact_BlackList.add(m);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (contactListener != null)
            contactListener.onContactBlackListEvent(mContact_BlackList);
    }
    
    /**
     * Uses the same operation cache as contact add and delete, so the two kinds of operation on
     * one id share one slot.
     */
    public static void ContactBlacklistOperationAdd(AirContact contact) {
        if (contact == null)
            return;
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());                  // uid
            request.put("pwd", AccountController.getUserPassword());                    // pwd
            request.put("tid", contact.getIpocId());                    // tid
            request.put("type", CONTACT_OPR_ADD);           // type, 0:add
            
            mContactOperationCache.put(contact.getIpocId(), contact);
            AccountInterface.systemInterface("8021", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static void ContactBlacklistOperationDel(AirContact contact) {
        if (contact == null)
            return;
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());                  // uid
            request.put("pwd", AccountController.getUserPassword());                    // pwd
            request.put("tid", contact.getIpocId());                    // tid
            request.put("type", CONTACT_OPR_DEL);           // type, 1:del
            
            mContactOperationCache.put(contact.getIpocId(), contact);
            AccountInterface.systemInterface("8021", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same tid lookup and cache removal as ContactOperationEvent, but on success it changes the
     * blacklist instead.
     */
    public static void ContactBlacklistOperationEvent(int codeStatus, String request, String response) {
        int type = CONTACT_OPR_ADD;
        String tid = "";
        try {
            JSONObject req = new JSONObject(request);
            type = req.optInt("type");
            tid = req.optString("tid");
        } catch (Exception e) {
        }
        AirContact contact = mContactOperationCache.get(tid);
        mContactOperationCache.remove(tid);
        
        if (contact != null) {
            if (codeStatus == 0) {
                switch (type) {
                case CONTACT_OPR_ADD:
                    mContact_BlackList.add(contact);
                    // Blacklisting also removes the contact from the contact list and its map.
                    cacheContactDel(contact.getIpocId());
                    break;
                case CONTACT_OPR_DEL:
                    // List.remove(Object) drops the first element that AirContact's equals matches
                    // with the cached object.
                    mContact_BlackList.remove(contact);
                    break;
                }
            }
            
            if (contactListener != null) {
                switch (type) {
                case CONTACT_OPR_ADD:
                    contactListener.onContactBlackListAddEvent(codeStatus == 0, contact);
                    break;
                case CONTACT_OPR_DEL:
                    contactListener.onContactBlackListDelEvent(codeStatus == 0, contact);
                    break;
                }
            }
        }
    }
    
    /**
     * The call is ignored, and the stored conditions stay unchanged, unless the keyword is not
     * empty and by is one of the three search types.
     */
    public static void ContactSearch(int by, String keyword) {
        if (!Utils.isEmpty(keyword) && (by == CONTACT_SEARCH_BY_ID || by == CONTACT_SEARCH_BY_NAME || by == CONTACT_SEARCH_BY_GAMEBOX)) {
            mContactSeachCondiBy = by;
            mContactSeachCondiKeyword = keyword;
            try {
                JSONObject request = new JSONObject();
                request.put("uid", AccountController.getUserIpocId());                  // uid
                request.put("pwd", AccountController.getUserPassword());                    // pwd
                request.put(JSON_BODY_CONTACT_STYPE, by);                    // stype
                request.put(JSON_BODY_CONTACT_SKEY1, keyword);               // skey
                // The page position is the number of results already cached, so a fresh search
                // only starts at 0 after ContactSearchClean. For example, with 40 cached results
                // ppos is 40.
                request.put(JSON_BODY_CONTACT_PAGE_POS, mContactSeachCache.size());         // ppos
                request.put(JSON_BODY_CONTACT_PAGE_CNT, CONTACT_SEARCH_PAGE_SIZE);           // pcnt
                AccountInterface.systemInterface("8011", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Repeats the last accepted search for the next page: after two full pages the cache holds 40,
     * so it asks for ppos 40 and pcnt 20.
     */
    public static void ContactSearchMore() {
        if (!Utils.isEmpty(mContactSeachCondiKeyword) && (mContactSeachCondiBy == CONTACT_SEARCH_BY_ID || mContactSeachCondiBy == CONTACT_SEARCH_BY_NAME || mContactSeachCondiBy == CONTACT_SEARCH_BY_GAMEBOX)) {
            try {
                JSONObject request = new JSONObject();
                request.put("uid", AccountController.getUserIpocId());                  // uid
                request.put("pwd", AccountController.getUserPassword());                    // pwd
                request.put(JSON_BODY_CONTACT_STYPE, mContactSeachCondiBy);                    // stype
                request.put(JSON_BODY_CONTACT_SKEY1, mContactSeachCondiKeyword);               // skey
                request.put(JSON_BODY_CONTACT_PAGE_POS, mContactSeachCache.size());         // ppos
                request.put(JSON_BODY_CONTACT_PAGE_CNT, CONTACT_SEARCH_PAGE_SIZE);           // pcnt
                AccountInterface.systemInterface("8011", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Tells the listener that the search succeeded and is finished, with an empty list and a count
     * of 0.
     */
    public static void ContactSearchClean() {
        mContactSeachCache.clear();
        if (contactListener != null)
            contactListener.onContactSearchEvent(true, mContactSeachCache, mContactSeachCache.size(), true);
    }
    
    /**
     * When the echoed ppos is 0, the cache is cleared and then refilled; otherwise the page is
     * appended. If ppos is missing, getInt throws, and nothing is parsed.
     */
    public static void ContactSearchEvent(int codeStatus, String request, String response) {
        boolean isFinish = false;
        if (codeStatus == 0) {
            try {
                JSONObject reqJson = new JSONObject(request);
                int pos = reqJson.getInt(JSON_BODY_CONTACT_PAGE_POS);
                if (pos == 0)
                    mContactSeachCache.clear();
                JSONObject mJson = new JSONObject(response);
                JSONArray mArray = mJson.optJSONArray(JSON_BODY_CONTACT_M);
                if (mArray != null) {
                    // For example, 20 results leave isFinish false and 13 set it true. A missing
                    // "m" array also ends the search.
                    if (mArray.length() == 0 || mArray.length() < CONTACT_SEARCH_PAGE_SIZE)
                        isFinish = true;
                    AirContact m;
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject con = mArray.getJSONObject(i);
                        if (con != null) {
                            m = new AirContact();
                            m.setIpocId(con.optString("uid"));
                            m.setDisplayName(con.optString("uname"));
                            m.setPhotoId(con.optString("uphoto"));
                            m.setSex(con.optInt(JSON_BODY_CONTACT_M_SEX));
                            m.setBirthday(con.optString(JSON_BODY_CONTACT_M_BIRTH));
                            m.setTag(con.optString(JSON_BODY_CONTACT_M_SIGN));
                            m.setRelation(con.optInt(JSON_BODY_CONTACT_REL));
                            mContactSeachCache.add(m);
                        }
                    }
                } else {
                    isFinish = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On failure the listener gets false, the unchanged cache and isFinish false.
        if (contactListener != null)
            contactListener.onContactSearchEvent(codeStatus == 0, mContactSeachCache, mContactSeachCache.size(), isFinish);
    }

    public static List<AirContact> contactNearbyResult() {
        return mNearByContacts;
    }

    /**
     * Only forwards the query to AirEngine; the results arrive later through contactNearbyEvent.
     */
    public static void contactNearby(int sex, String locationX, String locationY, int beginNum, int expetedNum, int isFirst) {
        Log.i(ContactController.class, "contactNearby");
        AirEngine.serviceContactSearchLocation(sex, locationX, locationY, beginNum, expetedNum, isFirst);
    }

    /**
     * contacts stays null on failure or when no users come back, and in that case the cached
     * nearby list is left unchanged.
     */
    public static void contactNearbyEvent(boolean isOk, StructParamInfo info) {
        List<AirContact> contacts = null;
        if (isOk && info != null && info.users != null && info.users.length > 0) {
            contacts = new ArrayList<AirContact>();
            for (int i = 0; i < info.users.length; i++) {
                AirContact con = new AirContact();
                AirContact.ConvertStructUserToContact(con, info.users[i]);
                contacts.add(con);
            }
            if (!mNearByContactsIsAppend)
                mNearByContacts.clear();
            mNearByContacts.addAll(contacts);
            mNearByContactsIsAppend = true;
        }
        if (contactListener != null)
            contactListener.onContactNearByEvent(isOk, contacts);
    }
}
