/*
 * Holds one contact's profile, settings and per-channel state as a serializable record. It is
 * filled through its constructors and setters, or in bulk from an engine StructUser by
 * ConvertStructUserToContact. Several setters normalise their input: an empty version becomes "0",
 * a null phone-book name or referrer is ignored, and a channel level is split into tens, fives and
 * ones. A photo list is kept beside photoId and photoCount; setPhotoId, PhotosUpdate and
 * PhotosRemove adjust all three together, and the front entry counts as the current photo. The
 * view-taking methods write the contact's state into Android views supplied by the caller, using
 * resource-id arrays whose index order the caller must follow.
 */
package com.valrenia.sdk.entity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes the whole object graph, so the referenced AirNotice, AirGiftCategory
 * and AirResPhoto objects must also be serializable, or writing the contact throws
 * NotSerializableException.
 */
public class AirContact implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts null, unlike most string fields here, which start as "", and is only read and written
     * through its own accessors.
     */
    private String alphaIndex;

    /**
     * Codes for the type field, which defaults to CONTACT_TYPE_NOMAL; CONTACT_TYPE_UA changes how
     * ConvertStructUserToContact builds the display name.
     */
    public static final int CONTACT_TYPE_UA = 0;
    public static final int CONTACT_TYPE_TEST = 1;
    public static final int CONTACT_TYPE_NOMAL = 2;
    public static final int CONTACT_TYPE_SERVICE = 3;
    public static final int CONTACT_TYPE_STATION = 4;

    public static final int CONTACT_STATE_NONE = 0;
    public static final int CONTACT_STATE_ONLINE = 1;
    public static final int CONTACT_STATE_ONLINE_BG = 2;

    /**
     * SEX_MAN and SEX_WOMEN equal the literals 1 and 2 that matchSexAndAge, getGiftRecvId and
     * getGiftSendId switch on, so those methods follow these values only while the numbers stay
     * the same.
     */
    public static final int SEX_NONE = 0;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMEN = 2;

    /**
     * Role codes for cusertype; CURSETYPE_LISTEN_ONLY is 1000, apart from the 0 to 3 run, so a
     * range check over roles cannot assume the codes are contiguous.
     */
    public static final int CURSETYPE_NONE = 0;
    public static final int CURSETYPE_CREATEER = 1;
    public static final int CURSETYPE_MANAGER = 2;
    public static final int CURSETYPE_USER = 3;
    public static final int CURSETYPE_LISTEN_ONLY = 1000;

    /**
     * Codes for stateInChat start at 1, and a new contact starts at IN_CHAT_STATE_OFFLINE.
     */
    public static final int IN_CHAT_STATE_ONLINE = 1;
    public static final int IN_CHAT_STATE_QUEUE = 2;
    public static final int IN_CHAT_STATE_OFFLINE = 3;

    /**
     * Relation codes are not contiguous (0, 1, 2, 5, 10); CONTACT_RELATION_NONE is the default
     * value of relation.
     */
    public static final int CONTACT_RELATION_FOLLOW = 0;
    public static final int CONTACT_RELATION_FANS = 1;
    public static final int CONTACT_RELATION_FIRENDS_AND_FANS = 2;
    public static final int CONTACT_RELATION_FIRENDS = 5;
    public static final int CONTACT_RELATION_NONE = 10;

    public static final int IPOCID_TYPE_NORMAL = 0;
    public static final int IPOCID_TYPE_LIANG = 1;
    public static final int IPOCID_TYPE_GUAN = 2;
    public static final int IPOCID_TYPE_ZUN = 3;

    /**
     * Codes for refType; matchRef maps UPLINE and DOWNLINE to indexes 0 and 1 of its image array
     * and hides the view for NORMAL.
     */
    public static final int REFTYPE_NORMAL = 0;
    public static final int REFTYPE_UPLINE = 1;
    public static final int REFTYPE_DOWNLINE = 2;

    public static final int CONTACT_PHOTO_SIZE = 64;
    public static final int CONTACT_REMARK_LENGTH = 9;

    /**
     * Leaves every field at its declared default: most strings "", numbers 0, photo, thread and
     * alphaIndex null, and empty gift and photo lists.
     */
    public AirContact() {

    }

    /**
     * Sets only ipocId and displayName; a null argument is stored as given, replacing the ""
     * default.
     */
    public AirContact(String ipocid, String Name) {
        this.ipocId = ipocid;
        displayName = Name;
    }
    
    /**
     * The third argument goes to cusertype, which takes the CURSETYPE_* codes.
     */
    public AirContact(String ipocid, String Name, int cursetype) {
        this.ipocId = ipocid;
        displayName = Name;
        cusertype = cursetype;
    }

    /**
     * 创建一个联系人记录
     *
     * @param userId       用户的ID
     * @param ipocid       IpocId，身份与号码
     * @param displayName  用户的显示名称
     * @param tag          用户的标签
     * @param photo        用户头像
     * @param iPhoneNumber 用户的手机号码
     * @param iEmail       用户的邮箱
     * @param iQq          用户的QQ号
     * @param iMsn         用户的MSN号
     * @param address      用户住址
     * @param birthday     用户生日
     * @param state        用户状态
     * @param age          用户年龄
     * @param sesssionCode Session Code
     */
    public AirContact(int userId, String ipocid, String displayName, String tag, byte[] photo, String iPhoneNumber, String iEmail, String iQq, String iMsn, String address, String birthday, int state, int age, String sesssionCode) {
        // This overload stores userId and age but leaves sex at 0 (SEX_NONE); fields are assigned
        // directly, so no setter normalisation applies and the photo array is kept by reference.
        this.ipocId = ipocid;
        this.userId = userId;
        this.displayName = displayName;
        this.Tag = tag;
        this.photo = photo;
        this.iPhoneNumber = iPhoneNumber;
        this.iEmail = iEmail;
        this.iQq = iQq;
        this.iMsn = iMsn;
        this.address = address;
        this.birthday = birthday;
        this.state = state;
        this.age = age;
        this.sessionCode = sesssionCode;
    }

    /**
     * 创建一个联系人记录
     *
     * @param ipocid       IpocId，身份与号码
     * @param displayName  用户的显示名称
     * @param tag          用户的标签
     * @param photo        用户头像
     * @param iPhoneNumber 用户的手机号码
     * @param iEmail       用户的邮箱
     * @param iQq          用户的QQ号
     * @param iMsn         用户的MSN号
     * @param address      用户的地址
     * @param birthday     用户生日
     * @param state        用户状态
     * @param sex          用户性别
     * @param sesssionCode Session Code
     * @see AirContact SEX_MAN  SEX_WOMEN
     */
    public AirContact(String ipocid, String displayName, String tag, int sex, byte[] photo, String iPhoneNumber, String iEmail, String iQq, String iMsn, String address, String birthday, String sesssionCode, int state) {
        // Unlike the userId overload, this one sets sex but leaves userId and age at 0; note that
        // the parameter order puts the session code before state.
        this.ipocId = ipocid;
        this.displayName = displayName;
        this.Tag = tag;
        this.photo = photo;
        this.iPhoneNumber = iPhoneNumber;
        this.iEmail = iEmail;
        this.iQq = iQq;
        this.iMsn = iMsn;
        this.address = address;
        this.birthday = birthday;
        this.state = state;
        this.sessionCode = sesssionCode;
        this.sex = sex;
    }

    /**
     * 创建一个联系人记录
     *
     * @param ipocid       IpocId，身份与号码
     * @param displayName  用户的显示名称
     * @param tag          用户的标签
     * @param photo        用户头像
     * @param iPhoneNumber 用户的手机号码
     * @param iEmail       用户的邮箱
     * @param iQq          用户的QQ号
     * @param iMsn         用户的MSN号
     * @param address      用户的地址
     * @param birthday     用户生日
     * @param state        用户状态
     * @param sex          用户性别
     * @param sesssionCode Session Code
     * @param pwd          用户的密码
     * @see AirContact SEX_MAN  SEX_WOMEN
     */
    public AirContact(String ipocid, String displayName, String tag, int sex, byte[] photo, String iPhoneNumber, String iEmail, String iQq, String iMsn, String address, String birthday, String sesssionCode, int state, String pwd) {
        // Same as the overload above, plus pwd; all assignments bypass the setters.
        this.ipocId = ipocid;
        this.displayName = displayName;
        this.Tag = tag;
        this.photo = photo;
        this.iPhoneNumber = iPhoneNumber;
        this.iEmail = iEmail;
        this.iQq = iQq;
        this.iMsn = iMsn;
        this.address = address;
        this.birthday = birthday;
        this.state = state;
        this.sessionCode = sesssionCode;
        this.sex = sex;
        this.pwd = pwd;
    }

    /**
     * 获得该联系人的索引标识
     *
     * @return
     */
    public String getAlphaIndex() {
        return alphaIndex;
    }

    /**
     * 设置该联系人的索引标识
     *
     * @param indexTag
     */
    public void setAlphaIndex(String indexTag) {
        alphaIndex = indexTag;
    }

    /**
     * 用户的Ipoc身份与号码
     */
    private String ipocId = "";

    public String getIpocId() {
        return ipocId;
    }

    /**
     * Expects child 0 of parent to be a TextView and child 1 an ImageView, otherwise the casts
     * throw ClassCastException; it shows the image, writes ipocId and sets the text size in scaled
     * pixels. A null parent does nothing.
     */
    public void getIpocId(LinearLayout parent, float size, int[] drawables) {
        if (parent != null) {
            TextView tv = (TextView) parent.getChildAt(0);
            ImageView img = (ImageView) parent.getChildAt(1);
            img.setVisibility(View.VISIBLE);
            tv.setText(ipocId);
            tv.setTextSize(size);
        }
    }

    public void setIpocId(String ipocId) {
        this.ipocId = ipocId;
    }

    /**
     * 用户的邮箱或手机号
     */
    private String user = "";

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * 用户是否已绑定手机或者邮箱
     */
    private boolean userBind = false;

    public void setUserBind(boolean userBind) {
        this.userBind = userBind;
    }

    public boolean isUserBind() {
        return this.userBind;
    }

    /**
     * 用户的ID
     */
    private int userId = 0;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 用户的显示名称
     */
    private String displayName = "";

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 用户标签
     */
    private String Tag = "";

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    /**
     * 该用户的头像
     */
    private byte[] photo = null;

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    /**
     * 该联系人的手机号码
     */
    private String iPhoneNumber = "";

    public String getiPhoneNumber() {
        return iPhoneNumber;
    }

    public void setiPhoneNumber(String iPhoneNumber) {
        this.iPhoneNumber = iPhoneNumber;
    }

    /**
     * 该联系人的邮箱
     */
    private String iEmail = "";

    public String getiEmail() {
        return iEmail;
    }

    public void setiEmail(String iEmail) {
        this.iEmail = iEmail;
    }

    /**
     * 该联系人的QQ号
     */
    private String iQq = "";

    public String getiQq() {
        return iQq;
    }

    public void setiQq(String iQq) {
        this.iQq = iQq;
    }

    /**
     * 该联系人的MSN号
     */
    private String iMsn = "";

    public String getiMsn() {
        return iMsn;
    }

    public void setiMsn(String iMsn) {
        this.iMsn = iMsn;
    }

    /**
     * 该联系人的地址
     */
    private String address = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 该联系人生日信息
     */

    private String birthday = "";

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /***
     * 该联系人的状态
     */
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /***
     * 该联系人在频道中的状态
     */
    private int stateInChat = IN_CHAT_STATE_OFFLINE;

    public int getStateInChat() {
        return stateInChat;
    }

    public void setStateInChat(int state) {
        stateInChat = state;
    }

    /**
     * 该联系人的年龄
     */
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 该联系人的Session Code
     */
    private String sessionCode = "";

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    /**
     * 用户的密码
     */
    private String pwd = "";

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * 该联系人的性别
     */
    private int sex = 0;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 该通联系人的设备Imsi
     */
    private String imsi = "";

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * 该联系人的用户类型
     */
    private int type = CONTACT_TYPE_NOMAL;

    /**
     * 设置用户的类型
     *
     * @param type CONTACT_TYPE_UA | CONTACT_TYPE_NOMAL
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 该联系人的版本
     */
    private String version = "";

    /**
     * Null or empty input is stored as "0", so after any call to this setter the field is never
     * empty.
     */
    public void setVersion(String version) {
        if (version == null || version.length() == 0)
            this.version = "0";
        else
            this.version = version;
    }

    /**
     * The field starts as "", so the first read on a contact whose version was never set rewrites
     * it to "0" before returning it.
     */
    public String getVersion() {
        if (version == null || version.length() == 0)
            version = "0";
        return version;
    }

    /**
     * 该联系人的电话本名称
     */
    private String phoneBookName = "";

    public String getPhoneBookName() {
        return phoneBookName;
    }

    /**
     * Null is ignored and the previous name kept, so a null remark passed in by
     * ConvertStructUserToContact leaves the existing name in place.
     */
    public void setPhoneBookName(String phoneBookName) {
        if (phoneBookName != null)
            this.phoneBookName = phoneBookName;
    }

    private int cusertype = 0;

    public int getCusertype() {
        return cusertype;
    }

    public void setCusertype(int cusertype) {
        this.cusertype = cusertype;
    }

    /**
     * 用户的积分
     */
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * 该关系的根AirNotice
     */
    private AirNotice thread;

    public AirNotice getThread() {
        return thread;
    }

    public void setThread(AirNotice thread) {
        this.thread = thread;
    }

    private String referrer = "";

    public String getReferrer() {
        return referrer;
    }

    /**
     * Null is ignored and the previous referrer kept, in the same way as setPhoneBookName.
     */
    public void setReferrer(String refernce) {
        if (refernce != null)
            this.referrer = refernce;
    }

    private int refType = REFTYPE_NORMAL;

    public int getRefType() {
        return refType;
    }

    public void setRefType(int refType) {
        this.refType = refType;
    }

    /**
     * Acts on the ref argument, not the refType field; imgResIds needs at least two entries for
     * UPLINE and DOWNLINE, and any other code leaves the view's visibility and image untouched.
     */
    public void matchRef(ImageView imgRef, int ref, int[] imgResIds) {
        switch (ref) {
            case REFTYPE_NORMAL:
                imgRef.setVisibility(View.GONE);
                break;
            case REFTYPE_UPLINE:
                imgRef.setVisibility(View.VISIBLE);
                imgRef.setImageResource(imgResIds[0]);
                break;
            case REFTYPE_DOWNLINE:
                imgRef.setVisibility(View.VISIBLE);
                imgRef.setImageResource(imgResIds[1]);
                break;
            default:
                break;
        }
    }

    // imgResIds: 男性图标、男性背景、女性图标、女性背景、无性别背景
    public void matchSexAndAge(ImageView imgSex, View imgBg, int[] imgResIds) {
        // Switches on the sex field, not on an argument; any value other than 1 or 2 hides the sex
        // icon and uses background index 4, so the array needs five entries even for SEX_NONE
        // contacts.
        switch (sex) {
            case 1:
                imgSex.setVisibility(View.VISIBLE);
                imgSex.setImageResource(imgResIds[0]);
                imgBg.setBackgroundResource(imgResIds[1]);
                break;
            case 2:
                imgSex.setVisibility(View.VISIBLE);
                imgSex.setImageResource(imgResIds[2]);
                imgBg.setBackgroundResource(imgResIds[3]);
                break;
            default:
                imgBg.setBackgroundResource(imgResIds[4]);
                imgSex.setVisibility(View.GONE);
                break;
        }
    }

    private String hobby = "";

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby() {
        return hobby;
    }

    private String job = "";

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }

    private String university = "";

    public void setUniversity(String univ) {
        this.university = univ;
    }

    public String getUniversity() {
        return this.university;
    }

    private String corporation = "";

    public void setCorporation(String corp) {
        this.corporation = corp;
    }

    public String getCorporation() {
        return this.corporation;
    }

    // 礼物类型及数量
    private List<AirGiftCategory> giftCategory = new ArrayList<AirGiftCategory>();

    /**
     * Stores the caller's list itself, not a copy; ConvertStructUserToContact later clears and
     * refills whatever list is held here, so a list shared with another contact or caller changes
     * for every holder.
     */
    public void setGiftCategory(List<AirGiftCategory> gift) {
        giftCategory = gift;
    }

    public List<AirGiftCategory> getGiftCategory() {
        return giftCategory;
    }

    // 是否有未读礼物
    private int giftFlag = 0;

    public void setGiftFlag(int flag) {
        giftFlag = flag;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    // 该联系人在聊天室中的礼物标识
    private int giftIdInChannel = 0;

    public void setGiftIdInChannel(int id) {
        giftIdInChannel = id;
    }

    public int getGiftIdInChannel() {
        return giftIdInChannel;
    }

    /**
     * Returns 0 without looking at giftCategory, as do getGiftSentTotal and getGiftStoreTotal.
     */
    public int getGiftRecvTotal() {
        return 0;
    }

    public int getGiftSentTotal() {
        return 0;
    }

    public int getGiftStoreTotal() {
        return 0;
    }

    /**
     * Maps the sex field to a gift id: SEX_MAN gives 2, SEX_WOMEN gives 1 and any other value
     * gives 0. getGiftSendId uses the opposite pairing, so a man receives id 2 and sends id 1.
     */
    public int getGiftRecvId() {
        int giftId = 0;
        switch (sex) {
            case 1:
                giftId = 2;
                break;
            case 2:
                giftId = 1;
                break;
        }
        return giftId;
    }

    /**
     * Mirror of getGiftRecvId: SEX_MAN gives 1, SEX_WOMEN gives 2, other values 0.
     */
    public int getGiftSendId() {
        int giftId = 0;
        switch (sex) {
            case 1:
                giftId = 1;
                break;
            case 2:
                giftId = 2;
                break;
        }
        return giftId;
    }

    /**
     * True as soon as any entry with category 0 has flag 1; a null or empty list, or flags set
     * only on other categories, give false. Every entry must be non-null, because getCategory is
     * called on each one.
     */
    public boolean isGiftRecvNew() {
        if (giftCategory != null) {
            for (int i = 0; i < giftCategory.size(); i++) {
                if (giftCategory.get(i).getCategory() == 0) {
                    if (giftCategory.get(i).getFlag() == 1)
                        return true;
                }
            }
        }
        return false;
    }

    public void updateGift(int category, int giftId, int giftCount) {
    }

    /**
     * Every giftIdInChannel value, unknown ids included, sets black text. The label then falls
     * back from displayName to ipocId to the literal "联系人", moving on whenever Utils.isEmpty
     * reports the earlier value empty.
     */
    public void getDisplayName(TextView tvdisplayName) {
        switch (giftIdInChannel) {
            case 0:
                tvdisplayName.setTextColor(Color.BLACK);
                break;
            case 1:
                tvdisplayName.setTextColor(Color.BLACK);
                break;
            case 2:
                tvdisplayName.setTextColor(Color.BLACK);
                break;
            case 3:
                tvdisplayName.setTextColor(Color.BLACK);
                break;
            case 4:
                tvdisplayName.setTextColor(Color.BLACK);
                break;
            default:
                tvdisplayName.setTextColor(Color.BLACK);
                break;

        }
        tvdisplayName.setText(!Utils.isEmpty(displayName) ? displayName : !Utils.isEmpty(ipocId) ? ipocId : "联系人");
    }

    /**
     * Reads the parts split out by setLevelInChannel: child 2 shows ones, child 1 fives and child
     * 0 tens. For level 27, level10 = 2, level5 = 1 and level1 = 2, so child 0 gets
     * imgLevel10s[1], child 1 imgLevel5s[0] and child 2 imgLevel1s[1].
     */
    public void matchLevelInChannel(LinearLayout llLevels, int[] imgLevel1s, int[] imgLevel5s, int[] imgLevel10s, int imgResNone) {
        ImageView imgLevel1 = (ImageView) llLevels.getChildAt(2);
        ImageView imgLevel5 = (ImageView) llLevels.getChildAt(1);
        ImageView imgLevel10 = (ImageView) llLevels.getChildAt(0);
        // level1 is 0 to 4 by the modulo, so the check admits 1 to 4 and imgLevel1s needs four
        // entries. level5 is at most 1. level10 admits up to 5, so imgLevel10s needs five entries,
        // and a level of 60 or more shows imgResNone in the tens slot.
        imgLevel1.setImageResource(getLevel1() > 0 && getLevel1() < 5 ? imgLevel1s[getLevel1() - 1] : imgResNone);
        imgLevel5.setImageResource(getLevel5() > 0 && getLevel5() < 5 ? imgLevel5s[getLevel5() - 1] : imgResNone);
        imgLevel10.setImageResource(getLevel10() > 0 && getLevel10() <= 5 ? imgLevel10s[getLevel10() - 1] : imgResNone);
    }

    // 本地属性，用于临时标记的设置
    /**
     * 该联系人是否正在加载
     */
    private boolean loading = false;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getIpocidType() {
        return ipocidType;
    }

    public void setIpocidType(int ipoctype) {
        this.ipocidType = ipoctype;
    }

    public boolean isLoading() {
        return loading;
    }

    private boolean weiboSinaBind = false;

    public void setWeiboSinaBind(boolean bind) {
        this.weiboSinaBind = bind;
    }

    public boolean isWeiboSinaBind() {
        return this.weiboSinaBind;
    }

    private boolean weiboTencentBind = false;

    public void setWeiboTencentBind(boolean bind) {
        this.weiboTencentBind = bind;
    }

    public boolean isWeiboTencentBind() {
        return this.weiboTencentBind;
    }

    private boolean weiboRenrenBind = false;

    public void setWeiboRenrenBind(boolean bind) {
        this.weiboRenrenBind = bind;
    }

    public boolean isWeiboRenrenBind() {
        return this.weiboRenrenBind;
    }

    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    private String attachRoom = "";

    public String getAttachRoom() {
        return this.attachRoom;
    }

    public void setAttachRoom(String roomNumber) {
        this.attachRoom = roomNumber;
    }

    private String presence = "";

    public String getPresence() {
        return this.presence;
    }

    public void setPresence(String date) {
        this.presence = date;
    }

    private String location = "";

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Despite the name, only x changes: y's fields are copied onto x and y keeps its own values.
     * Object fields such as photo, thread and giftCategory are shared by reference, so later
     * in-place edits to y's gift list also show on x. photoId is written directly, so x's photos
     * list is not reordered. Fields such as user, pwd, imsi, version, photos, photoCount, relation
     * and the setting flags are not copied.
     */
    public static void swap(AirContact x, AirContact y) {
        if (y != null && x != null) {
            x.ipocId = y.getIpocId();
            x.userId = y.getUserId();
            x.displayName = y.getDisplayName();
            x.Tag = y.getTag();
            x.photo = y.getPhoto();
            x.photoId = y.getPhotoId();
            x.iPhoneNumber = y.getiPhoneNumber();
            x.iEmail = y.getiEmail();
            x.iQq = y.getiQq();
            x.iMsn = y.getiMsn();
            x.address = y.getAddress();
            x.birthday = y.getBirthday();
            x.state = y.getState();
            x.age = y.getAge();
            x.sessionCode = y.getSessionCode();
            x.cusertype = y.getCusertype();
            x.integral = y.getIntegral();
            x.stateInChat = y.getStateInChat();
            x.phoneBookName = y.getPhoneBookName();
            x.sex = y.getSex();
            x.type = y.getType();
            x.thread = y.getThread();
            x.referrer = y.getReferrer();
            x.refType = y.getRefType();
            x.hobby = y.getHobby();
            x.job = y.getJob();
            x.university = y.getUniversity();
            x.corporation = y.getCorporation();
            x.giftCategory = y.getGiftCategory();
            x.giftIdInChannel = y.getGiftIdInChannel();
            x.location = y.location;
            x.ipocidType = y.ipocidType;
            // Going through the setter recomputes level10, level5 and level1 for x; copying
            // levelInChannel alone would leave them at x's old values.
            x.setLevelInChannel(y.getLevelInChannel());
        }
    }

    /**
     * Public and separate from the private sortSeed behind getSortSeed and setSortSeed; swap
     * copies neither.
     */
    public int chatSortSeed = 0;

    /**
     * Copies a StructUser into con through the setters, so their normalisation applies: an empty
     * version becomes "0", a null remark or referrer leaves the old value, and setPhotoId may
     * reorder or seed the photo list. Does nothing if either argument is null.
     */
    public static void ConvertStructUserToContact(AirContact con, StructUser user) {
        if (con != null && user != null) {
            con.setIpocId(user.ipocid);
            con.setPwd(user.password);
            con.setUser(user.user);
            con.setDisplayName(user.name);
            con.setImsi(user.imsi);
            con.setiPhoneNumber(user.iphonenumber);
            con.setiEmail(user.iemail);
            con.setiQq(user.iqq);
            con.setiMsn(user.imsn);
            con.setPhoto(user.photo);
            con.setPhotoId(user.photoId);
            con.setSex(user.sex);
            con.setBirthday(user.birthday);
            con.setType(user.type);
            con.setVersion(user.version);
            con.setRefType(user.refType);
            con.setPhoneBookName(user.remark);
            con.setReferrer(user.referrer);
            con.setAddress(user.address);
            con.setHobby(user.hobby);
            con.setUniversity(user.university);
            con.setCorporation(user.corporation);
            con.setJob(user.trade);
            con.setGiftFlag(user.giftFlag);
            // Runs after setPhotoId, so the count of 1 that setPhotoId may set on an empty list is
            // replaced by user.photoCount.
            con.setPhotoCount(user.photoCount);
            con.setLocation(user.dist);
            con.setPresence(user.date);
            // pwd2 becomes true only when user.pwd2 is exactly 1; any other number gives false.
            con.setPwd2(user.pwd2 == 1 ? true : false);
            con.setIpocidType(user.ipocid_type);
            con.setRelation(user.relation);
            // The tag is replaced only when user.tag is non-null and not blank after trimming, so
            // an empty tag from the engine keeps the existing one.
            if (user.tag != null && (user.tag == null || !user.tag.trim().equals(""))) {
                con.setTag(user.tag);
            }

            // Runs after the name and type have been set from user, so it sees the new values. UA
            // contacts get a leading space; other contacts with a null or blank name show their
            // ipocId instead. For example, name "  " with type 2 and ipocid "1001" becomes "1001".
            if (con.getType() == AirContact.CONTACT_TYPE_UA) {
                con.setDisplayName(" " + con.getDisplayName());
            } else if (con.getDisplayName() == null || (con.getDisplayName() != null && con.getDisplayName().trim().equals(""))) {
                con.setDisplayName(con.getIpocId());
            }

            // Only a non-empty gifts array replaces gift data: the held list is cleared and
            // refilled in place, and each new entry copies id, count, flag and category. A null or
            // empty array keeps the old gifts.
            if (user.gifts != null && user.gifts.length > 0) {
                List<AirGiftCategory> g = con.getGiftCategory();
                g.clear();
                for (int i = 0; i < user.gifts.length; i++) {
                    AirGiftCategory gift = new AirGiftCategory();
                    gift.setGiftId(user.gifts[i].giftId);
                    gift.setGiftCount(user.gifts[i].giftCount);
                    gift.setFlag(user.gifts[i].flag);
                    gift.setCategory(user.gifts[i].category);
                    g.add(gift);
                }
            }
        }
    }

    /**
     * Can differ from photos.size(): setPhotoCount stores any value, while PhotosUpdate and
     * PhotosRemove reset it to the list size.
     */
    private int photoCount = 0;

    public void setPhotoCount(int count) {
        this.photoCount = count;
    }

    public int getPhotoCount() {
        return this.photoCount;
    }

    private String photoId = "";

    public String getPhotoId() {
        return photoId;
    }

    /**
     * With a non-empty list, each entry whose id equals Id moves to the front and becomes the
     * current photo; nothing is added if none matches. With an empty list, an Id that is neither
     * "0" nor blank after trimming becomes a single new entry, and photoCount goes from 0 to 1.
     * Exceptions are swallowed: a null Id on an empty list throws inside and leaves photoId
     * unchanged, while on a non-empty list null is stored.
     */
    public void setPhotoId(String Id) {
        try {
            if (photos.size() > 0) {
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i) != null && photos.get(i).getId() != null && photos.get(i).getId().equals(Id)) {
                        AirResPhoto p = photos.get(i);
                        photos.remove(i);
                        photos.add(0, p);
                    }
                }
            } else if (!Id.trim().equals("0") && !Id.trim().equals("")) {
                AirResPhoto p = new AirResPhoto();
                p.setId(Id);
                photos.add(p);
                if (photoCount == 0)
                    photoCount = 1;
            }
            photoId = Id;
        } catch (Exception e) {
        }
    }

    private List<AirResPhoto> photos = new ArrayList<AirResPhoto>();

    public List<AirResPhoto> getPhotos() {
        return photos;
    }

    /**
     * Returns the index of the first entry whose id equals photoId, or -1 if none does; photoId
     * must be non-null once a non-null entry exists, since equals is called on it.
     */
    public int getPostionByPhotoId(String photoId) {
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i) != null && photoId.equals(photos.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Every entry with a matching id gets noteNum, score and place; if none matches, a new entry
     * is appended. The new entry also becomes photoId only when the list started empty. photoCount
     * always ends equal to the list size: two existing photos plus an unknown id gives 3.
     */
    public void PhotosUpdate(String photoId, int noteNum, String score, int place) {
        if (photos.size() != 0) {
            boolean _new = true;
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i) != null && photos.get(i).getId() != null && photos.get(i).getId().equals(photoId)) {
                    photos.get(i).setNoteNum(noteNum);
                    photos.get(i).setScore(score);
                    photos.get(i).setPlace(place);
                    _new = false;
                }
            }
            if (_new) {
                AirResPhoto p = new AirResPhoto();
                p.setId(photoId);
                p.setNoteNum(noteNum);
                p.setScore(score);
                p.setPlace(place);
                photos.add(p);
            }
        } else {
            AirResPhoto p = new AirResPhoto();
            p.setId(photoId);
            p.setNoteNum(noteNum);
            p.setScore(score);
            p.setPlace(place);
            photos.add(p);
            this.photoId = photoId;
        }

        photoCount = photos.size();
    }

    /**
     * Empties the list only; photoId and photoCount keep their values until set again.
     */
    public void PhotosClean() {
        photos.clear();
    }

    /**
     * Only the first matching entry is removed. If it was at the front, photoId moves to the new
     * first entry, or to "" when the list is now empty. Entries without an id are passed over.
     */
    public void PhotosRemove(String photoId) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) != null && photos.get(i).getId() != null && photos.get(i).getId().equals(photoId)) {
                photos.remove(i);

                if (i == 0) {
                    if (photos.size() > 0)
                        this.photoId = photos.get(0).getId();
                    else
                        this.photoId = "";
                }

                photoCount = photos.size();

                break;
            }
        }
    }

    private int mbill;

    public void setMbill(int mbill) {
        this.mbill = mbill;
    }

    public int getMbill() {
        return mbill;
    }

    private int mcoin;

    public void setMcoin(int mcoin) {
        this.mcoin = mcoin;
    }

    public int getMcoin() {
        return mcoin;
    }

    /**
     * Starts true, as does settingLBSTrack, while settingAttach starts false; the accessors are
     * named isDistrub and setSettingDistrub.
     */
    private boolean settingDistrub = true;

    public void setSettingDistrub(boolean isDistrub) {
        settingDistrub = isDistrub;
    }

    public boolean isDistrub() {
        return settingDistrub;
    }

    /**
     * Read back through getFollow rather than a getter named after the field.
     */
    private int settingFollow = 0;

    public void setSettingFollow(int follow) {
        settingFollow = follow;
    }

    public int getFollow() {
        return settingFollow;
    }

    private boolean settingLBSTrack = true;

    public void setSettingLbsTrack(boolean isLbs) {
        settingLBSTrack = isLbs;
    }

    public boolean isLbsTrack() {
        return this.settingLBSTrack;
    }

    private boolean settingAttach = false;

    public boolean isSettingAttach() {
        return this.settingAttach;
    }

    public void setSettingAttach(boolean bAttachVoice) {
        this.settingAttach = bAttachVoice;
    }

    private int sortSeed = 0;

    private boolean pwd2 = false;

    public void setPwd2(boolean pwd2) {
        this.pwd2 = pwd2;
    }

    public boolean isPwd2() {
        return this.pwd2;
    }

    /**
     * levelInChannel is the stored total; level10, level5 and level1 are derived from it and
     * change only through setLevelInChannel.
     */
    private int levelInChannel = 0;
    private int level10 = 0;
    private int level5 = 0;
    private int level1 = 0;

    /**
     * Splits the level into tens, then into fives and ones of the remainder: 37 gives level10 = 3,
     * remainder 7, level5 = 1 and level1 = 2, so 3*10 + 1*5 + 2 = 37. Java division truncates
     * toward zero, so a negative level such as -7 gives 0, -1 and -2, which matchLevelInChannel
     * shows as imgResNone.
     */
    public void setLevelInChannel(int levelInChannel) {
        this.levelInChannel = levelInChannel;
        level10 = levelInChannel / 10;
        level5 = (levelInChannel - level10 * 10) / 5;
        level1 = (levelInChannel - level10 * 10) % 5;
    }

    public int getLevelInChannel() {
        return this.levelInChannel;
    }

    public int getLevel10() {
        return this.level10;
    }

    public int getLevel5() {
        return this.level5;
    }

    public int getLevel1() {
        return this.level1;
    }

    private String tipInChannel = "";

    public void setTipInChannel(String tip) {
        tipInChannel = tip;
    }

    public String getTipInChannel() {
        return this.tipInChannel;
    }

    private String tipOutChannel = "";

    public void setTipOutChannel(String tip) {
        tipOutChannel = tip;
    }

    public String getTipOutChannel() {
        return this.tipOutChannel;
    }

    private int relation = CONTACT_RELATION_NONE;

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRelation() {
        return this.relation;
    }

    public void setSortSeed(int seed) {
        this.sortSeed = seed;
    }

    public int getSortSeed() {
        return sortSeed;
    }

    /**
     * Defaults to IPOCID_TYPE_NORMAL; reached through getIpocidType and setIpocidType, and copied
     * field to field by swap.
     */
    private int ipocidType = IPOCID_TYPE_NORMAL;
}
