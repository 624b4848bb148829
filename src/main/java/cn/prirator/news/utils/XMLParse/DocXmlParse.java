/*
 * Reads the section list of a zine document into SectionBaseInfo records, from a file or a byte
 * array. Both entry points parse with DOM and take the first sections element under the root. Each
 * item element inside it becomes a record holding its include path, its thumbnail joined to the
 * shared ZineStaticVariable.mCurZineSectionPath, and its description. The list is cached in
 * mSectionsInfo, which getSectionsInfo returns.
 */
package cn.prirator.news.utils.XMLParse;

import android.content.Context;

import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.model.SectionBaseInfo;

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

public class DocXmlParse {
	
	private Context context;
	/**
	 * Reassigned only once a sections element is found, so a call that fails before that point
	 * returns the list from an earlier call.
	 */
	private ArrayList<SectionBaseInfo> mSectionsInfo;
	public ArrayList<SectionBaseInfo> getSectionsInfo() 
	{
		return mSectionsInfo;
	}
	
	/**
	 * Returns null if the document cannot be parsed. ZineStaticVariable.mCurZineSectionPath must
	 * already hold the current section path, because it is read for every thumbnail.
	 */
	public ArrayList<SectionBaseInfo> getSectionsBaseInfoFromXML(String fileName)
	{

		File file = new File(fileName);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// refuse external entities where the parser allows it
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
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

		if(doc == null)
		{
			return null;
		}
		
		Element root = doc.getDocumentElement();
		try {
			// With no sections element, temp is null and the next line throws. The catch then
			// skips the reset below, so the previous mSectionsInfo is returned.
			Element temp = (Element) root.getElementsByTagName("sections").item(0);
			NodeList sections =  temp.getElementsByTagName("item");
			mSectionsInfo = new ArrayList<SectionBaseInfo>();
			for (int i = 0; i < sections.getLength(); i++) 
			{
				SectionBaseInfo sectionBaseInfo = new SectionBaseInfo();
				Element elemt = (Element) sections.item(i);
				// The include value is stored as read, unlike the thumbnail, which gets the
				// section path prefix.
				String path = elemt.getAttribute("include");
				sectionBaseInfo.setContentPath(path);
				// Plain concatenation: a section path "sec/" and thumbnail "t1.png" give
				// "sec/t1.png".
				sectionBaseInfo.setThumbnailFile(ZineStaticVariable.mCurZineSectionPath + elemt.getAttribute("thumbnail"));
				sectionBaseInfo.setSectionDesc(elemt.getAttribute("desc"));
				mSectionsInfo.add(sectionBaseInfo);
			}

		} catch (Exception e) {
			// An exception inside the loop keeps the items added so far.
			e.printStackTrace();
		}
		
		return mSectionsInfo;
	}
	/**
	 * Same steps as the file variant on in-memory bytes; null or empty data returns null without
	 * touching mSectionsInfo.
	 */
	public ArrayList<SectionBaseInfo> getSectionsBaseInfoFromXML(byte[] data)
	{

		if(data == null || data.length <= 0)
		{
			return null;
		}
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// refuse external entities where the parser allows it
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		InputStream is = new ByteArrayInputStream(data);

		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(doc == null)
		{
			return null;
		}
		
		Element root = doc.getDocumentElement();
		try {
			Element temp = (Element) root.getElementsByTagName("sections").item(0);
			NodeList sections =  temp.getElementsByTagName("item");
			mSectionsInfo = new ArrayList<SectionBaseInfo>();
			for (int i = 0; i < sections.getLength(); i++) 
			{
				SectionBaseInfo sectionBaseInfo = new SectionBaseInfo();
				Element elemt = (Element) sections.item(i);
				String path = elemt.getAttribute("include");
				sectionBaseInfo.setContentPath(path);
				sectionBaseInfo.setThumbnailFile(ZineStaticVariable.mCurZineSectionPath + elemt.getAttribute("thumbnail"));
				sectionBaseInfo.setSectionDesc(elemt.getAttribute("desc"));
				mSectionsInfo.add(sectionBaseInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mSectionsInfo;
	}
}
