/*
 * Reads an IDF archive: one file whose first line carries a "%IDF" version, whose last line ends
 * in "EOF$" and gives the offset and length of a text index, and whose index lines map the
 * 32-character MD5 of each internal path to a start offset, length and type. A resource is fetched
 * by hashing its path, looking the hash up in the index and reading that byte range with a fresh
 * RandomAccessFile. Parsed results live in static fields of ZineStaticVariable and are shared by
 * all instances: the index map, the document and properties hashes, the section list, and
 * per-section and per-page caches. The constructor or init must run first so that the index and
 * section list exist; getPage then builds display-ready page data from page, region, resource and
 * action XML. The install helpers extract music and video entries into a per-archive folder
 * without writing the shared state.
 */
package cn.prirator.news.utils;

import android.util.Log;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.model.ActionInfo;
import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.IndexInfo;
import cn.prirator.news.model.OperateActionList;
import cn.prirator.news.model.PageInfo;
import cn.prirator.news.model.RegionInfo;
import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.model.RegionSimpleInfo;
import cn.prirator.news.model.ResourceInfo;
import cn.prirator.news.model.SectionBaseInfo;
import cn.prirator.news.model.SectionInfo;
import cn.prirator.news.utils.XMLParse.ActionXmlParse;
import cn.prirator.news.utils.XMLParse.DocPropsXmlParse;
import cn.prirator.news.utils.XMLParse.DocXmlParse;
import cn.prirator.news.utils.XMLParse.IndexXmlParse;
import cn.prirator.news.utils.XMLParse.PageXmlParse;
import cn.prirator.news.utils.XMLParse.RegionXmlParse;
import cn.prirator.news.utils.XMLParse.ResourceXmlParse;
import cn.prirator.news.utils.XMLParse.SectionXmlParse;
import cn.yohoutils.SafetyUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Instance methods depend on init having filled the shared statics; the static helpers load the
 * index on demand.
 */
public class IDFParse {

	/**
	 * Value of the fourth index field that marks an audio entry; parseTheVideoAndMusic extracts
	 * these entries as .mp3.
	 */
	private static final int MEDIA_TYPE_MUSIC = 3;

	/**
	 * Value of the fourth index field that marks a video entry; parseTheVideoAndMusic extracts
	 * these entries as .mp4.
	 */
	private static final int MEDIA_TYPE_VIDEO = 4;

	/**
	 * Stores the path in the shared static before init, because every instance method and
	 * getByteArray read the archive path from ZineStaticVariable rather than from this object; a
	 * second instance repoints them all.
	 */
	public IDFParse(String IDFFilePath) {
		ZineStaticVariable.mIDFFilePath = IDFFilePath;
		init(IDFFilePath);
	}
	
	/**
	 * 获取idf文件版本
	 */
	public static float getFormatVer(String IDFFilePath) {
		// Defaults to 1.0 when the file cannot be opened, when the first line is no longer than
		// "%IDF", or when the rest of the line is not a number; for example "%IDF 2.1" yields 2.1
		// after trimming.
		float ver = 1.0f;
		RandomAccessFile raf = getRAFContext(IDFFilePath);
		if (raf != null) {
			try {
				String startLine = raf.readLine();
				if (startLine != null && startLine.length() > "%IDF".length()) {
					startLine = startLine.substring("%IDF".length()).trim();

					if (startLine.length() > 0) {
						try {
							ver = Float.valueOf(startLine);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ver;
		
	}
	/**
	 * The index is keyed by the MD5 of the internal path, so hashing path finds the entry, whose
	 * bytes are written once as <md5>.jpg in the current resource folder. Returns null when no
	 * index is loaded, the entry is absent, or extraction throws.
	 */
	public static String exportBitmap2Sdcard(String path) {
		String fullPath = null;
		String md5 = SafetyUtil.encryptStringToMd5(path, "32");
		IndexInfo info = null;
		if (ZineStaticVariable.mIndexMap != null) {
			info = ZineStaticVariable.mIndexMap.get(md5);
		}

		try {
			fullPath = createNewMdeiaFile(ZineStaticVariable.mIDFFilePath, info, ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fullPath;
	}
	/*
	 * 通过MD5和文件类型取到文件全路径
	 */
	public static String getFileFullPath(String fileName, String type) {
		String pathMD5 = SafetyUtil.encryptStringToMd5(fileName, "32");
		String filePath = ZineStaticVariable.mCurZineResFolder + pathMD5
				+ type;
		File file = new File(filePath);
		if (!file.exists()) {
			parseTheVideoAndMusic(ZineStaticVariable.mIDFFilePath);
		}
		return filePath;
	}

	// 生成bitmap文件到本地(sdcard/zine)
	private static String createNewMdeiaFile(String IDFFilePath,
			IndexInfo indexInfo, String type) throws Exception {

		// Returns null for an empty or missing archive path or a null entry; an existing target
		// file is returned without being rewritten.
		String filePath = null;
		if (IDFFilePath == null || IDFFilePath.length() <= 0) {
			return filePath;
		}
		File file = new File(IDFFilePath);
		if (!file.exists()) {
			return filePath;
		}
		if (indexInfo == null) {
			return filePath;
		}

		// 创建文件到ZineFolder中
		filePath = ZineStaticVariable.mCurZineResFolder + indexInfo.getmMD5()
				+ type;

		File tar = new File(filePath);

		// 创建最终的输出文件
		if (!tar.exists()) {

			tar = cn.yohoutils.FileUtil.createFile(filePath);

			OutputStream op = new FileOutputStream(tar);
			// 带缓冲区的
			BufferedOutputStream bos = new BufferedOutputStream(op);
			// 每次读一个指定大小的缓冲
			int READ_LENGTH = 2048;
			// 已经读取了的长度
			long mCurLength = 0;
			long pos = indexInfo.getmStartPos();
			// Copies the entry's byte range in 2048-byte chunks and shrinks the last chunk; for
			// example, a length of 5000 reads 2048, 2048 and then 904 bytes, each through a
			// separate open of the archive.
			while (mCurLength < indexInfo.getmLength()) {
				if (mCurLength + READ_LENGTH > indexInfo.getmLength()) {
					READ_LENGTH = (int) (indexInfo.getmLength() - mCurLength);
				}
				byte[] data = IDFParse.fileReadBuffer(IDFFilePath, pos,
						READ_LENGTH);
				if (data != null && data.length > 0) {
					mCurLength += data.length;
					pos += data.length;
					bos.write(data);
				}

			}
			// Closing flushes the buffer into the file; without it the final partial buffer would
			// not be written.
			bos.close();
		}

		return filePath;
	}

	/**
	 * Names the folder after the archive file name between the last '/' and the last '.', so
	 * /x/y/issue7.idf gives ConfigManager.ZINE + "issue7/". A path without either character leaves
	 * mCurZineResFolder unchanged.
	 */
	public static void createCurZineFolder(String IDFFilePath) {
		if (IDFFilePath == null || IDFFilePath.length() <= 0) {
			return;
		}
		String root = ConfigManager.ZINE;
		int startindex = IDFFilePath.lastIndexOf('/');
		int endindex = IDFFilePath.lastIndexOf('.');
		if (startindex < 0 || endindex < 0) {
			return;
		}
		String folderName = IDFFilePath.substring(startindex + 1, endindex);
		String folderPath = root + folderName + "/";
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		ZineStaticVariable.mCurZineResFolder = folderPath;
	}

	/**
	 * Runs in order: index, then index XML for the doc and doc-props paths, then doc.xml for
	 * sections, then doc-props. Each stage runs only while its shared result is unset, so repeated
	 * calls, such as the one at the start of every getPage, skip the parsing once everything is
	 * loaded.
	 */
	private void init(String IDFFilePath){
		if (IDFFilePath == null||IDFFilePath.length()==0) {
			return;
		}
		File file = new File(IDFFilePath);
		if (!file.exists()) {
			return;
		}
		createCurZineFolder(IDFFilePath);

		// getIndex creates the map even when reading fails, so both fields are checked again;
		// without a type-0 index line mIndexFileInfo stays null and init stops here.
		if (ZineStaticVariable.mIndexFileInfo == null || ZineStaticVariable.mIndexMap==null) {
			IDFParse.getIndex(IDFFilePath);
			if (ZineStaticVariable.mIndexFileInfo == null || ZineStaticVariable.mIndexMap == null) {
				return;
			}
		}
		// The type-0 entry is the index XML; it names the doc and doc-props files relative to
		// mCurZineRootPath, and their hashes become the lookup keys used below.
		if (ZineStaticVariable.mDocXmlMD5 == null
				|| ZineStaticVariable.mDocXmlMD5.length() <= 0) {
			byte[] indexByte = IDFParse.fileReadBuffer(IDFFilePath,
					ZineStaticVariable.mIndexFileInfo.getmStartPos(),
					ZineStaticVariable.mIndexFileInfo.getmLength());
			IndexXmlParse indexXmlParse = new IndexXmlParse(indexByte);
			String docXmlPath = indexXmlParse.getDocXmlPath();

			ZineStaticVariable.mDocXmlMD5 = SafetyUtil
					.encryptStringToMd5(
							ZineStaticVariable.mCurZineRootPath + docXmlPath,
							"32");
			Log.i("s", "ZineStaticVariable.mDocXmlMD5: " +
					ZineStaticVariable.mDocXmlMD5);
			String docPropsXmlPath = indexXmlParse.getDocPropsXmlPath();
			ZineStaticVariable.mDocPropsXmlMD5 = SafetyUtil.encryptStringToMd5(ZineStaticVariable.mCurZineRootPath + docPropsXmlPath, "32");
		}

		if (ZineStaticVariable.mIndexMap != null) {
			IndexInfo docFileInfo = ZineStaticVariable.mIndexMap
					.get(ZineStaticVariable.mDocXmlMD5);
			// The section list is parsed from doc.xml once; if doc.xml is not in the index it
			// stays null and getSectionCount reports 0.
			if (ZineStaticVariable.mSectionsBaseInfo == null
					&& docFileInfo != null) {
				DocXmlParse docXmlParse = new DocXmlParse();
				byte[] docByte = IDFParse.fileReadBuffer(IDFFilePath,
						docFileInfo.getmStartPos(), docFileInfo.getmLength());
				ZineStaticVariable.mSectionsBaseInfo = docXmlParse
						.getSectionsBaseInfoFromXML(docByte);
			}
		}

		// 解析文档属性
		if (ZineStaticVariable.mZineInfo == null) {
			// mIndexMap is non-null here, because init returned earlier otherwise.
			IndexInfo docPropsFileInfo = ZineStaticVariable.mIndexMap
					.get(ZineStaticVariable.mDocPropsXmlMD5);
			if (ZineStaticVariable.mZineInfo == null
					&& docPropsFileInfo != null) {
				DocPropsXmlParse docPropsXmlParse = new DocPropsXmlParse();
				byte[] docByte = IDFParse.fileReadBuffer(IDFFilePath, docPropsFileInfo.getmStartPos(), docPropsFileInfo.getmLength());
				ZineStaticVariable.mZineInfo = docPropsXmlParse
						.getZineInfoFromXML(docByte);
			}

		}
	}

	public int getSectionCount() {
		return getSectionCount(ZineStaticVariable.mIDFFilePath);
	}
	/**
	 * Triggers init only while the section list is missing, and returns 0 if init could not
	 * produce it.
	 */
	public int getSectionCount(String IDFFilePath) {
		
		if(ZineStaticVariable.mSectionsBaseInfo==null){
			this.init(IDFFilePath);
		}
		return (ZineStaticVariable.mSectionsBaseInfo == null ? 0
				: ZineStaticVariable.mSectionsBaseInfo.size());
	}

	/**
	 * Requires that init has filled mSectionsBaseInfo, that mSectionInfoMap is non-null and that
	 * sectionIndex is in range; none of these is checked here. Section info is cached under
	 * mCurZineSectionPath plus the content path with a trailing '/', the same key getPage uses, so
	 * each method reuses the other's parse.
	 */
	public ResourceInfo findResById(int sectionIndex,String resID) {
		
		String sectionPath = ZineStaticVariable.mSectionsBaseInfo.get(
				sectionIndex).getContentPath();
		if (!sectionPath.endsWith("/")) {
			sectionPath = sectionPath + "/";
		}
		sectionPath = ZineStaticVariable.mCurZineSectionPath + sectionPath;
		SectionInfo sectionInfo = ZineStaticVariable.mSectionInfoMap
				.get(sectionPath);
		if (sectionInfo == null) {// 如果sectionInfo在mSectionInfoMap里不存在，就解析section
			String sectionFile = sectionPath + "section.xml";
			byte[] sectionData = getByteArray(
					ZineStaticVariable.mIDFFilePath, sectionFile);
			SectionXmlParse sectionXmlParse = new SectionXmlParse();
			sectionInfo = sectionXmlParse.getSectionsInfoFromXML(sectionData,
					sectionPath);
			ZineStaticVariable.mSectionInfoMap.put(sectionPath, sectionInfo);
		}

		HashMap<String, String> indexMap = sectionInfo.getIndexMap();
		// The section's index map turns an ID into a file name relative to the section folder.
		String resXmlFile = indexMap.get(resID);
		resXmlFile = sectionPath + resXmlFile;
		byte[] resData = getByteArray(ZineStaticVariable.mIDFFilePath, resXmlFile);
		ResourceXmlParse resXmlParse = new ResourceXmlParse();
		ResourceInfo resInfo = resXmlParse.getResInfoFromXML(resData,
				ZineStaticVariable.mCurZineSectionPath + sectionPath);
		String mFullPath = null;
		if (null != resInfo) {
			// For example, content "img.jpg" gives <sectionPath>img.jpg as the full path.
			mFullPath = sectionPath + resInfo.getContent();
			resInfo.setmFullPath(mFullPath);
		}
		return resInfo;
	}

	/**
	 * Returns null for an empty name; otherwise the bytes of the indexed entry, or null if the
	 * name is not indexed.
	 */
	public static byte[] getImageByteArray(String fileName) {
		if(fileName==null||fileName.length()<=0){
			return null;
		}
		return getByteArray(ZineStaticVariable.mIDFFilePath, fileName);
	}

	/**
	 * Unlike getPage and findResById, this method caches section info under the content path
	 * without the mCurZineSectionPath prefix, while the index lookup still hashes the prefixed
	 * path to section.xml. Returns 0 when the sections cannot be loaded or the section lists no
	 * pages.
	 */
	public int getPageCountInSection(int sectionIndex) {
		if (ZineStaticVariable.mSectionInfoMap == null) {
			ZineStaticVariable.mSectionInfoMap = new HashMap<String, SectionInfo>();
		}
		if(ZineStaticVariable.mSectionsBaseInfo==null){
			this.getSectionCount(ZineStaticVariable.mIDFFilePath);
		}
		if (ZineStaticVariable.mSectionsBaseInfo == null) {
			return 0;
		}
		String sectionPath = ZineStaticVariable.mSectionsBaseInfo.get(
				sectionIndex).getContentPath();
		if (!sectionPath.endsWith("/")) {
			sectionPath = sectionPath + "/";
		}
		SectionInfo sectionInfo = ZineStaticVariable.mSectionInfoMap
				.get(sectionPath);
		if (sectionInfo == null) {// 如果sectionInfo在mSectionInfoMap里不存在，就解析section
			String sectionFile = ZineStaticVariable.mCurZineSectionPath
					+ sectionPath;

			if (!sectionFile.endsWith("/")) {
				sectionFile = sectionFile + "/";
			}
			// For example, with content path "s1" the hash is taken over mCurZineSectionPath +
			// "s1/section.xml".
			String sectionFileMD5 = SafetyUtil.encryptStringToMd5(sectionFile
					+ "section.xml", "32");
			IndexInfo info = ZineStaticVariable.mIndexMap.get(sectionFileMD5);
			long pos = info.getmStartPos();
			int length = info.getmLength();
			byte[] data = IDFParse.fileReadBuffer(
					ZineStaticVariable.mIDFFilePath, pos, length);

			SectionXmlParse sectionXmlParse = new SectionXmlParse();
			sectionInfo = sectionXmlParse.getSectionsInfoFromXML(data,
					sectionPath);

			ZineStaticVariable.mSectionInfoMap.put(sectionPath, sectionInfo);
		}
		if (sectionInfo != null) {
			ArrayList<String> pages = sectionInfo.getmPages();
			if (pages != null) {
				return pages.size();
			}
		}

		return 0;
	}

	/**
	 * On a cache miss this parses the page XML, fills in its actions and turns each region into a
	 * RegionShowInfo from region and resource XML. Results are cached in mPageInfoMap by page key,
	 * so later calls return the same object without rereading the archive.
	 */
	public PageInfo getPage(int sectionIndex, int pageIndex) {
		IDFParse.this.init(ZineStaticVariable.mIDFFilePath);
		if (ZineStaticVariable.mSectionInfoMap == null) {
			ZineStaticVariable.mSectionInfoMap = new HashMap<String, SectionInfo>();
		}
		String sectionPath = ZineStaticVariable.mSectionsBaseInfo.get(
				sectionIndex).getContentPath();
		if (!sectionPath.endsWith("/")) {
			sectionPath = sectionPath + "/";
		}
		sectionPath = ZineStaticVariable.mCurZineSectionPath + sectionPath;
		SectionInfo sectionInfo = ZineStaticVariable.mSectionInfoMap
				.get(sectionPath);
		if (sectionInfo == null) {// 如果sectionInfo在mSectionInfoMap里不存在，就解析section
			String sectionFile = sectionPath;

			if (!sectionFile.endsWith("/")) {
				sectionFile = sectionFile + "/";
			}
			sectionFile = sectionFile + "section.xml";
			byte[] data = IDFParse.getByteArray(
					ZineStaticVariable.mIDFFilePath, sectionFile);
			SectionXmlParse sectionXmlParse = new SectionXmlParse();
			sectionInfo = sectionXmlParse.getSectionsInfoFromXML(data,
					sectionPath);
			ZineStaticVariable.mSectionInfoMap.put(sectionPath, sectionInfo);
		}
		ArrayList<String> pages = sectionInfo.getmPages();
		String key = null;
		// An out-of-range pageIndex leaves key null; HashMap accepts a null key, so the cache
		// lookup below still runs with it.
		if (pages != null && pages.size() > pageIndex) {
			key = pages.get(pageIndex);
		}
		if (ZineStaticVariable.mPageInfoMap == null) {
			ZineStaticVariable.mPageInfoMap = new HashMap<String, PageInfo>();
		}
		PageInfo pageInfo = ZineStaticVariable.mPageInfoMap.get(key);
		if (pageInfo == null) {// 如果pageInfo在mPageInfoMap里不存在，就解析Page

			HashMap<String, String> indexMap = sectionInfo.getIndexMap();
			String pagexmlfile = indexMap.get(key);

			pagexmlfile = sectionPath + pagexmlfile;
			byte[] data = IDFParse.getByteArray(
					ZineStaticVariable.mIDFFilePath, pagexmlfile);
			PageXmlParse pageXmlParse = new PageXmlParse();
			pageInfo = pageXmlParse.getPageInfoFromXML(data, sectionInfo,
					sectionPath);

			// A page that fails to parse is not cached, so the next call tries it again.
			if (pageInfo == null) {
				return null;
			}

			ArrayList<OperateActionList> actionForPage = pageInfo
					.getActionsForPage();
			// Only actions without loaded infos are read, so infos filled earlier are kept; an
			// action whose XML yields an empty list keeps null infos.
			if (actionForPage != null) {
				for (int i = 0; i < actionForPage.size(); i++) {
					OperateActionList action = actionForPage.get(i);
					if (action.getActionInfoes() == null) {

						String actionXmlFile = indexMap.get(action
								.getActionID());
						actionXmlFile = sectionPath + actionXmlFile;
						byte[] actionData = getByteArray(
								ZineStaticVariable.mIDFFilePath, actionXmlFile);
						ActionXmlParse actionXmlParse = new ActionXmlParse();
						ArrayList<ActionInfo> actionInfoList = actionXmlParse
								.getActionInfoFromXML(actionData, sectionPath);
						if (actionInfoList != null && actionInfoList.size() > 0) {
							action.setActionInfoes(actionInfoList);
						}
					}
				}
			}

			// A region is skipped, not added, when its simple info is null, its region XML does
			// not parse or its resource XML does not parse; a region whose resource ID has no file
			// is still added, with geometry only.
			ArrayList<RegionSimpleInfo> regions = pageInfo.getRegions();
			int iLen = regions.size();
			ArrayList<RegionShowInfo> regionShowInfoList = new ArrayList<RegionShowInfo>(
					iLen);
			RegionXmlParse regionXmlParse = new RegionXmlParse();
			for (int i = 0; i < iLen; i++) {
				RegionShowInfo regionShowInfo = new RegionShowInfo();
				RegionSimpleInfo regionSimpleInfo = regions.get(i);
				if (regionSimpleInfo == null) {
					continue;
				}
				regionShowInfo.setPageBgColor(pageInfo.getBgColor());
				regionShowInfo.setIsDiaplay(regionSimpleInfo.isDiaplay);
				regionShowInfo.setRegionID(regionSimpleInfo.regionID);

				String regionXmlPath = regionSimpleInfo.regionPath;
				// The resolved file name is written back into the shared RegionSimpleInfo so that
				// later passes skip the lookup.
				if (regionXmlPath == null) {
					regionXmlPath = indexMap.get(regionSimpleInfo.regionID);
					regionSimpleInfo.regionPath = regionXmlPath;
				}

				regionXmlPath = sectionPath
						+ regionXmlPath;
				byte[] regionData = getByteArray(
						ZineStaticVariable.mIDFFilePath, regionXmlPath);
				RegionInfo regionInfo = regionXmlParse.getRegionInfoFromXML(
						regionData, sectionPath);
				if (regionInfo == null) {
					continue;
				}
				regionShowInfo.setAlpha(regionInfo.getAlpha());
				regionShowInfo.setAnchor_x(regionInfo.getAnchor_x());
				regionShowInfo.setAnchor_y(regionInfo.getAnchor_y());
				regionShowInfo.setDisplay_mode(regionInfo.getDisplay_mode());
				regionShowInfo.setHeight(regionInfo.getHeight());
				regionShowInfo.setWidth(regionInfo.getWidth());
				regionShowInfo.setRotateType(regionInfo.getRotateType());
				regionShowInfo.setX(regionInfo.getX());
				regionShowInfo.setY(regionInfo.getY());

				String resID = regionInfo.getRegionResourceID();
				String resXmlFile = indexMap.get(resID);
				if (resXmlFile != null) {
					resXmlFile = sectionPath + resXmlFile;
					byte[] resData = getByteArray(
							ZineStaticVariable.mIDFFilePath, resXmlFile);
					ResourceXmlParse resXmlParse = new ResourceXmlParse();
					ResourceInfo resInfo = resXmlParse.getResInfoFromXML(
							resData, sectionPath);
					if (resInfo == null) {
						continue;
					}

					// Playback fields are copied only for the types that use them: video and GSF
					// get auto-play, play type and loop, GSF also gets interval and active, ISR
					// gets its activity type and gallery gets its play type.
					regionShowInfo.setResType(resInfo.getResType());
					// 视频播放
					if (resInfo.getResType() == ConstEnum.ResourceType.RESOURCETYPE_VIDEO
							|| resInfo.getResType() == ConstEnum.ResourceType.RESOURCETYPE_GSF) {
						regionShowInfo.setAutoPlay(resInfo.getAutoPlay());
						regionShowInfo.setPlayType(resInfo.getPlayType());
						regionShowInfo.setLoop(resInfo.getLoop());
					}
					// gsf类型
					if (resInfo.getResType() == ConstEnum.ResourceType.RESOURCETYPE_GSF) {
						regionShowInfo.setInterval(resInfo.getInterval());
						regionShowInfo.setActive(resInfo.getActive());
					}

					// ISR
					if (resInfo.getResType() == ConstEnum.ResourceType.RESOURCETYPE_ISR) {
						regionShowInfo.setActivityType(resInfo
								.getActivityType());
					}

					// GALLERY
					if (resInfo.getResType() == ConstEnum.ResourceType.RESOURCETYPE_GALLERY) {
						regionShowInfo.setGalleryPlayType(resInfo
								.getGalleryPlayType());
					}
					String content = resInfo.getContent();
					// Other resource types get content prefixed with the section folder; text,
					// HTML5, GSF and a null type keep content as parsed.
					if (resInfo.getResType() != null
							&& resInfo.getResType() != ConstEnum.ResourceType.RESOURCETYPE_TEXT
							&& resInfo.getResType() != ConstEnum.ResourceType.RESOURCETYPE_HTML5
							&& resInfo.getResType() != ConstEnum.ResourceType.RESOURCETYPE_GSF) {
						content = sectionPath + resInfo.getContent();
					}
					regionShowInfo.setResList(resInfo.getResList());
					regionShowInfo.setContent(content);
					regionShowInfo.setResWidth(resInfo.getResWidth());
					regionShowInfo.setResHeight(resInfo.getResHeight());
				}

				ArrayList<OperateActionList> actionForOPList = regionInfo
						.getActionForOP();
				if (actionForOPList != null) {
					for (int j = 0; j < actionForOPList.size(); j++) {
						OperateActionList actionForOP = actionForOPList.get(j);
						// Same lazy action loading as for page actions above.
						if (actionForOP.getActionInfoes() == null) {

							String actionXmlFile = indexMap.get(actionForOP
									.getActionID());
							actionXmlFile = sectionPath
									+ actionXmlFile;
							byte[] actionData = getByteArray(
									ZineStaticVariable.mIDFFilePath,
									actionXmlFile);
							ActionXmlParse actionXmlParse = new ActionXmlParse();
							ArrayList<ActionInfo> actionInfoList = actionXmlParse
									.getActionInfoFromXML(actionData,
											sectionPath);
							if (actionInfoList != null
									&& actionInfoList.size() > 0) {
								actionForOP.setActionInfoes(actionInfoList);
							}
						}
					}
					regionShowInfo.setOpActions(actionForOPList);
				}
				regionShowInfoList.add(regionShowInfo);
			}
			pageInfo.setRegionsToShow(regionShowInfoList);
			if(pageInfo!=null){
				// The page type comes from the section, not from the page XML.
				pageInfo.setPageType(sectionInfo.getPageType());
			}
			ZineStaticVariable.mPageInfoMap.put(key, pageInfo);
		}
		return pageInfo;

	}

	/**
	 * Looks a resource up by the MD5 of its full internal path, so resFile must be spelled exactly
	 * as the index keys were hashed, including the section prefix. Loads the index on first use
	 * and returns null when either path is empty or the entry is not indexed.
	 */
	private static byte[] getByteArray(String idfFileName, String resFile) {
		byte[] data = null;
		if (idfFileName == null || idfFileName.length() <= 0 || resFile == null
				|| resFile.length() <= 0) {
			return data;
		}
		String MD5 = SafetyUtil.encryptStringToMd5(resFile, "32");
		if (ZineStaticVariable.mIndexMap == null) {
			IDFParse.getIndex(idfFileName);
		}
		IndexInfo info = null;
		if (ZineStaticVariable.mIndexMap != null) {
			info = ZineStaticVariable.mIndexMap.get(MD5);
		}
		if (info != null) {
			data = IDFParse.fileReadBuffer(idfFileName, info.getmStartPos(),
					info.getmLength());
		}
		return data;
	}

	// 获取随机文件访问类
	private static RandomAccessFile getRAFContext(String filename) {
		// Returns null for an empty name, a missing file, or a file of three bytes or fewer.
		if (filename == null || filename.length() == 0) {
			return null;
		}
		RandomAccessFile raf = null;
		File file = new File(filename);
		try {
			if (!file.exists()) {
				return null;
			}
			raf = new RandomAccessFile(file, "r");
			if (raf.length() <= 3)
				return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return raf;
	}

	// 初始化索引信息到本地
	public  static void getIndex(String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return;
		}
		// 获取索引文件信息
		IndexInfo indexinfo = getIndexFileInfo(fileName);
		if (indexinfo == null) {
			return;
		}
		// 索引文件起始位置，长度
		long pos = indexinfo.getmStartPos();
		long mTotalLength = indexinfo.getmLength();

		// Created before reading, so a failed read still leaves an empty, non-null map.
		if (ZineStaticVariable.mIndexMap == null) {
			ZineStaticVariable.mIndexMap = new HashMap<String, IndexInfo>();
		}
		// 读取索引信息buffer
		byte[] indexByte = IDFParse.fileReadBuffer(fileName, pos,
				(int) mTotalLength);
		if (indexByte == null || indexByte.length < 0) {
			return;
		}
		// Decodes with the platform default charset before splitting into lines.
		String[] indexStrArry = new String(indexByte).split("\n");
		if (indexStrArry == null || indexStrArry.length < 0) {
			return;
		}

		// 转换成键值对
		for (int i = 0; i < indexStrArry.length; i++) {
			String indexStr = indexStrArry[i];
			IndexInfo info = IDFParse.str2IndexInfo(indexStr);
			if (info != null) {
				// 获取索引文件信息
				if (info.getmType() == 0) {
					ZineStaticVariable.mIndexFileInfo = info;
				}
				ZineStaticVariable.mIndexMap.put(info.getmMD5(), info);
			}
		}
	}

	// 字符串转换为Indexinfo
	private static IndexInfo str2IndexInfo(String str) {
		// Expects the format "<md5> <start> <length> <type>" with single spaces; for example
		// "<hash> 1024 300 3" is a 300-byte music entry at offset 1024. Extra fields are ignored,
		// and a non-numeric field throws NumberFormatException to the caller.
		if (str == null || str.length() <= 0) {
			return null;
		}

		IndexInfo info = null;
		String[] value = str.split(" ");
		if (value.length >= 4) {
			info = new IndexInfo();
			value[0] = value[0].trim();
			info.setmMD5(value[0]);
			value[1] = value[1].trim();
			info.setmStartPos(Long.valueOf(value[1]));
			value[2] = value[2].trim();
			info.setmLength(Integer.valueOf(value[2]));
			value[3] = value[3].trim();
			info.setmType(Integer.valueOf(value[3]));
		}
		return info;
	}

	// 获取索引文件信息
	public static IndexInfo getIndexFileInfo(String fileName) {
		// Scans backward from the second-to-last byte down to the first byte for the nearest '\n',
		// so a newline that ends the file is not taken as the split, and then reads the final
		// line; for example "1024 512EOF$" gives start 1024 and length 512. Returns null when no
		// newline is found, the line lacks EOF$ or has fewer than two fields, or the file cannot
		// be opened, since calling length() on the null file lands in the catch.
		IndexInfo info = null;
		RandomAccessFile raf = null;
		try {
			raf = getRAFContext(fileName);
			long pos = 0;
			pos = raf.length() - 1;
			while (pos > 0) {
				pos--;
				raf.seek(pos);
				if (raf.readByte() == '\n') {
					String endLine = raf.readLine();
					if (endLine.endsWith("EOF$")) {
						int end = endLine.indexOf("EOF$");
						endLine = endLine.substring(0, end);
						String[] value = endLine.split(" ");
						if (value.length >= 2) {
							info = new IndexInfo();
							value[0] = value[0].trim();
							long startPos = Long.valueOf(value[0]);
							info.setmStartPos(startPos);
							value[1] = value[1].trim();
							int length = Integer.valueOf(value[1]);
							info.setmLength(length);
						}
					}
					break;
				}
			}
			if (raf != null) {
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	// 每次读一个指定大小的缓冲
	public static byte[] fileReadBuffer(String fileName, long pos, int length) {
		// Opens and closes the archive on every call, so each chunk or resource read costs one
		// open. The array always has the requested length, and bytes past the end of the file stay
		// zero. Returns null for an empty name, a negative position or length, or a file that
		// getRAFContext rejects.
		if (fileName == null || fileName.length() == 0 || pos < 0 || length < 0) {
			return null;
		}
		RandomAccessFile raf = getRAFContext(fileName);
		if (raf == null) {
			return null;
		}
		byte[] buffer = null;
		try {
			buffer = new byte[length];
			raf.seek(pos);
			raf.read(buffer, 0, length);
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buffer;
	}
	/**
	 * 
	 * @param IDFFilePath
	 * @return 0:解析成功, 1:参数错误, 2:没有索引文件
	 */
	public static int parseTheVideoAndMusic(String IDFFilePath) {
		// Uses its own validated index instead of the shared map, and writes each type-3 entry as
		// <md5>.mp3 and each type-4 entry as <md5>.mp4 into ZINE/<archive name>/, leaving existing
		// files untouched. Returns 2 also when the index fails checkFile, and 0 even if some
		// extractions threw.
		if (IDFFilePath == null || IDFFilePath.length() <= 0) {
			return 1;
		}
		File file = new File(IDFFilePath);
		if (!file.exists()) {
			return 1;
		}
		String resFolder = createCurZineFolderForInstall(IDFFilePath);
		Map<String, IndexInfo> indexMap = getIndexForInstall(IDFFilePath);
		if (indexMap == null || indexMap.size() == 0) {
			return 2;
		}
		Iterator<?> iter = indexMap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, IndexInfo> entry = (Map.Entry<String, IndexInfo>) iter
					.next();
			IndexInfo info = (IndexInfo) entry.getValue();
			String type = null;
			switch (info.getmType()) {
			case MEDIA_TYPE_MUSIC:
				type = ".mp3";
				break;
			case MEDIA_TYPE_VIDEO:
				type = ".mp4";
				break;
			default:
				break;
			}

			if (type != null) {
				try {
					createNewMdeiaFileForInstall(resFolder, IDFFilePath, info,
							type);
				} catch (Exception e) {
					e.printStackTrace();
					continue;// 失败的则跳过
				}
			}
		}

		return 0;

	}

	/**
	 * Parses the index the same way as getIndex but into a fresh local map, keeping the type-0
	 * entry locally. The map is returned only if checkFile finds a usable doc.xml, so an archive
	 * without one yields null.
	 */
	public static Map<String, IndexInfo> getIndexForInstall(String IDFFilePath) {
		if (IDFFilePath == null || IDFFilePath.length() == 0) {
			return null;
		}
		IndexInfo indexinfo = getIndexFileInfo(IDFFilePath);
		if (indexinfo == null) {
			return null;
		}
		// 索引文件起始位置，长度
		long pos = indexinfo.getmStartPos();
		long mTotalLength = indexinfo.getmLength();
		Map<String, IndexInfo> indexMap = null;
		IndexInfo indexFileInfo = null;
		indexMap = new HashMap<String, IndexInfo>();
		byte[] indexByte = fileReadBuffer(IDFFilePath, pos, (int) mTotalLength);
		if (indexByte == null || indexByte.length < 0) {
			return null;
		}
		String[] indexStrArry = new String(indexByte).split("\n");
		if (indexStrArry == null || indexStrArry.length < 0) {
			return null;
		}

		// 转换成键值对
		for (int i = 0; i < indexStrArry.length; i++) {
			String indexStr = indexStrArry[i];

			IndexInfo info = IDFParse.str2IndexInfo(indexStr);
			if (info != null) {
				// 获取索引文件信息
				if (info.getmType() == 0) {
					indexFileInfo = info;
				}
				indexMap.put(info.getmMD5(), info);
			}
		}
		int isRight = checkFile(IDFFilePath, indexMap, indexFileInfo);
		if (isRight != 0) {
			return null;
		}
		return indexMap;
	}

	/**
	 * Returns 0 only if the index XML names a doc.xml whose hash, with mCurZineRootPath prefixed
	 * as in init, is in the map and which parses to at least one section; otherwise returns -1. A
	 * null map skips the doc check and passes.
	 */
	private static int checkFile(String IDFFilePath,
			Map<String, IndexInfo> indexMap, IndexInfo indexFileInfo) {
		byte[] indexByte = fileReadBuffer(IDFFilePath,
				indexFileInfo.getmStartPos(), indexFileInfo.getmLength());
		if (indexByte == null || indexByte.length <= 0) {
			return -1;
		}
		IndexXmlParse indexXmlParse = new IndexXmlParse(indexByte);
		String docXmlPath = null;
		if (indexXmlParse != null) {
			docXmlPath = indexXmlParse.getDocXmlPath();
		}
		if (docXmlPath == null) {
			return -1;
		}

		String docXmlMD5 = SafetyUtil.encryptStringToMd5(
				ZineStaticVariable.mCurZineRootPath + docXmlPath, "32");
		if (indexMap != null) {
			IndexInfo docFileInfo = indexMap.get(docXmlMD5);
			if (docFileInfo == null) {
				return -1;
			}
			DocXmlParse docXmlParse = new DocXmlParse();
			byte[] docByte = IDFParse.fileReadBuffer(IDFFilePath,
					docFileInfo.getmStartPos(), docFileInfo.getmLength());
			ArrayList<SectionBaseInfo> sectionsBaseInfo = docXmlParse
					.getSectionsBaseInfoFromXML(docByte);
			if (sectionsBaseInfo == null || sectionsBaseInfo.size() == 0) {
				return -1;

			}
		}
		return 0;
	}

	private static String createNewMdeiaFileForInstall(String resFolder,
			String IDFFilePath, IndexInfo indexInfo, String type)
			throws Exception {

		String filePath = null;
		if (IDFFilePath == null || IDFFilePath.length() <= 0) {
			return filePath;
		}
		File file = new File(IDFFilePath);
		if (!file.exists()) {
			return filePath;
		}
		if (indexInfo == null) {
			return filePath;
		}

		// 创建文件到ZineFolder中
		if (resFolder == null || resFolder.length() == 0) {
			resFolder = createCurZineFolderForInstall(IDFFilePath);
		}
		filePath = resFolder + indexInfo.getmMD5() + type;

		File tar = new File(filePath);

		// 创建最终的输出文件
		if (!tar.exists()) {

			tar = cn.yohoutils.FileUtil.createFile(filePath);

			OutputStream op = new FileOutputStream(tar);
			// 带缓冲区的
			BufferedOutputStream bos = new BufferedOutputStream(op);
			// 每次读一个指定大小的缓冲
			int READ_LENGTH = 2048;
			// 已经读取了的长度
			long mCurLength = 0;
			long pos = indexInfo.getmStartPos();
			// Same 2048-byte chunked copy as createNewMdeiaFile, with the last chunk shortened to
			// the remaining length.
			while (mCurLength < indexInfo.getmLength()) {
				if (mCurLength + READ_LENGTH > indexInfo.getmLength()) {
					READ_LENGTH = (int) (indexInfo.getmLength() - mCurLength);
				}
				byte[] data = IDFParse.fileReadBuffer(IDFFilePath, pos,
						READ_LENGTH);
				if (data != null && data.length > 0) {
					mCurLength += data.length;
					pos += data.length;
					bos.write(data);
				}

			}
			bos.close();
		}

		return filePath;
	}

	/**
	 * Uses the same folder naming as createCurZineFolder but returns the path instead of setting
	 * mCurZineResFolder; returns null when the path has no '/' or '.'.
	 */
	public static String createCurZineFolderForInstall(String IDFFilePath) {
		if (IDFFilePath == null || IDFFilePath.length() <= 0) {
			return null;
		}
		String root = ConfigManager.ZINE;
		int startindex = IDFFilePath.lastIndexOf('/');
		int endindex = IDFFilePath.lastIndexOf('.');
		if (startindex < 0 || endindex < 0) {
			return null;
		}
		String folderName = IDFFilePath.substring(startindex + 1, endindex);
		String folderPath = root + folderName + "/";
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return folderPath;
	}
}
