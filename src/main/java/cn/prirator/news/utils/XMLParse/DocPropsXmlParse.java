package cn.prirator.news.utils.XMLParse;

import android.content.Context;

import cn.prirator.news.model.ZineBaseInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DocPropsXmlParse {
	
	private Context mContext;
	/**
	 * Last result from a successfully parsed document; it is not cleared when a later call finds
	 * no file, gets no data or cannot parse the document.
	 */
	private ZineBaseInfo mZineInfo;
	public ZineBaseInfo getmZineInfo() {
		return mZineInfo;
	}
	
	/**
	 * Returns null when the file is missing or cannot be parsed; otherwise returns a ZineBaseInfo
	 * even if some fields could not be read.
	 */
	public ZineBaseInfo getZineInfoFromXML(String fileName)
	{
		ZineBaseInfo zineInfo = null;
		
		File file = new File(fileName);
		
		if(file.exists())
		{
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

			if(doc != null)
			{
				Element root = doc.getDocumentElement();
				
				// Created before any field is read, so a parsed document always yields a non-null
				// object.
				zineInfo = new ZineBaseInfo();
				
				try
				{
					Element temp = null;
					temp = (Element) root.getElementsByTagName("title").item(0);
					// Takes only the first child node's value, so text split by a comment or child
					// element is cut at the first node.
					zineInfo.setTitle(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("cover").item(0);
					// Cover and thumbnail come from the src attribute, not from element text.
					zineInfo.setCoverPath(temp.getAttribute("src"));
					
					temp = (Element) root.getElementsByTagName("thumbnail").item(0);
					zineInfo.setThumbnailPath(temp.getAttribute("src"));
					
					temp = (Element) root.getElementsByTagName("size").item(0);
					zineInfo.setZineSize(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("author").item(0);
					zineInfo.setAuthor(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("tool_version").item(0);
					zineInfo.setToolVer(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("copy_right").item(0);
					zineInfo.setCopyRight(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("desc").item(0);
					zineInfo.setZineDesc(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("issue_time").item(0);
					zineInfo.setIssueTime(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("create_time").item(0);
					zineInfo.setCreateTime(temp.getFirstChild().getNodeValue());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Stored even when the try failed part way, so the cached object can be partial.
				mZineInfo = zineInfo;
			}
		}
		return zineInfo;
	}
	
	/**
	 * Same extraction as the file variant over in-memory data; null or empty data returns null and
	 * leaves mZineInfo unchanged.
	 */
	public ZineBaseInfo getZineInfoFromXML(byte[] data)
	{
		ZineBaseInfo zineInfo = null;
		
		if(data != null && data.length > 0)
		{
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

			// doc stays null when parsing throws a SAX or I/O error, which is caught above.
			if(doc != null)
			{
				Element root = doc.getDocumentElement();
				
				zineInfo = new ZineBaseInfo();
				
				try
				{
					Element temp = null;
					temp = (Element) root.getElementsByTagName("title").item(0);
					zineInfo.setTitle(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("cover").item(0);
					zineInfo.setCoverPath(temp.getAttribute("src"));
					
					temp = (Element) root.getElementsByTagName("thumbnail").item(0);
					zineInfo.setThumbnailPath(temp.getAttribute("src"));
					
					temp = (Element) root.getElementsByTagName("size").item(0);
					zineInfo.setZineSize(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("author").item(0);
					zineInfo.setAuthor(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("tool_version").item(0);
					zineInfo.setToolVer(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("copy_right").item(0);
					zineInfo.setCopyRight(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("desc").item(0);
					zineInfo.setZineDesc(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("issue_time").item(0);
					zineInfo.setIssueTime(temp.getFirstChild().getNodeValue());
					
					temp = (Element) root.getElementsByTagName("create_time").item(0);
					zineInfo.setCreateTime(temp.getFirstChild().getNodeValue());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				mZineInfo = zineInfo;
			}
		}
		return zineInfo;
	}
}
