/*
 * Describes one app entry: its code, name, icon and download locations, version, install state,
 * screen position (wX, wY) and a list of channels. channelsSort marks one channel as raised or not
 * through its sortSeed, then reorders the whole channel list with the inner ChannelComparator so
 * raised channels come first. The other members are plain get/set pairs.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirGamebox implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int TYPE_TABLE = 0;
    public static final int TYPE_APP = 1;
    public static final int STATE_OK = 0;
    public static final int STATE_LOST = 1;

    private String groupId;
    private String code = "";
    private String name = "";
    private String iconUrl = "";
    private String iconLocalPath = "";
    private String downloadUrl = "";
    private String version = "";
    /**
     * Only STATE_OK (0) and STATE_LOST (1) are defined for this field; setState accepts any int.
     */
    private int state = 0; // 0. 已安装 1. 需下载
    /**
     * Starts null, unlike the other fields; channelsSort skips sorting until a list has been set.
     */
    private List<AirChannel> channels = null;

    private int startType = TYPE_TABLE;
    private boolean isShow = true;

    private int wX, wY;
    private Comparator<AirChannel> channelComparator = new ChannelComparator();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setChannels(List<AirChannel> channels) {
        this.channels = channels;
    }

    public List<AirChannel> getChannels() {
        return channels;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isShow() {
        return isShow;
    }

    public int getwX() {
        return wX;
    }

    public void setwX(int wX) {
        this.wX = wX;
    }

    public int getwY() {
        return wY;
    }

    public void setwY(int wY) {
        this.wY = wY;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Only the passed channel's seed changes; the others keep theirs. Example: channels A, B and C
     * all have seed 0, and the call passes B with isUp true. B becomes 1 and the list becomes B,
     * A, C, because the stable sort keeps A before C. A later call with B and false sets B back to
     * 0 but leaves it first, since all seeds now tie. A null channel does nothing.
     */
    public void channelsSort(AirChannel c, boolean isUp) {
        if (c != null) {
            if (isUp) {
                c.sortSeed = 1;
            } else {
                c.sortSeed = 0;
            }
            if (channels != null) {
                Collections.sort(channels, channelComparator);
            }
        }
    }

    public class ChannelComparator implements Serializable, Comparator<AirChannel> {
        private static final long serialVersionUID = 1L;


        /**
         * Orders by sortSeed descending: a larger seed returns -1, so it lands earlier in the
         * list.
         */
        @Override
        public int compare(AirChannel c1, AirChannel c2) {
            int result = 0;
            if (c1.sortSeed > c2.sortSeed) {
                result = -1;
            } else if (c1.sortSeed < c2.sortSeed) {
                result = 1;
            }
            return result;
        }
    }
}
