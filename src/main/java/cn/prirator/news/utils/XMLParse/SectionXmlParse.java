/*
 * Reads a section description from an XML file or a byte array into a SectionInfo. From the props
 * element it takes thumbnail, description, page type, creation time, version, width and height.
 * From pages it collects the include path of each item, and from keyList it builds a map from
 * value to location, with sectionPath put in front of page paths and key values. Lookups run in a
 * fixed order inside one try block, so the first missing element or bad number stops the rest
 * while the fields already filled are kept.
 */
package cn.prirator.news.utils.XMLParse;

import cn.prirator.news.model.SectionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SectionXmlParse {

	/**
	 * Holds the SectionInfo from the most recent call that built one; null before that.
	 */
	private SectionInfo mSectionsInfo;

	public SectionXmlParse() {
	}

	public SectionInfo getSectionsInfo() {
		return mSectionsInfo;
	}

	/**
	 * Parses the file at fileName. This never returns null: if the document can't be parsed, doc
	 * stays null, the first dereference below throws inside the try, and an empty SectionInfo is
	 * stored and returned.
	 */
	public SectionInfo getSectionsInfoFromXML(String fileName, String sectionPath) {

		File file = new File(fileName);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed section
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		}
		Document doc = null;
		try {
			doc = db.parse(file);
		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		SectionInfo sectionInfo = new SectionInfo();
		try {
			Element root = doc.getDocumentElement();

			// getElementsByTagName searches all descendants, so props and the other containers
			// need not be direct children. item(0) is null when a tag is absent, and the cast and
			// next call then throw into the catch.
			Element props = (Element) root
					.getElementsByTagName("props").item(0);

			Element temp = (Element) props.getElementsByTagName(
					"thumbnail").item(0);
			Node node = temp.getFirstChild();
			if (node != null) {
				sectionInfo.setThumbnailFile(node.getNodeValue());
			}

			Element temp1 = (Element) props.getElementsByTagName(
					"desc").item(0);
			node = temp1.getFirstChild();
			if (node != null) {
				sectionInfo.setSectionDesc(node.getNodeValue());
			}

			Element temp2 = (Element) props.getElementsByTagName("page_type")
					.item(0);
			node = temp2.getFirstChild();
			if (node != null) {
				String pageType = node.getNodeValue();
				// An empty page type is stored as "0"; a page_type element with no child at all
				// leaves the page type unset.
				if (pageType == null || "".equals(pageType)) {
					pageType = "0";
				}
				sectionInfo.setPageType(pageType);
			}

			Element temp3 = (Element) props.getElementsByTagName("createTime")
					.item(0);
			node = temp3.getFirstChild();
			if (node != null) {
				String createTime = node.getNodeValue();
				sectionInfo.setmCreateTime(createTime);
			}

			Element temp4 = (Element) props.getElementsByTagName("version")
					.item(0);
			node = temp4.getFirstChild();
			if (node != null) {
				String version = node.getNodeValue();
				sectionInfo.setmVersion(version);
			}

			Element temp5 = (Element) props.getElementsByTagName("width")
					.item(0);
			node = temp5.getFirstChild();
			if (node != null) {
				String width = node.getNodeValue();
				// A non-numeric width throws NumberFormatException, so height, pages and keys are
				// not read.
				sectionInfo.setmWidth(Integer.parseInt(width));
			}

			Element temp6 = (Element) props.getElementsByTagName("height")
					.item(0);
			if ((temp6.getFirstChild() != null)) {
				String height = temp6.getFirstChild().getNodeValue();
				sectionInfo.setmHeight(Integer.parseInt(height));
			}

			Element temp7 = (Element) root
					.getElementsByTagName("pages").item(0);

			NodeList pages = temp7.getElementsByTagName("item");
			if (pages != null) {
				ArrayList<String> pageIDs = new ArrayList<String>(
						pages.getLength());

				for (int i = 0; i < pages.getLength(); i++) {
					Element elemt = (Element) pages.item(i);
					String path = elemt
							.getAttribute("include");
					// The first character of include is dropped before the prefix is added:
					// /p1.xml with sectionPath sec/ gives sec/p1.xml. An empty include makes
					// substring throw and stops the loop.
					path = path.substring(1);
					path = sectionPath + path;
					pageIDs.add(path);
				}
				sectionInfo.setmPages(pageIDs);
			}

			HashMap<String, String> map = new HashMap<String, String>();
			Element temp8 = (Element) root.getElementsByTagName("keyList")
					.item(0);
			NodeList sections = temp8.getElementsByTagName("key");

			for (int i = 0; i < sections.getLength(); i++) {
				Element elemt = (Element) sections.item(i);
				// getAttribute gives an empty string for a missing attribute, so a key with no
				// value maps sectionPath itself. A repeated value overwrites the earlier entry, so
				// the last key wins.
				String vaule = elemt.getAttribute("value");
				String location = elemt.getAttribute("location");
				String key = sectionPath + vaule;
				map.put(key, location);
			}
			sectionInfo.setIndexMap(map);

		} catch (Exception e) {
			e.printStackTrace();
		}

		mSectionsInfo = sectionInfo;

		return sectionInfo;
	}

	/**
	 * Same steps as the file overload on the given bytes. Null or empty data returns null without
	 * touching mSectionsInfo.
	 */
	public SectionInfo getSectionsInfoFromXML(byte[] data, String sectionPath) {

		if (data == null || data.length < 1)
			return null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed section
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		}
		Document doc = null;
		InputStream is = new ByteArrayInputStream(data);
		try {
			doc = db.parse(is);
		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		SectionInfo sectionInfo = new SectionInfo();
		try {
			// A failed parse leaves doc null; the exception from this line is caught below and an
			// empty SectionInfo is returned.
			Element root = doc.getDocumentElement();

			Element props = (Element) root
					.getElementsByTagName("props").item(0);

			Element temp = (Element) props.getElementsByTagName(
					"thumbnail").item(0);
			Node node = temp.getFirstChild();
			if (node != null) {
				sectionInfo.setThumbnailFile(node.getNodeValue());
			}

			Element temp1 = (Element) props.getElementsByTagName(
					"desc").item(0);
			node = temp1.getFirstChild();
			if (node != null) {
				sectionInfo.setSectionDesc(node.getNodeValue());
			}
			Element temp2 = (Element) props.getElementsByTagName("page_type")
					.item(0);
			node = temp2.getFirstChild();
			if (node != null) {
				String pageType = node.getNodeValue();
				// Empty text becomes "0", as in the file overload.
				if (pageType == null || "".equals(pageType)) {
					pageType = "0";
				}
				sectionInfo.setPageType(pageType);
			}
			Element temp3 = (Element) props.getElementsByTagName("createTime")
					.item(0);
			node = temp3.getFirstChild();
			if (node != null) {
				String createTime = node.getNodeValue();
				sectionInfo.setmCreateTime(createTime);
			}

			Element temp4 = (Element) props.getElementsByTagName("version")
					.item(0);
			node = temp4.getFirstChild();
			if (node != null) {
				String version = node.getNodeValue();
				sectionInfo.setmVersion(version);
			}

			Element temp5 = (Element) props.getElementsByTagName("width")
					.item(0);
			node = temp5.getFirstChild();
			if (node != null) {
				String width = node.getNodeValue();
				sectionInfo.setmWidth(Integer.parseInt(width));
			}

			Element temp6 = (Element) props.getElementsByTagName("height")
					.item(0);
			if ((temp6.getFirstChild() != null)) {
				String height = temp6.getFirstChild().getNodeValue();
				sectionInfo.setmHeight(Integer.parseInt(height));
			}

			Element temp7 = (Element) root
					.getElementsByTagName("pages").item(0);

			NodeList pages = temp7.getElementsByTagName("item");
			if (pages != null) {
				ArrayList<String> pageIDs = new ArrayList<String>(
						pages.getLength());

				for (int i = 0; i < pages.getLength(); i++) {
					Element elemt = (Element) pages.item(i);
					String path = elemt
							.getAttribute("include");
					// Strips the leading character and puts sectionPath in front, as in the file
					// overload.
					path = path.substring(1);
					path = sectionPath + path;
					pageIDs.add(path);
				}
				sectionInfo.setmPages(pageIDs);
			}

			HashMap<String, String> map = new HashMap<String, String>();
			Element temp8 = (Element) root.getElementsByTagName("keyList")
					.item(0);
			NodeList sections = temp8.getElementsByTagName("key");

			for (int i = 0; i < sections.getLength(); i++) {
				Element elemt = (Element) sections.item(i);
				String vaule = elemt.getAttribute("value");
				String location = elemt.getAttribute("location");
				// Keys get the sectionPath prefix; a repeated value replaces the earlier location.
				String key = sectionPath + vaule;
				map.put(key, location);
			}
			sectionInfo.setIndexMap(map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mSectionsInfo = sectionInfo;

		return sectionInfo;
	}

}
