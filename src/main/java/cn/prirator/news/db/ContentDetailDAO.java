/*
 * Keeps a per-article love level in the t_content table of the "yoho_boy" database. The int
 * changeLove asks loveLevel for the stored level, where -1 means there is no row. It then calls
 * updateLove, which inserts or updates a row based on that lookup. The boolean changeLove and
 * isLove toggle differently: they insert a row with islove 1, or delete the row. Each method opens
 * the database for itself and closes it before returning.
 */
package cn.prirator.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContentDetailDAO {
	private DatabaseHelper databaseHelper;

	public ContentDetailDAO(Context context) {
		// The database name is the same one ContentListDAO uses, and the helper's default version
		// applies.
		databaseHelper = new DatabaseHelper(context, "yoho_boy");

	}

	public int changeLove(String cid, int loveLevel) {
		int scuessLevel=0;
		// Asking for the level already stored clears it to 0. For example, stored 2 and requested
		// 2 gives 0, while stored 2 and requested 3 gives 3. With no row, loveLevel gives -1, so
		// any requested level is written.
		if(loveLevel(cid)!=loveLevel){
			updateLove(cid, loveLevel);
			scuessLevel=loveLevel;
		}else{
			updateLove(cid, 0);
			scuessLevel=0;
		}
		return scuessLevel;
	}
	
	public void updateLove(String cid, int loveLevel) {
		// loveLevel runs before the writable database is opened here, and it closes the helper
		// itself.
		int mLovelevel = loveLevel(cid);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("cid", cid);
		// The level is stored as text, and loveLevel turns it back into a number with
		// Integer.parseInt.
		contentValues.put("islove", loveLevel+"");
		db.beginTransaction();
		// A negative result means no row exists yet, so one is inserted. Otherwise the existing
		// row is updated in place.
		if (mLovelevel < 0) {
			db.insert("t_content", null, contentValues);
		} else {
			db.update("t_content", contentValues, "cid" + "=?", new String[] { cid });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		contentValues.clear();
		db.close();
	}
	

	public int loveLevel(String cid) {
		int isLove =0;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select *  from t_content where cid=?", new String[] { cid });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columIndex = cursor.getColumnIndex("islove");
				// getColumnIndex returns -1 for a missing column, and islove sits at column 1 in
				// the schema.
				if (columIndex > 0) {
					isLove= Integer.parseInt(cursor.getString(columIndex));
				} else {
					isLove =-1;
				}
			}else{
				isLove =-1;
			}
			cursor.close();
		}
		databaseHelper.close();
		return isLove;
	}

	/**
	 * 改变本地存储的赞的状态
	 * @param cid
	 * @return true 表示成功添加一条 news_love,false 表示删除掉一条news_love
	 */
	public boolean changeLove(String cid) {
		boolean isLove=isLove(cid);
		boolean isScuess=false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if(!isLove){
			ContentValues contentValues = new ContentValues();
			contentValues.put("cid", cid);
			contentValues.put("islove", "1");
			db.beginTransaction();
			db.insert("t_content", null, contentValues);
			db.setTransactionSuccessful();
			db.endTransaction();
			contentValues.clear();
			isScuess =true;
		}else{
			db.delete("t_content", "cid=?", new String[] { cid });
		}
		db.close();
		return isScuess;
	}

	/**
	 * Returns true whenever a row for cid exists, whatever its islove value is, so a row holding 0
	 * still counts as loved.
	 */
	public boolean isLove(String cid) {
		boolean isLove =false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select *  from t_content where cid=?", new String[] { cid });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columIndex = cursor.getColumnIndex("islove");
				if (columIndex > 0) {
					isLove= true;
				} else {
					isLove =false;
				}
			}
			cursor.close();
		}
		databaseHelper.close();
		return isLove;
	}
}
