/*
 * Declares the data-access contract for stored analytics rows. It covers opening and closing the
 * database, adding and updating event rows, reading the device row and listing session ids. It
 * also covers rebuilding stored sessions into a Record, and removing rows or setting their post
 * status for a list of session ids or a Record.
 */
package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.prirator.analytics.model.Record;

import java.util.List;

public interface IYohoDAO {
	
	public SQLiteDatabase getDB(boolean isWriteable);
	
	public void closeDB();
	
	public boolean addValue(String udid, String appKey, String seesionId,
			String eventName,String eventValue,String time);
	
	public boolean existDeviceType();
	
	public String getDeviceContent();
	
	public boolean updateDevice(String udid, String appKey, String seesionId,
			String eventName,String eventValue,String time);
	
	public boolean updateValue(String seesionId,String eventName,String eventValue);
	
	public void removeRecord(List<String>list, Record record);
	
	public List<String> searchSessionIds();
	
	public Record reconstructAllSessions(boolean isReconstructJSON,boolean isIncludingDevice);
	
	public void removeSessionById(String seesionId);
	
	public void removeSessions(List<String> list);
	
	/**
	 * status is passed as a string, matching the TEXT post_status column that migration fills with
	 * '0' on existing rows.
	 */
	public void modifyPostStatus(List<String>list, Record record,String status);
	
	public void modifyErrorTec(String udid, String appKey, String seesionId,String eventName,String eventValue);
}
