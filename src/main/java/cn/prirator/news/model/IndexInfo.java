/*
 * Index entry that locates one image inside a larger file by its start offset and length, together
 * with its MD5 and type. Each field has a plain getter and setter.
 */
package cn.prirator.news.model;

/**
 * 索引类
 *
 */
public class IndexInfo  {
	
	/**图片MD5值**/
	private String mMD5;
	
	/**图片在文件中的起始点**/
	private long mStartPos;
	
	/**图片的真实长度**/
	private int mLength;
	
	/**图片类型*/
	private int mType;


	public String getmMD5() {
		return mMD5;
	}

	public void setmMD5(String mMD5) {
		this.mMD5 = mMD5;
	}

	/**
	 * mStartPos is a long but mLength is an int, so an entry can start past Integer.MAX_VALUE
	 * bytes yet can span at most that many bytes.
	 */
	public long getmStartPos() {
		return mStartPos;
	}

	public void setmStartPos(long mStartPos) {
		this.mStartPos = mStartPos;
	}

	public int getmLength() {
		return mLength;
	}

	public void setmLength(int mLength) {
		this.mLength = mLength;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}
}
