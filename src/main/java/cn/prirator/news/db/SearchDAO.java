/*
 * Keeps search history in the search table, using the database returned by
 * SearchDBTools.getDataBase. setContext must run first, because it sets the static context and db
 * that every instance shares. Each method then fetches db again from that context. addSearch
 * deletes any earlier row with the same content and type before inserting, so a repeated search
 * moves to the newest position. queryInfo returns at most the ten newest entries, newest first.
 */
package cn.prirator.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prirator.news.model.SearchDBInfo;

import java.util.ArrayList;

/**
 * 搜索DAO对象，用来对本地数据内容进行查找和修改或者更新
 * 
 */
public class SearchDAO extends SearchDBTools {

	/**
	 * This is static, so a call to setContext on any instance changes the context for all of them.
	 */
	static Context context;
	static SQLiteDatabase db;
	ArrayList<SearchDBInfo> mSearchDBInfoList;

	public void setContext(Context context) {
		SearchDAO.context = context;
		db = getDataBase(context);
	}

	/**
	 * 增加一条新的信息
	 * 
	 * @return
	 */
	public boolean addSearch(SearchDBInfo info) {
		// The duplicate is removed before the insert, so the new row gets a higher autoincrement
		// id and counts as newest.
		deleteSameContent(info.getContent(), info.getType());
		db = getDataBase(context);
		try {
			ContentValues value = new ContentValues();
			value.put("content", info.getContent());
			value.put("type", info.getType());
			// insert returns -1 on failure, which gives false here.
			if (db.insert("search", null, value) > -1)
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询已经搜索过的内容
	 * @return
	 */
	public ArrayList<SearchDBInfo> queryInfo() {
		mSearchDBInfoList = new ArrayList<SearchDBInfo>();
		ArrayList<SearchDBInfo> saveDBInfoList = new ArrayList<SearchDBInfo>();
		db = getDataBase(context);
		String sql = "select * from search";
		Cursor cr = null;
		try {
			cr = db.rawQuery(sql, null);
			// Rows are taken in the order the query returns them, and later rows are treated as
			// newer.
			while (cr.moveToNext()) {
				SearchDBInfo info = new SearchDBInfo();
				// Only id (column 0) and content (column 1) are copied, and the type is left
				// unset.
				info.setId(cr.getInt(0));
				info.setContent(cr.getString(1));
				saveDBInfoList.add(info);
			}
			if (null != saveDBInfoList && saveDBInfoList.size() > 0) {
				// For example, with 13 rows i runs from 12 down to 3, which yields ten entries in
				// newest-first order.
				if (saveDBInfoList.size() >= 10) {
					for (int i = saveDBInfoList.size() - 1; i >= saveDBInfoList.size() - 10; i--) {
						mSearchDBInfoList.add(saveDBInfoList.get(i));
					}
				} else {
					for (int i = saveDBInfoList.size() - 1; i >= 0; i--) {
						mSearchDBInfoList.add(saveDBInfoList.get(i));
					}
				}
			}
			return mSearchDBInfoList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cr);
		}
		return mSearchDBInfoList;

	}

	/**
	 * 删除所有数据
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		db = getDataBase(context);
		try {
			String sql = "delete from search";
			// execSQL throws on an error, which makes this method return false.
			db.execSQL(sql);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除某一条数据
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteById(int id) {
		db = getDataBase(context);
		try {
			// Returns true only if a row with that id was actually removed.
			if (db.delete("search", "id=?",
					new String[] { id + "" }) > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除同类型同内容的搜索
	 * @param content
	 * @param type
	 * @return
	 */
	public boolean deleteSameContent(String content, String type) {
		db = getDataBase(context);
		try {
			// Returns true if at least one row matching both content and type was deleted.
			if (db.delete("search", "content=? and type=?",
					new String[] { content, type }) > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
