/*
 * Saves channel data as serialized objects in files under a fixed folder in the public DCIM
 * directory, and reads them back. Three kinds of file are kept: one with the whole channel list,
 * one per channel named by its channel id, and one with the ordered list of channel ids. Lookups
 * by tab position read the id list first and then that channel's own file, so both must have been
 * written. Every file read and write goes through FileUtil's object methods.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.os.Environment;

import cn.prirator.news.model.ChannelInfo;

import java.util.ArrayList;

public class ChannelInfoUtil {
	private Context mContext;
	
	private static final String ALL_FRIST_CHANNLE_INFO="ALL_FRIST_CHANNLE_INFO";
	private static final String FRIST_CHANNLE_LIST="FRIST_CHANNLE_LIST";
	/**
	 * Every stored path is this prefix plus a bare name, so the trailing slash is what separates
	 * folder and file name.
	 */
	public static final String CASH_PATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			+ "/Yoho!Boys/cash/";

	public ChannelInfoUtil(Context context){
		mContext=context;
	}
	
	
	public static void setAllChannelsInfoToObject(ArrayList<ChannelInfo> channels){
		if(channels!=null){
			FileUtil.setObjectToFile(channels, CASH_PATH+ALL_FRIST_CHANNLE_INFO);
		}
		
	}

	/**
	 * Each channel goes to its own file named by its id, and the ids are then saved in input order
	 * as the id list. getChannelInfoByNum relies on both to turn a position into a channel.
	 */
	public static void setEachFristChannelInfoToObject(
			ArrayList<ChannelInfo> channels) {
		if (channels != null) {
			ArrayList<String> fristChannelName = new ArrayList<String>();
			int len = channels.size();
			for (int i = 0; i < len; i++) {
				String id = channels.get(i).getChannelID();
				FileUtil.setObjectToFile(channels.get(i), CASH_PATH + id);
				fristChannelName.add(id);
			}
			setFristChannelIdToObjectCopy(fristChannelName);
		}
	}

	/**
	 * Returns null for null input and writes nothing; otherwise it returns the ids in input order,
	 * after saving them as the id list.
	 */
	public static ArrayList<String> setFristChannelIdToObject(
			ArrayList<ChannelInfo> channels) {
		if (channels == null)
			return null;
		ArrayList<String> fristChannelList = new ArrayList<String>();
		int len = channels.size();
		for (int i = 0; i < len; i++) {
			fristChannelList.add(channels.get(i).getChannelID());
		}
		FileUtil.setObjectToFile(fristChannelList, CASH_PATH + FRIST_CHANNLE_LIST);
		return fristChannelList;
	}

	/**
	 * Stores a copy of the given channel id list.
	 * 
	 * @param channels
	 */
	public static void setFristChannelIdToObjectCopy(ArrayList<String> channels) {
		// Null input leaves the stored id list as it was.
		if (channels == null) {
			return;
		}
		ArrayList<String> fristChannelList = new ArrayList<String>();
		int len = channels.size();
		for (int i = 0; i < len; i++) {
			fristChannelList.add(channels.get(i));
		}
		FileUtil.setObjectToFile(fristChannelList, CASH_PATH + FRIST_CHANNLE_LIST);
	}

	public static ArrayList<ChannelInfo> getAllChannelsInfoToObject(){
		Object obj =FileUtil.getObjectFromFile(CASH_PATH+ALL_FRIST_CHANNLE_INFO);
		// Any result that is not an ArrayList, such as null, becomes an empty list, so callers can
		// loop over the result without a null check. The element type is not checked.
		if (obj instanceof ArrayList) {
			return (ArrayList<ChannelInfo>) obj;
		}
		return new ArrayList<ChannelInfo>();
	}

	public static ArrayList<String> getFristChannelIdFormObject() {
		// There is no empty-list fallback here. A stored object that is not a list throws
		// ClassCastException.
		return (ArrayList<String>) (FileUtil
				.getObjectFromFile(CASH_PATH + FRIST_CHANNLE_LIST));
	}

	public static String getTabNumChannelIdFromChannelLists(int num) {
		// num is a zero-based index into the stored id list. An index outside it throws
		// IndexOutOfBoundsException.
		String channleId = getFristChannelIdFormObject().get(num);
		return channleId;
	}

	public static ChannelInfo getChannelInfoById(String id) {
		return (ChannelInfo) (FileUtil.getObjectFromFile( CASH_PATH + id));
	}

	public static ChannelInfo getChannelInfoByNum(int num) {
		// Two file reads: the position is turned into an id through the id list, then the id into
		// a ChannelInfo through that channel's own file.
		String channelId = getTabNumChannelIdFromChannelLists(num);
		ChannelInfo channelInfo = getChannelInfoById(channelId);
		return channelInfo;
	}

	/**
	 * @description 遍历打开的所有频道，查看它在allChannels中所在的位置
	 */
	public static int getChannelNum(ChannelInfo openChannel) {
		// 0 is returned both when the match is first and when no id matches, so the two cases look
		// the same. With stored ids [a, b, c], "c" gives 2 and "x" gives 0.
		int channelNum = 0;
		int len;
		String id = openChannel.getChannelID();
		ArrayList<ChannelInfo> allChannel = getAllChannelsInfoToObject();
		len = allChannel.size();
		for (int i = 0; i < len; i++) {
			if (id.equals(allChannel.get(i).getChannelID())) {
				channelNum = i;
				break;
			}
		}
		return channelNum;
	}
	/**
	 * Same search as getChannelNum, but it takes the id directly. A null id throws
	 * NullPointerException on the first comparison.
	 */
	public static int getChannelNumById(String id ) {
		int channelNum = 0;
		int len;
		ArrayList<ChannelInfo> allChannel = getAllChannelsInfoToObject();
		len = allChannel.size();
		for (int i = 0; i < len; i++) {
			if (id.equals(allChannel.get(i).getChannelID())) {
				channelNum = i;
				break;
			}
		}
		return channelNum;
	}
	
	
}
