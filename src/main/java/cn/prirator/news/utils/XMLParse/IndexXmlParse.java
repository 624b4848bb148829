/*
 * Reads an index XML document, from a file path or a byte array, to learn where two further
 * documents live: the src of the first docProps element and the src of the first content element.
 * Parsing happens once, inside the constructor, and the results are then read through the getters.
 * The setters let a caller replace either path afterwards. Any path not found stays null.
 */
package cn.prirator.news.utils.XMLParse;

import android.content.Context;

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

public class IndexXmlParse {

	/**
	 * Null until the constructor finds a docProps element with a src attribute.
	 */
	private String DocPropsXmlPath;
	private String DocXmlPath;
	
	/**
	 * A null path skips parsing and leaves both paths null; a path to a file that does not exist
	 * does the same.
	 */
	public IndexXmlParse(Context context,String indexFilePath){
		if(indexFilePath == null){
			return;
		}else{
			this.ParseLocalXML(indexFilePath);
		}
	}
	
	/**
	 * Null or empty bytes skip parsing, so the private byte parser never receives them.
	 */
	public IndexXmlParse(byte[] indexXmlByte){
		if(indexXmlByte == null || indexXmlByte.length <= 0){
			return;
		}else{
			this.ParseLocalXML(indexXmlByte);
		}
	}
	
	public String getDocPropsXmlPath() {
		return DocPropsXmlPath;
	}
	public void setDocPropsXmlPath(String docPropsXmlPath) {
		DocPropsXmlPath = docPropsXmlPath;
	}
	public String getDocXmlPath() {
		return DocXmlPath;
	}
	public void setDocXmlPath(String docXmlPath) {
		DocXmlPath = docXmlPath;
	}
	
	private void ParseLocalXML(String fileName)
	{
		File file = new File(fileName);
		if (file.exists()) {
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

			// If parsing failed, root stays null and the first lookup below throws; the catch
			// leaves both paths as they were.
			Element root = null;
			if (doc != null) 
			{
				root = doc.getDocumentElement();
			}
			try
			{
				Element temp = null;
				temp = (Element) root.getElementsByTagName("docProps").item(0);
				
				// An absent element and an element without src both leave the field unchanged, so
				// one path can be set while the other stays null.
				if(temp != null && temp.hasAttribute("src"))
				{
					DocPropsXmlPath = temp.getAttribute("src");	
				}
				
				temp = (Element) root.getElementsByTagName("content").item(0);
				if(temp != null && temp.hasAttribute("src"))
				{
					DocXmlPath = temp.getAttribute("src");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same lookups as the file variant; the constructor has already rejected null or empty data.
	 */
	private void ParseLocalXML(byte[] indexByteData)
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
		InputStream is = new ByteArrayInputStream(indexByteData);
		
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// As in the file variant, a failed parse leaves root null, and the catch below keeps both
		// paths null.
		Element root = null;
		if (doc != null) 
		{
			root = doc.getDocumentElement();
		}
		try
		{
			Element temp = null;
			temp = (Element) root.getElementsByTagName("docProps").item(0);
			
			if(temp != null && temp.hasAttribute("src"))
			{
				DocPropsXmlPath = temp.getAttribute("src");	
			}
		
			temp = (Element) root.getElementsByTagName("content").item(0);
			if(temp != null && temp.hasAttribute("src"))
			{
				DocXmlPath = temp.getAttribute("src");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
