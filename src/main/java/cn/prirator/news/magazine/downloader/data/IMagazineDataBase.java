/*
 * Central place for the names of the two offline-magazine tables, their columns, and the SQL text
 * run against them. DBService builds the tables from these names. Each statement constant is a
 * plain string whose ? placeholders the caller binds in the order they appear in the text.
 * MAGAZINE_TABLE is the table DBService copies from when upgrading a version-1 database.
 */
package cn.prirator.news.magazine.downloader.data;

/**
 * 
 * 离线杂志数据表
 * 
 */
public class IMagazineDataBase {
	/**
	 * Holds only constants, grouped inside the outer class.
	 */
	public interface ImagazineTable {
		//旧版本表名
		public static final String MAGAZINE_TABLE ="t_magazine";
		/**
		 * Unlike the magazine table, the section table keeps one name across schema versions;
		 * DBService drops and recreates it on each upgrade.
		 */
		public static final String SECTION_TATBLE="t_section";
		//新版本表字段名
		public static final String MAGAZINE_ID = "magazine_id";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		/**
		 * Declared TEXT, so ORDER BY and < on this column compare strings; values sort in time
		 * order only when written at a fixed width with zero padding, year first.
		 */
		public static final String RELEASEDATE = "releaseDate";
		public static final String MAGAZINETYPE = "magazineType";
		public static final String DEVICETYPE = "deviceType";
		public static final String JOURNAL = "journal";
		public static final String SIZE = "size";
		public static final String IDFSIZE = "idfsize";
		public static final String COVER = "cover";
		public static final String SHARETITLE = "shareTitle";
		public static final String BESTVERSION = "bestVersion";
		public static final String MAGAZINESTATE = "magazineState";
		public static final String TOTALBYTES = "totalBytes";
		public static final String DOWNLOADSTATUS = "downLoadStatus";
		public static final String ISUNCOMPRESS = "isUncompress";
		public static final String ISDELETED = "isDeleted";
		public static final String IDFBYTES = "idfbytes";
		public static final String BYTES = "bytes";
        public static final String H5_ADDRESS="h5_address";
        public static final String IDF_ADDRESS="idf_address";
        public static final String ISH5="isH5";
		public static final String ISNEEDUPDATE = "isNeedUpdate";
		public static final String PARAM = "param";
		public static final String PRIORITY = "priority";
		public static final String TOTALSIZE = "totalSize";
		public static final String CREATETIME = "createTime";
		public static final String REDIRECTURL = "redirectUrl";
		public static final String FILENAME = "fileName";
		public static final String FILEPATH = "filePath";
		/**
		 * A section is identified by this column together with magazine_id, as the section update,
		 * delete and count statements below use both.
		 */
		public static final String SECTIONID = "section_Id";
		public static final String SECTIONTITLE = "sectionTitle";
		public static final String SECTIONTHUMB = "sectionThumb";
		public static final String SECTIONURL = "sectionUrl";
		public static final String SECTIONADDRESS = "sectionAddress";
		public static final String SECTIONBYTES = "sectionBytes";
		public static final String SHAREIMGURL = "shareImgUrl";
		public static final String SECTIONSIZE = "sectionSize";
		public static final String DOWNLOADBYTE = "downLoadByte";
		public static final String SECTIONREALBYTES = "sectionRealBytes";
		public static final String SECTIONDOWNSTATE = "sectionDownState";

		//新版本表名
		public static final String MAGAZINE_TABLE_NEW_ONE ="t_magazine_new_one";

		//对新版本进行sql操作
		public static final String UPDATE_MAGAZINEINFO = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
				+ TITLE + " = ? ," + DESCRIPTION + " = ? , " + RELEASEDATE + " = ? , " + MAGAZINETYPE
				+ " = ? , " + DEVICETYPE + " = ? , " + JOURNAL + " = ? , " + SIZE + " = ? , " + IDFSIZE
				+ " = ? , " + COVER + " = ? , " + BESTVERSION + " = ? , " + MAGAZINESTATE + " = ? ,"
				+ IDFBYTES + " = ? , " + BYTES + " = ? ,"+ISH5+" = ? ," + SHARETITLE + " = ? "+" WHERE " + MAGAZINE_ID + " = ? ";
        /**
         * One bind, the row limit; binding 5 returns the five rows with the greatest releaseDate
         * strings, newest first.
         */
        public static final String FIND_LAST_MAGAZINES = " SELECT * FROM " + MAGAZINE_TABLE_NEW_ONE
                + " ORDER BY " + RELEASEDATE + " DESC  LIMIT ? ";
        /**
         * The text stops right after the column name, so it is a valid query only once a
         * comparison such as an IN list is appended.
         */
        public static final String FIND_MAGAZINE_BY_IDS = " SELECT * FROM " + MAGAZINE_TABLE_NEW_ONE
                + " WHERE " + MAGAZINE_ID ;
		/**
		 * SQLite resolves column names case-insensitively, so MAGAZINE_ID here reads the
		 * magazine_id column.
		 */
		public static final String FIND_ALL_IDS = "SELECT MAGAZINE_ID FROM "+ MAGAZINE_TABLE_NEW_ONE+" ORDER BY "+RELEASEDATE+" DESC ";

        public static final String FIND_ALL_MAGAZINE = "SELECT * FROM " + MAGAZINE_TABLE_NEW_ONE
                + " ORDER BY " + RELEASEDATE + " DESC ";
        /**
         * A row whose status is NULL is excluded as well, since NULL <> 0 is not true.
         */
        public static final String FIND_ALL_MINEMAGZINE = "SELECT * FROM "+ MAGAZINE_TABLE_NEW_ONE
                +" WHERE "+DOWNLOADSTATUS+" <>0 "+" ORDER BY "+RELEASEDATE+" DESC ";
		/**
		 * Two binds: the new isUncompress value, then magazine_id.
		 */
		public static final String UPDATE_COMPRESS = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
				+ ISUNCOMPRESS + " = ? " + " WHERE " + MAGAZINE_ID + " = ? ";
		/**
		 * Two binds: the new downLoadStatus value, then magazine_id.
		 */
		public static final String UPDATE_DOWNLOADINFO = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
				+ DOWNLOADSTATUS + " = ? " + " WHERE " + MAGAZINE_ID + " = ? ";
		/**
		 * Returns one row with a single column, aliased RESULT, holding the number of magazine
		 * rows.
		 */
		public static final String SELECT_COUNT = "SELECT COUNT(*) AS RESULT FROM " + MAGAZINE_TABLE_NEW_ONE;

		/**
		 * 23 placeholders, bound in the order of this column list rather than the table's order:
		 * magazine_id first, createTime last. A plain INSERT, so an existing magazine_id fails the
		 * primary-key constraint instead of replacing the row, and title, magazineType and
		 * shareTitle must not be bound to null. Unlisted columns such as totalBytes, isUncompress
		 * and isDeleted take their defaults (-1, 0, 0).
		 */
		public static final String ADD_MAGAZINE = "INSERT into "+MAGAZINE_TABLE_NEW_ONE+" ( "
				+ MAGAZINE_ID+" , "
                + H5_ADDRESS+","+BYTES+","
				+ COVER+" , "
				+ DESCRIPTION+","+DEVICETYPE+" , "
                + IDF_ADDRESS+","+IDFBYTES+" "
				+ " , "+IDFSIZE+" , "
                + ISH5+","+JOURNAL+" , "+MAGAZINETYPE+" , "
                + RELEASEDATE+" , "
                + SHARETITLE+" , "
                + SIZE+" , "
                + TITLE+" , "
				+ DOWNLOADSTATUS+" , "
				+ PARAM+" , "
				+ PRIORITY+","
				+ TOTALSIZE+","
				+ FILENAME+","
				+ FILEPATH+","
				+ CREATETIME
                + ") values ( "
				+ "?,"
                + "?,?,"
                + "?,?,"
                + "?,?,"
                + "?,?,"
                + "?,"
                + "?,"
                + "?,"
                + "?,"
                + "?,"
                + "?,"
                + "?,"
                + "?,"
				+ "?,"
				+ "?,"
				+ "?,"
				+ "?,"
				+ "?,"
				+ "?"
                + ")";
        /**
         * One bind, magazine_id; returns no row when that id is absent.
         */
        public static final String SELECT_RELEASE_DATE = "select "+ RELEASEDATE + " from "+MAGAZINE_TABLE_NEW_ONE+" where "+MAGAZINE_ID+" = ?";
        /**
         * Removes only the magazine row; its sections stay until DEL_MAGZINE_SECTION_BY_MAGID runs
         * with the same id, since no foreign key ties the tables.
         */
        public static final String DELETE_MAGAZINE = "DELETE FROM " + MAGAZINE_TABLE_NEW_ONE + " WHERE "
                + MAGAZINE_ID + " = ? ";
        /**
         * Five binds in order: downLoadStatus, totalBytes, isUncompress, isDeleted, then
         * magazine_id.
         */
        public static final String UPDATEOPERATION = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
				+ DOWNLOADSTATUS + " =? ," + TOTALBYTES + " =? ," + ISUNCOMPRESS + " =? ," + ISDELETED + " =? "
				+ " WHERE " + MAGAZINE_ID + " = ? ";

		/**
		 * 11 placeholders in column-list order; _id comes from autoincrement, and sectionDownState
		 * and downLoadByte start at 0.
		 */
		public static final String ADD_MAGAZINE_SECTION = "insert into "+SECTION_TATBLE+" ( "
				+ MAGAZINE_ID+" , "
				+ SECTIONID+" ,"
				+ DEVICETYPE+" , "
				+ SECTIONADDRESS+" , "
				+ SECTIONBYTES+" , "
				+ SECTIONREALBYTES+","
				+ SECTIONSIZE+" , "
				+ SECTIONTHUMB+" , "
				+ SECTIONTITLE+" , "
				+ SECTIONURL+" , "
				+ SHAREIMGURL
                + " ) values ( "
                + "?,?,"
                + "?,?,"
                + "?,?,"
                + "?,?,"
                + "?,?,"
                + "?"
                + ")";
		public static final String DEL_MAGZINE_SECTION_BY_MAGID = "delete from "+SECTION_TATBLE+" where "+ MAGAZINE_ID+"= ? ";
		/**
		 * Writes t_section literally, the same value as SECTION_TATBLE.
		 */
		public static final String DEL_MAGZINE_SECTION_BY_MAGID_SECID = "delete from t_section where "+ MAGAZINE_ID+"= ? and "+SECTIONID + " = ?";
		/**
		 * Returns one row counting sections with this magazine_id and section_Id; because the pair
		 * is not unique, the count can exceed 1.
		 */
		public static final String FIND_MAGZINE_SECTION_BY_MAGID_AND_SECID = "select count(*) from "+SECTION_TATBLE+" where "+ MAGAZINE_ID+" = ? and "+SECTIONID+" = ?";
		public static final String FIND_MAGZINE_SECTION_BY_MAGID ="select * from "+SECTION_TATBLE+" where "+ MAGAZINE_ID+" = ? ";
		/**
		 * Eleven binds: the nine SET values in the order written, then magazine_id and section_Id.
		 * sectionDownState and downLoadByte are left unchanged.
		 */
		public static final String UPDATE_MAGAZINE_SECTION = "update "+SECTION_TATBLE+" set "+
				DEVICETYPE+" = ? ,"+SECTIONTITLE+" =? ,"+SECTIONTHUMB+" =? ,"
					+SECTIONURL+" =? ,"+SECTIONADDRESS+" =? ,"+SECTIONBYTES+" =? ,"
					+SECTIONSIZE+" =? ,"+SECTIONREALBYTES+" =? ,"+SHAREIMGURL+" =? "+
				"where "+MAGAZINE_ID+" =? and "+SECTIONID + " =?";
		/**
		 * Four binds: sectionDownState, downLoadByte, magazine_id, section_Id.
		 */
		public static final String UPDATE_MAGAZINE_SECTION_DOWNSTATES="update "+SECTION_TATBLE+" set  "+
               SECTIONDOWNSTATE + " =? ,"+ DOWNLOADBYTE+" =?  "+
				"where "+MAGAZINE_ID+" =? and "+SECTIONID + " =?";
		/**
		 * No binds. Sets status 3 on rows with isH5 = 1 that are not uncompressed and have status
		 * 1 or 2; in DownloadStatus these values are PAUSED, WAITING and DOWNLOADING.
		 */
		public static final String UPDATE_H5_MAGAZINE_DOWNLOADING = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
                + DOWNLOADSTATUS + " = 3 " + " WHERE " + ISUNCOMPRESS + " =0 AND " + DOWNLOADSTATUS + " IN(1,2) AND "
                + ISH5 + " =1";
        /**
         * Covers the other rows: it also matches status 4 and requires isH5 != 1. A row whose isH5
         * is NULL matches neither statement, because comparing NULL with 1 yields NULL.
         */
        public static final String UPDATE_MAGAZINE_DOWNLOADING = "UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
                + DOWNLOADSTATUS + " = 3 " + " WHERE " + ISUNCOMPRESS + " =0 AND " + DOWNLOADSTATUS + " IN(1,2,4) AND "
                + ISH5 + " !=1";

		/**
		 * Three binds: magazineType, an exclusive upper bound on releaseDate, and a row limit.
		 * Passing the oldest releaseDate of one page fetches the next older page, but other rows
		 * with exactly that releaseDate are skipped by the < test.
		 */
		public static final String  FIND_MAGAZINE_BY_TYPE= " SELECT * FROM " + MAGAZINE_TABLE_NEW_ONE +" WHERE "+MAGAZINETYPE + " = ?  "+
				" AND "+ RELEASEDATE +" < ? "+" ORDER BY " + RELEASEDATE + " DESC  LIMIT ? ";
		/**
		 * One bind, magazine_id; returns at most one row because magazine_id is the primary key.
		 */
		public static final String FIND_MAGAZINEINFO_BY_ID="SELECT * FROM  "+MAGAZINE_TABLE_NEW_ONE+" WHERE "+MAGAZINE_ID+" = ? ";
		/**
		 * Two binds: the new isNeedUpdate value, then magazine_id.
		 */
		public static final String UPDATE_MAGAZINE_NEED_UPDATE="UPDATE " + MAGAZINE_TABLE_NEW_ONE + " SET "
				+ ISNEEDUPDATE + " = ? " + " WHERE " + MAGAZINE_ID + " = ? ";
		/**
		 * Two binds: the new totalBytes value, then magazine_id.
		 */
		public static final String UPDATE_TOTALBYTES="UPDATE "+ MAGAZINE_TABLE_NEW_ONE+" SET "+
				TOTALBYTES + " =? "+" WHERE " + MAGAZINE_ID + " = ? ";
		/**
		 * ADD_MAGAZINE does not list redirectUrl, so this returns NULL for a row until
		 * UPDATE_REDIRECT_URL has set it.
		 */
		public static final String FIND_REDIRECT_MAGAZINE_URL="SELECT "+REDIRECTURL+" FROM "+MAGAZINE_TABLE_NEW_ONE+
				" WHERE "+MAGAZINE_ID+"= ? ";
		/**
		 * Two binds: the new redirectUrl, then magazine_id.
		 */
		public static final String UPDATE_REDIRECT_URL="UPDATE "+MAGAZINE_TABLE_NEW_ONE+" SET "+
				REDIRECTURL + " = ? " +" WHERE "+MAGAZINE_ID+" = ? ";
	}
}
