/*
 * Keeps a process-wide phonebook as two maps keyed by each entry's getiPhoneNumber value, a
 * current one and an old one. The add methods put into one map each, replacing any entry with the
 * same number. isContains and getOldArrayPhoneBookList read only the old map, and recycleAll
 * empties only the current map.
 */
package com.valrenia.sdk.entity;

import java.util.HashMap;

/**
 * 
 * @description 常用通讯录接口封装
 */
public class Phonebook{

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final Phonebook instance = new Phonebook();

	/**
	 * 
	 * 描述：获取实例
	 */
	public static Phonebook getInstance() {
		return instance;
	}
	
	private HashMap<String, AirContactTiny> phoneBookList = new HashMap<String, AirContactTiny>();
	private HashMap<String, AirContactTiny> oldPhoneBookList = new HashMap<String, AirContactTiny>();
	
	private Phonebook(){
	}
	/**
	 * 描述：获取 通讯录列表
	 */
	public Object[] getArrayPhoneBookList(){
		// Values come from a HashMap, so the array has no defined order.
		return phoneBookList.values().toArray();
	}
	/**
	 * 
	 * 描述：获取通讯录列表
	 */
	public HashMap<String, AirContactTiny> getPhoneBookList(){
		return this.phoneBookList;
	}
	/**
	 * 描述：更新通讯录列表
	 * @param value
	 */
	public void addPhoneBookList(AirContactTiny value){
		if(value!=null){
			// An entry with a number already present replaces the earlier one.
			this.phoneBookList.put(value.getiPhoneNumber(), value);
		}
		
	}

	public void recycleAll(){
		// Leaves oldPhoneBookList untouched.
		if (this.phoneBookList != null) {
			this.phoneBookList.clear();
			this.phoneBookList = new HashMap<String, AirContactTiny>();
		}
	}

	/**
	 * 
	 * 描述：检查通讯录是否存在
	 * @param key
	 */
	public AirContactTiny isContains(String key){
		AirContactTiny ct = null;
		// A null or empty key returns null, and only the old map is searched.
		if(key!=null&&!key.equals("")&&this.oldPhoneBookList.containsKey(key)){
			ct = this.oldPhoneBookList.get(key);
		}
		return ct;
	}
	/**
	 * 
	 * 描述：更新旧的通讯录
	 * @param value
	 */
	public void addOldPhoneBookList(AirContactTiny value){
		if(value!=null){
			// Same keying as addPhoneBookList, but writes into the old map.
			this.oldPhoneBookList.put(value.getiPhoneNumber(), value);
		}
	}
	
	/**
	 * 
	 * 描述：根据旧的通讯录转成列表
	 */
	public Object[] getOldArrayPhoneBookList(){
		return this.oldPhoneBookList.values().toArray();
	}
}
