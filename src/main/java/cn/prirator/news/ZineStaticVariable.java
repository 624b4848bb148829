/*
 * Holds the state of the magazine currently open as public static fields shared across the app:
 * file paths, parsed index, section and page maps, the magazine id and reading progress.
 * clearCurInfo resets most of these fields and can first record a finish value for the current
 * magazine in SharedPreferences. Two private counters track the highest section and page loaded so
 * far and only move upward through their setters.
 */
package cn.prirator.news;

import android.content.Context;

import cn.prirator.news.model.IndexInfo;
import cn.prirator.news.model.PageInfo;
import cn.prirator.news.model.SectionBaseInfo;
import cn.prirator.news.model.SectionInfo;
import cn.prirator.news.model.ZineBaseInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;
import java.util.Map;

/**
 * @desc	保存杂志全局属性
 */
public final class ZineStaticVariable {

	/**
	 * 用户保存杂志是否已经加载完成的sharePreferences 的key
	 */
	public static final String MAGAZINE_FINISH = "finish";
	/**
	 * 杂志书签
	 */
	public static final String MAGAZINE_MRAK = "zinebookmark";
	
	public static int MAGAZINETYPE;
	public static Map<String, IndexInfo> mIndexMap = null;
	public static IndexInfo mIndexFileInfo = null;
	public static String mIDFFilePath = null; //杂志idf文件路径
	public static String mCurZineResFolder = null; //当前杂志文件存放路径,（子目录）
	public static String mCurZineRootPath = "";//当前杂志path（父级目录）
	/**
	 * Evaluated once when the class is initialised, from the empty root path, so it holds "doc/";
	 * later writes to mCurZineRootPath do not change it unless this field is assigned directly.
	 */
	public static String mCurZineSectionPath = mCurZineRootPath + "doc/";//当前杂志的 doc 目录
	public static ArrayList<SectionBaseInfo> mSectionsBaseInfo = null; // 存放基本信息
	public static String mDocPropsXmlMD5 = null; // 用于判断杂志是否是正确加载到内存中。
	public static String mDocXmlMD5 = null;
	public static ZineBaseInfo mZineInfo = null; // 杂志基本信息，完整路径未加入
	public static Map<String, SectionInfo> mSectionInfoMap = null; // 区域信息
	public static Map<String, PageInfo> mPageInfoMap = null; // 页面信息
	public static int mCurSectionIndex = 0; // 当前阅读的
	public static int mSectionCount = 0; // section 总数
	public static String mMagazineID = ""; // 获取唯一标识
	/**
	 * Both counters only grow through their setters and go back to 0 only in clearCurInfo.
	 */
	private static int mMaxSectionIndex = 0; // 用于存储记忆加载的额 section的最大值，以方便进行下一section
	private static int mMaxPageInSection = 0;// 用于存储记录加载的最大page ， 以方便读取
	public static String mShareString = null;
	public static String mShareTitle = null;

	/**
	 * @desc 清除当前杂志信息
	 */
	public static void clearCurInfo(Context content,int curPage) {
		clearCurInfo(content, true, curPage);
	}

	
	/**
	 * @desc 清除当前杂志信息
	 */
	public static void clearCurInfo(Context content, boolean isendRead,  int curPage ){
		// The finish value 0 is saved under the key mMagazineID, so this write must happen before
		// mMagazineID is set to null just below.
		if(isendRead){
			PublicFunction.saveIntDataBySharedPreferences(content,
					MAGAZINE_FINISH, mMagazineID, 0);
		}

		mIDFFilePath = null;
		mCurZineResFolder = null;
		mIndexFileInfo = null;
		mMagazineID = null;

		mCurSectionIndex = 0;
		mSectionCount = 0;
		mShareString = null;
		mMaxSectionIndex = 0;
		mMaxPageInSection = 0;

		mCurZineRootPath = "";
		mDocPropsXmlMD5 = null;
		mDocXmlMD5 = null;

		mZineInfo = null;
		// Each collection is emptied before its reference is dropped, so any other holder of the
		// same instance also sees it empty.
		if (mSectionsBaseInfo != null) {
			mSectionsBaseInfo.clear();
			mSectionsBaseInfo = null;
		}
		if (mSectionInfoMap != null) {
			mSectionInfoMap.clear();
			mSectionInfoMap = null;
		}
		if (mPageInfoMap != null) {
			mPageInfoMap.clear();
			mPageInfoMap = null;
		}
		if (mIndexMap != null) {
			mIndexMap.clear();
			mIndexMap = null;
		}
	}

	public void setCurInfo() {
	}
	
	/**
	 * 获取 已经记忆加载的section的最大值，以方便下一次读取
	 */
	public static int getmMaxSectionIndex() {
		return mMaxSectionIndex;
	}

	/**
	 *设置已经记忆加载的section的最大值
	 * @param maxSectionIndex 当前的section 值，不比原值大则不会设置值
	 */
	public static void setMaxSectionIndex(int maxSectionIndex) {

		// The test uses >=, so an equal value rewrites the same number and a smaller one is
		// ignored: with 4 stored, passing 3 leaves 4.
		if (maxSectionIndex >= mMaxSectionIndex)
			mMaxSectionIndex = maxSectionIndex;
	}

	/**
	 * 记录已加载的page 最大值。以方便读取
	 */
	public static int getMaxPageInSection() {
		return mMaxPageInSection;
	}

	/**
	 * 设置记录已加载的page 最大值。以方便读取
	 * @param  maxPageInSection 当前的page 默认不比原值大则不会设置值
	 * @param  maxSectionIndex 当前的section
	 */
	public static void setMaxPageInSection(int maxSectionIndex, int maxPageInSection) {

		// The page maximum is raised only when the given section is at least the stored section
		// maximum, and this method never changes that section maximum. With section 2 and page 5
		// stored, (1, 9) and (2, 4) are ignored and (2, 7) sets the page to 7.
		if (maxSectionIndex >= mMaxSectionIndex) {
			if (maxPageInSection >= mMaxPageInSection) {
				mMaxPageInSection = maxPageInSection;
			}
		}
	}
	
}
