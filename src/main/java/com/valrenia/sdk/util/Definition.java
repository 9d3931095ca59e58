/*
 * Holds string constants in one nested holder: lookup keys, short numeric code strings, and text
 * literals written as Unicode escapes. All are static final String literals, so the compiler
 * inlines them into calling classes, which must be recompiled when a value changes.
 */
package com.valrenia.sdk.util;

public class Definition {

	/**
	 * Field names and values differ in several places (gift_get is "is_get", id is "ID", res_id is
	 * "resId", channel_create_key is "channel_create"), so code reading stored data must match the
	 * value, not the field name.
	 */
	public static final class str {
		/**
		 * register, find and phone_set form one code set from "0" to "2"; get_gift and send_gift
		 * below reuse "0" and "1", so a raw value alone does not say which set it came from.
		 */
		public static final String register = "0";// 注册
		public static final String find = "1";// 找回密码
		public static final String phone_set = "2";// 更改手机
		public static final String my_set = "my_set";// 我的设置
		public static final String action_type = "action_type";// 动作类型
		/**
		 * Escaped literals compile to the same characters as typed text and do not depend on the
		 * source file's encoding.
		 */
		public static final String game_robegg_default_wait_info = "\u6b63\u5728\u7b49\u5f85\u5176\u5b83\u73a9\u5bb6\u52a0\u5165...";
		public static final String game_robegg_default_info = "\u7b80\u5355\u53c8\u5065\u8eab\uff0c\u5a31\u4e50\u8d62\u6ed4\u5e01\uff0c\u66b4\u529b\u6447\u4e00\u6447\uff0c\u6ed4\u5e01\u5373\u6765\u5230\uff01";
		public static final String anonymous = "\u533f\u540d";// 匿名
		public static final String chat_me = "\u6211"; // 我
		public static final String state = "state";// 返回的状态值/或状态标识符
		public static final String count = "count";// 次数
		public static final String uri = "uri";// 地址
		public static final String contact = "contact";// 联系人
		public static final String shareWeibo = "shareWeibo";
		public static final String gift_get = "is_get";// 领取条件
		public static final String key = "key";// 键
		public static final String id = "ID";// ID
		public static final String phone_num = "phone_num";// 电话号码
		public static final String res_id = "resId";// 资源ID
		public static final String res_note_list = "res_note_list";// 资源留言
		public static final String type_num_pwd = "num_pwd";// 类型为：手机号和密码
		public static final String user_info = "userinfo";// 用户信息
		public static final String postion = "postion";// 当前位置
		public static final String content = "content";// 内容
		public static final String type = "type";// 类型
		public static final String name = "name";// 姓名
		public static final String hobby = "hobby";// 爱好
		/**
		 * These three values are upper case while most keys are lower case; key lookups compare
		 * exactly, so the case must match whatever wrote them.
		 */
		public static final String user_login_num = "USER_LOGIN_NUM";// 用户登录手机号
		public static final String user_login_ims = "USER_LOGIN_IMS";// 用户登录IMS号
		public static final String user_login_pwd = "USER_LOGIN_PWD";// 用户登录密码
		public static final String user_protocol = "user_protocol";// 用户协议
		public static final String sessionCode = "sessionCode";// 会话id
		public static final String new_version_tip = "new_version_tip";// 是否提示新版本
		public static final String notice_count = "notice_count";// 用户未读回复数量
		public static final String chatroom_follow_notice = "chatroom_follow_notice";// 关注通知
		public static final String type_image = "(\u56fe\u7247)";
		public static final String type_record = "(\u5f55\u97f3)";
		public static final String get_gift = "0";// 领取标识
		public static final String send_gift = "1";// 赠送标识
		public static final String reply_deleated = "\u8be5\u56de\u590d\u5df2\u88ab\u5220\u9664\uff01";// 回复被删除
		public static final String commond_delated = "\u8be5\u8bc4\u8bba\u5df2\u88ab\u5220\u9664\uff01";// 评论被删除
		public static final String channel_data = "channel_data";// 组数据
		public static final String channel_create_key = "channel_create";// 创建讨论组时所用的key
		public static final String add_member_key = "add_channel_member";// 为某个组增加成员所用的key
		public static final String roomid = "roomid";// 房间号
		public static final String ipoc_id = "ipoc_id";// ipocID
		public static final String au_remarked = "AU_REMARKED";// 自己的备注
		public static final String re_remarked = "RE_REMARKED";// 好友的备注
		
		public static final String year="\u5e74";
		public static final String month="\u6708";
		public static final String day="\u65e5";
	}
	
}
