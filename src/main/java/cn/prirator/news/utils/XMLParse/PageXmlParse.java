/*
 * Builds a PageInfo from one page XML document, read either from a file path or from an in-memory
 * byte array; the two overloads share the same extraction steps. Each call configures a DOM
 * parser, parses the document and reads the root's background colour, size, name and
 * appear/disappear events, then the region items under the first regions element. Action and
 * region IDs are prefixed with the caller's sectionPath, and region paths are looked up in the
 * SectionInfo index map. The last result is also kept in mPageInfo for getSectionsInfo.
 */
package cn.prirator.news.utils.XMLParse;

import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.OperateActionList;
import cn.prirator.news.model.PageInfo;
import cn.prirator.news.model.RegionSimpleInfo;
import cn.prirator.news.model.SectionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PageXmlParse {
	/**
	 * Result of the most recent parse that got past its input checks; null until one of the parse
	 * methods has run.
	 */
	private PageInfo mPageInfo;

	/**
	 * Returns the cached mPageInfo rather than parsing again.
	 */
	public PageInfo getSectionsInfo() {
		return mPageInfo;
	}

	/**
	 * 解析单个page.xml文件
	 */
	public PageInfo getPageInfoFromXML(String fileName, SectionInfo sectionInfo, String sectionPath) {
		// The path is used as given; a missing or unreadable file shows up as an IOException from
		// parse, which is only printed.
		File file = new File(fileName);
		// 得到一个DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			// Both entity features are set in one try, so if the first call throws, the second is
			// never attempted.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// 定义一个变量，是一个DOM分析器
		DocumentBuilder db = null;
		try {
			// 得到DocumentBuilder对象
			db = dbf.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// 进行文档的分析
		Document doc = null;
		try {

			// 得到Document对象
			doc = db.parse(file);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Every later failure (null document, bad number, missing regions element) lands in the
		// single catch below, so the caller gets whatever fields were filled before the failure,
		// never an exception.
		PageInfo pageInfo = new PageInfo();
		try {

			// 获取根节点
			Element root = doc.getDocumentElement();

			// bgColor　表示背景色的属性
			if (root.hasAttribute("bgColor")) {
				String color = root.getAttribute("bgColor");
				// The colour is read as hex from after the first '#', or from the start when there
				// is none: "#FF0000" gives index 1 and "FF0000", while "000000" gives index -1 and
				// then 0.
				int index = color.indexOf("#");
				index = index < 0 ? 0 : index + 1;// 有些bgcolor="#000000"与"000000"的格式补规范．
				color = color.substring(index);
				// Parsed as long and then narrowed so eight-digit values keep their bits, e.g.
				// "FF000000" is 4278190080 as a long and -16777216 as an int.
				int iTemp = (int) Long.parseLong(color, 16);
				pageInfo.setBgColor(iTemp);

			}
			// width_s表示页面的宽度的属性
			if (root.hasAttribute("width_s")) {
				String width = root.getAttribute("width_s");
				pageInfo.setPageWidth(Integer.parseInt(width));
			}
			// height_s表示页面的长度的属性
			if (root.hasAttribute("height_s")) {
				String height = root.getAttribute("height_s");
				pageInfo.setPageHeight(Integer.parseInt(height));
			}
			// 获取页面的名字
			{
				if (root.hasAttribute("name")) {
					String name = root.getAttribute("name");
					pageInfo.setName(name);
				}
			}
			// Holds at most two entries, one per page event, in appear-then-disappear order.
			ArrayList<OperateActionList> pageActions = new ArrayList<OperateActionList>();
			// 获取OnAppear Action
			{
				if (root.hasAttribute("onAppear")) {
					String onAppear = root.getAttribute("onAppear");
					if (!(onAppear == null || "".equals(onAppear))) {
						// 此时存在onAppear事件
						OperateActionList pageAction = new OperateActionList();
						// The first character is dropped without checking it, so "#act1" with
						// sectionPath "sec/" becomes the action ID "sec/act1".
						onAppear = onAppear.substring(1);
						pageAction.setPageEvent(ConstEnum.PageEventType.PAGEEVENTTYPE_ONAPPEAR);
						pageAction.setActionID(sectionPath + onAppear);
						pageActions.add(pageAction);
					}
					// Stores the stripped value, or the empty string when the attribute is present
					// but empty.
					pageInfo.setOnAppear(onAppear);
				}

			}
			// 获取OnDisappear Action
			{
				if (root.hasAttribute("onDisappear")) {
					String onDisAppear = root.getAttribute("onDisappear");
					if (!(onDisAppear == null || "".equals(onDisAppear))) {
						// 此时存在onDisAppear事件
						OperateActionList pageAction = new OperateActionList();
						onDisAppear = onDisAppear.substring(1);
						pageAction.setPageEvent(ConstEnum.PageEventType.PAGEEVENTTYPE_ONDISAPPEAR);
						pageAction.setActionID(sectionPath + onDisAppear);
						pageActions.add(pageAction);
					}
					pageInfo.setOnDisAppear(onDisAppear);
				}
			}
			// 页面事件设置
			pageInfo.setActionsForPage(pageActions);
			// 获取regions节点下的item节点的信息和相应的信息
			{

				// Only the first regions element in document order is used; getElementsByTagName
				// then returns every item descendant beneath it, nested ones included.
				Element temp = (Element) root.getElementsByTagName("regions").item(0);
				NodeList regions = temp.getElementsByTagName("item");
				ArrayList<RegionSimpleInfo> regionsInfo = new ArrayList<RegionSimpleInfo>(regions.getLength());
				for (int i = 0; i < regions.getLength(); i++) {
					RegionSimpleInfo regionInfo = new RegionSimpleInfo();
					Element elemt = (Element) regions.item(i);
					// A missing include attribute comes back as an empty string, and substring(1)
					// on it throws, ending the loop and leaving regions unset on the result.
					String regionID = elemt.getAttribute("include");
					// 去掉最前面的#号
					regionID = regionID.substring(1);
					regionInfo.regionID = sectionPath + regionID;
					// The index map is keyed by the bare ID without sectionPath, so "#r2" looks up
					// "r2" while regionID becomes sectionPath + "r2"; a missing key leaves
					// regionPath null.
					if (sectionInfo.getIndexMap() != null) {
						regionInfo.regionPath = (String) sectionInfo.getIndexMap().get(regionID);
					}

					// 获取display属性
					int dispaly = 1;
					if (elemt.hasAttribute("display")) {
						dispaly = Integer.parseInt(elemt.getAttribute("display"));
					}
					// Collapses display to a flag: absent or positive gives 1, zero or negative
					// gives 0, and a non-numeric value throws out of the loop.
					dispaly = dispaly > 0 ? 1 : 0;
					regionInfo.isDiaplay = dispaly;
					regionsInfo.add(regionInfo);
				}
				pageInfo.setRegions(regionsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cached even when extraction failed partway, so getSectionsInfo then returns the partial
		// result.
		mPageInfo = pageInfo;
		return mPageInfo;
	}

	/**
	 * 解析单个page.xml文件
	 */
	public PageInfo getPageInfoFromXML(byte[] data, SectionInfo sectionInfo, String sectionPath) {
		// Null or empty input returns null before anything is parsed, and mPageInfo keeps its
		// previous value.
		if(data==null || data.length<=0){
			return null;
		}
		// 得到一个DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// 定义一个变量，是一个DOM分析器
		DocumentBuilder db = null;
		try {
			// 得到DocumentBuilder对象
			db = dbf.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// 将字节流转换成输入流
		InputStream is = new ByteArrayInputStream(data);
		// 进行文档的分析
		Document doc = null;
		try {

			// 得到Document对象
			doc = db.parse(is);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// From here the steps match the file overload exactly, so a change to attribute handling
		// has to be made in both methods.
		PageInfo pageInfo = new PageInfo();
		try {

			// 获取根节点
			Element root = doc.getDocumentElement();

			// bgColor　表示背景色的属性
			if (root.hasAttribute("bgColor")) {
				String color = root.getAttribute("bgColor");
				int index = color.indexOf("#");
				index = index < 0 ? 0 : index + 1;// 有些bgcolor="#000000"与"000000"的格式补规范．
				color = color.substring(index);
				// Same hex handling as the file overload: "#00FF00" gives 65280.
				int iTemp = (int) Long.parseLong(color, 16);
				pageInfo.setBgColor(iTemp);

			}
			// width_s表示页面的宽度的属性
			if (root.hasAttribute("width_s")) {
				String width = root.getAttribute("width_s");
				pageInfo.setPageWidth(Integer.parseInt(width));
			}
			// height_s表示页面的长度的属性
			if (root.hasAttribute("height_s")) {
				String height = root.getAttribute("height_s");
				pageInfo.setPageHeight(Integer.parseInt(height));
			}
			// 获取页面的名字
			{
				if (root.hasAttribute("name")) {
					String name = root.getAttribute("name");
					pageInfo.setName(name);
				}
			}
			ArrayList<OperateActionList> pageActions = new ArrayList<OperateActionList>();
			// 获取OnAppear Action
			{
				if (root.hasAttribute("onAppear")) {
					String onAppear = root.getAttribute("onAppear");
					if (!(onAppear == null || "".equals(onAppear))) {
						// 此时存在onAppear事件
						OperateActionList pageAction = new OperateActionList();
						// Same one-character strip as the file overload; "#show" with sectionPath
						// "p1/" gives the action ID "p1/show".
						onAppear = onAppear.substring(1);
						pageAction.setPageEvent(ConstEnum.PageEventType.PAGEEVENTTYPE_ONAPPEAR);
						pageAction.setActionID(sectionPath + onAppear);
						pageActions.add(pageAction);
					}
					pageInfo.setOnAppear(onAppear);
				}

			}
			// 获取OnDisappear Action
			{
				if (root.hasAttribute("onDisappear")) {
					String onDisAppear = root.getAttribute("onDisappear");
					if (!(onDisAppear == null || "".equals(onDisAppear))) {
						// 此时存在onDisAppear事件
						OperateActionList pageAction = new OperateActionList();
						onDisAppear = onDisAppear.substring(1);
						pageAction.setPageEvent(ConstEnum.PageEventType.PAGEEVENTTYPE_ONDISAPPEAR);
						pageAction.setActionID(sectionPath + onDisAppear);
						pageActions.add(pageAction);
					}
					pageInfo.setOnDisAppear(onDisAppear);
				}
			}
			// 页面事件设置
			pageInfo.setActionsForPage(pageActions);
			// 获取regions节点下的item节点的信息和相应的信息
			{

				// A page without a regions element makes temp null; the exception is caught below
				// and the result has no region list.
				Element temp = (Element) root.getElementsByTagName("regions").item(0);
				NodeList regions = temp.getElementsByTagName("item");
				ArrayList<RegionSimpleInfo> regionsInfo = new ArrayList<RegionSimpleInfo>(regions.getLength());
				for (int i = 0; i < regions.getLength(); i++) {
					RegionSimpleInfo regionInfo = new RegionSimpleInfo();
					Element elemt = (Element) regions.item(i);
					String regionID = elemt.getAttribute("include");
					// 去掉最前面的#号
					regionID = regionID.substring(1);
					regionInfo.regionID = sectionPath + regionID;
					if (sectionInfo.getIndexMap() != null) {
						regionInfo.regionPath = (String) sectionInfo.getIndexMap().get(regionID);
					}

					// 获取display属性
					int dispaly = 1;
					if (elemt.hasAttribute("display")) {
						dispaly = Integer.parseInt(elemt.getAttribute("display"));
					}
					// Same display rule as the file overload: "2" becomes 1 and "0" stays 0.
					dispaly = dispaly > 0 ? 1 : 0;
					regionInfo.isDiaplay = dispaly;
					regionsInfo.add(regionInfo);
				}
				pageInfo.setRegions(regionsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only reached after the input check, so an empty byte array never replaces the cached
		// page.
		mPageInfo = pageInfo;
		return mPageInfo;
	}
}
