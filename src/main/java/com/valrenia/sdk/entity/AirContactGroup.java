/*
 * Holds one node of a contact tree: an id and name, child groups, child contacts, a back link to
 * the parent and a loaded flag, all set from outside through plain setters. Contacts are ordered
 * in two steps. First, childContactsSortSeed scores one contact at a time into its chatSortSeed
 * field. Then childContactsSort sorts the child contact list by those scores, highest first. Every
 * contact must be scored before sorting, because the comparator reads only chatSortSeed.
 */
package com.valrenia.sdk.entity;

import android.text.TextUtils;

import com.valrenia.sdk.controller.AccountController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirContactGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private int groupId = 0; // 分组ＩＤ
    private String groupName = ""; // 分组名称
    private List<AirContactGroup> childGroups = new ArrayList<AirContactGroup>();
    private List<AirContact> childContacts = new ArrayList<AirContact>();
    /**
     * Kept apart from childContacts and childGroups; no setter here updates it from the list
     * sizes.
     */
    private int childCount = 0;
    private AirContactGroup parentGroup = null;

    private boolean isLoaded = false;

    /**
     * A state weight and a role weight are added together. Any state difference (50) outweighs the
     * role difference (10), and 1000 beats every sum, whose highest value is 120.
     */
    private final int SORT_SEED_ME = 1000; // 我排最前
    private final int SORT_SEED_STATE_ONLINE = 100; // 在线排前
    private final int SORT_SEED_STATE_OFFLINE = 50; // 不在线排后
    private final int SORT_SEED_ROLE_STATION = 20; // 基站排前
    private final int SORT_SEED_ROLE_USER = 10; // 用户排后
    private ChildContactComparator childContactComparator = new ChildContactComparator();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setChildGroups(List<AirContactGroup> childGroups) {
        this.childGroups = childGroups;
    }

    public List<AirContactGroup> getChildGroups() {
        return childGroups;
    }

    public void setChildContacts(List<AirContact> childContacts) {
        this.childContacts = childContacts;
    }

    public List<AirContact> getChildContacts() {
        return childContacts;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setParentGroup(AirContactGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public AirContactGroup getParentGroup() {
        return parentGroup;
    }


    /**
     * The seed is reset to 0 first, so a repeated call never adds onto an old score. For example,
     * an online station (state 1, type 4) gets 100 + 20 = 120 and an offline user gets 50 + 10 =
     * 60. A contact with state 3 gets only its role weight, 10 or 20. A null contact is ignored.
     */
    public void childContactsSortSeed(AirContact c) {
        if (c != null) {
            c.chatSortSeed = 0;
            if (TextUtils.equals(c.getIpocId(), AccountController.getUserIpocId())) {
                c.chatSortSeed = SORT_SEED_ME;
            } else {
                // 状态权重与角色权重累加
                switch (c.getState()) {
                    case 0:
                        c.chatSortSeed += SORT_SEED_STATE_OFFLINE;
                        break;
                    case 1:
                    case 2:
                        c.chatSortSeed += SORT_SEED_STATE_ONLINE;
                        break;
                    default:
                        break;
                }
                switch (c.getType()) {
                    case 4:
                        c.chatSortSeed += SORT_SEED_ROLE_STATION;
                        break;
                    default:
                        c.chatSortSeed += SORT_SEED_ROLE_USER;
                        break;
                }
            }
        }
    }

    public void childContactsSort() {
        Collections.sort(childContacts, childContactComparator);
    }


    public class ChildContactComparator implements Serializable, Comparator<AirContact> {
        private static final long serialVersionUID = 1L;


        /**
         * Returns -1 when c1 has the larger seed, so higher seeds sort first. Equal seeds return
         * 0, and because Collections.sort is stable they keep their list order.
         */
        @Override
        public int compare(AirContact c1, AirContact c2) {
            int result = 0;
            if (c1.chatSortSeed > c2.chatSortSeed) {
                result = -1;
            } else if (c1.chatSortSeed < c2.chatSortSeed) {
                result = 1;
            }
            return result;
        }
    }
}
