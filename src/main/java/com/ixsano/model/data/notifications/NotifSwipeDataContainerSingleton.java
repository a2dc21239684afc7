/*
 * Process-wide container holding notification id and type lists, each stored both as a current
 * flat list and per string key. getInstance creates the shared instance on first use, and
 * destroyInstance drops it so the next getInstance starts with empty containers. Getters hand out
 * the stored collections themselves, so a caller's changes alter the shared state directly.
 */
package com.ixsano.model.data.notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotifSwipeDataContainerSingleton
{
	private static NotifSwipeDataContainerSingleton instance;
	
	private ArrayList<Integer> rowItems;

	private ArrayList<Integer> notificationTypeList;

	private Map<String,ArrayList<Integer>> keyIdMap = new HashMap<String,ArrayList<Integer>>();

	private Map<String,ArrayList<Integer>> keyTypeMap = new HashMap<String,ArrayList<Integer>>();

	/**
	 * Public, so code can build separate instances besides the one held by getInstance; each
	 * starts with empty lists and maps.
	 */
	public NotifSwipeDataContainerSingleton()
	{
		super();
		rowItems = new ArrayList<>();
		notificationTypeList = new ArrayList<>();
	}

	public static void destroyInstance()
	{
		if(null != instance)
		{
			instance = null;
		}
	}

	public static NotifSwipeDataContainerSingleton getInstance()
	{
		if(null == instance)
		{
			instance = new NotifSwipeDataContainerSingleton();
		}
		return instance;
	}

	/**
	 * Removes only the given key from both maps, but empties the flat id and type lists
	 * completely, whatever key they were filled for.
	 */
	public void clearDataForKey(String notifKey)
	{
		keyIdMap.remove(notifKey);
		keyTypeMap.remove(notifKey);
		rowItems.clear();
		notificationTypeList.clear();
	}

	public Map<String,ArrayList<Integer>> getKeyIdMap(){
		return  keyIdMap;
	}

	public Map<String,ArrayList<Integer>> getKeyTypeMap(){
		return  keyTypeMap;
	}

	public ArrayList<Integer> getNotificationIdList(){
		return  rowItems;
	}

	public ArrayList<Integer> getNotificationTypeList(){
		return  notificationTypeList;
	}

	/**
	 * The remove before put leaves the same result as a plain put: the key maps to the given list,
	 * replacing any earlier one.
	 */
	public void setKeyTypeMap(String notifKey,ArrayList<Integer> keyTypeMap){
		this.keyTypeMap.remove(notifKey);
		this.keyTypeMap.put(notifKey,keyTypeMap);
	}

	public void setKeyIdMap(String notifKey,ArrayList<Integer> keyIdMap)
	{
		this.keyIdMap.remove(notifKey);
		this.keyIdMap.put(notifKey,keyIdMap);
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getNotificationIdList.
	 */
	public void setNotificationIdList(ArrayList<Integer> rowItems)
	{
		try
		{
			this.rowItems = rowItems;
		}
		catch(Exception e)
		{
		}
	}
	
	public void setNotificationTypeList(ArrayList<Integer> notificationTypeList)
	{
		this.notificationTypeList = notificationTypeList;
	}
}
