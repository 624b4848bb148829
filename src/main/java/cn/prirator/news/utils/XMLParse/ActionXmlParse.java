/*
 * Turns an action-description XML document, from a file path or a byte array, into a flat list of
 * ActionInfo records. Each public entry point builds a DOM parser, then gathers every hide, show,
 * move, link and play element anywhere under the root. It hands each group, with its action type,
 * to getActionInfoList, which reads timing, geometry, link and target attributes into one
 * ActionInfo per element. The groups are appended by tag in that fixed order, not in document
 * order. The finished list is kept in mActionInfo as well as returned, so getSectionsInfo reports
 * whatever the latest parse produced.
 */
package cn.prirator.news.utils.XMLParse;

import cn.prirator.news.model.ActionInfo;
import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.utils.PublicFunction;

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

public class ActionXmlParse {


	/**
	 * Result of the latest getActionInfoFromXML call that got past its input check, including null
	 * when that call failed; read back by getSectionsInfo.
	 */
	private ArrayList<ActionInfo> mActionInfo;
	/**
	 * Tag names searched under the root; each maps to one ConstEnum.ActionType in the public parse
	 * methods.
	 */
	private final String HIDE = "hide";            							// hide
	private final String SHOW = "show";             						//show
	private final String MOVE = "move";             						//move
	private final String LINK = "link";                						//link
	private final String PLAY = "play";               						//play
	
	/**
	 * Suffixes matched by getLinkType against the scheme attribute.
	 */
	private final String ZINE = "zine";                					//zine
	private final String HTTP = "http";                					//http
	private final String LHTTP = "lhttp";               				//lhttp
	private final String SMS = "sms";               						//sms
	private final String EMAIL = "email";               				//email
	private final String TEL = "phone";                					//phone
	private final String APP = "app";                       		//app
	

	
	public ActionXmlParse()
	{


	}

	/**
	 * Returns the list from the most recent parse without reparsing; null before any parse or
	 * after a failed one.
	 */
	public ArrayList<ActionInfo> getSectionsInfo() 
	{
		return mActionInfo;
	}
	
	/**
	 * sectionPath is joined to each target ID read from item children by plain string
	 * concatenation, with no separator added.
	 */
	public ArrayList<ActionInfo> getActionInfoFromXML(String fileName,String sectionPath)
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

		// Both stay null if parsing fails; see the catch below.
		Document doc = null;
		ArrayList<ActionInfo> actionInfoList = null;
		try {
			doc = db.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		try {
			// If parsing failed, doc is null and this line throws. The catch below swallows it
			// while actionInfoList is still null, so the method stores and returns null.
			Element root = doc.getDocumentElement();
			// Created before any tag is read, so an exception inside a later group leaves the
			// groups already added in the returned list.
			actionInfoList = new ArrayList<ActionInfo>();
			ArrayList<ActionInfo> actionList = null;		
		
			// getElementsByTagName matches descendants at any depth, not just direct children of
			// the root.
			NodeList actions = root.getElementsByTagName(HIDE);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_HIDE,sectionPath);
			// getActionInfoList returns null when a tag has no elements, so this check skips empty
			// groups.
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(SHOW);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_SHOW,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(MOVE);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_MOVE,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(LINK);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_LINK,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(PLAY);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_PLAY,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		mActionInfo = actionInfoList;
		return mActionInfo;
	}
	
	/**
	 * Same steps as the file variant but reading from memory; null or empty data returns null at
	 * once and leaves mActionInfo unchanged.
	 */
	public ArrayList<ActionInfo> getActionInfoFromXML(byte[] data,String sectionPath)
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
		ArrayList<ActionInfo> actionInfoList = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// Failure handling matches the file variant: a failed parse makes this block throw, and
		// the method stores and returns null.
		try {
			Element root = doc.getDocumentElement();
			actionInfoList = new ArrayList<ActionInfo>();
			ArrayList<ActionInfo> actionList = null;		
		
			NodeList actions = root.getElementsByTagName(HIDE);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_HIDE,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(SHOW);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_SHOW,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(MOVE);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_MOVE,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(LINK);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_LINK,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
			actions = root.getElementsByTagName(PLAY);
			actionList = this.getActionInfoList(actions, ConstEnum.ActionType.ACTIONTYPE_PLAY,sectionPath);
			if(actionList != null)
				actionInfoList.addAll(actionList);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		mActionInfo = actionInfoList;
		return mActionInfo;
	}

	/**
	 * Builds one ActionInfo per element in node-list order, each tagged with actionType; returns
	 * null rather than an empty list when there are no elements.
	 */
	private ArrayList<ActionInfo> getActionInfoList(NodeList actions,ConstEnum.ActionType actionType,String sectionPath)
	{
		int iLen = 0;		
		iLen = actions.getLength();
		
		if(iLen <= 0)
		{
			return null;
		}
		int iIDsLen = 0;
		ArrayList<ActionInfo> actionInfoList = new ArrayList<ActionInfo>(iLen);
		
		for (int i = 0; i < iLen; i++) 
		{
			ActionInfo actionInfo = new ActionInfo();
			Element elemt = (Element) actions.item(i);
			actionInfo.setActionType(actionType);
			// value and temp are scratch variables reused by each attribute read below.
			int value = 0;
			long temp = 0;
			
			if(elemt.hasAttribute("transition"))
			{
				// Each field is set only when its attribute is present, except the destination
				// width and height below.
				ConstEnum.TransitionType transType = ConstEnum.TransitionType.valueOf(PublicFunction.toInteger(elemt.getAttribute("transition")));
				actionInfo.setTransType(transType);
			}
			if(elemt.hasAttribute("ease"))
			{
				ConstEnum.EaseType easeType = ConstEnum.EaseType.valueOf(PublicFunction.toInteger(elemt.getAttribute("ease")));
				actionInfo.setEaseType(easeType);
			}
			if(elemt.hasAttribute("scheme"))
			{
				String scheme = elemt.getAttribute("scheme");
				ConstEnum.LinkType linkType = getLinkType(scheme);
				actionInfo.setLinkType(linkType);
			}
			if(elemt.hasAttribute("duration"))
			{
				float f = PublicFunction.toFloat(elemt.getAttribute("duration"));
				// Seconds in the XML become milliseconds, truncated toward zero by the cast:
				// duration="1.5" gives 1500, and "0.0005" gives 0.
				temp = (long)(f * 1000);
				actionInfo.setDuration(temp);
			}
			if(elemt.hasAttribute("sequence"))
			{
				value = PublicFunction.toInteger(elemt.getAttribute("sequence"));
				actionInfo.setSequence(value);
			}
			if(elemt.hasAttribute("delay"))
			{
				float f = PublicFunction.toFloat(elemt.getAttribute("delay"));
				temp = (long)(f * 1000);
				actionInfo.setDelay(temp);
			}
			
			if(elemt.hasAttribute("dest_x_s"))
			{
				value = PublicFunction.toInteger(elemt.getAttribute("dest_x_s"));
				actionInfo.setDest_x(value);
			}
			if(elemt.hasAttribute("dest_y_s"))
			{
				value = PublicFunction.toInteger(elemt.getAttribute("dest_y_s"));
				actionInfo.setDest_y(value);
			}
			
			// An absent width or height is stored as -1, whereas absent x and y leave the
			// ActionInfo default untouched.
			if(elemt.hasAttribute("dest_width"))
			{
				value = PublicFunction.toInteger(elemt.getAttribute("dest_width"));
				actionInfo.setDest_w(value);
			}
			else
			{
				actionInfo.setDest_w(-1);
			}
			
			if(elemt.hasAttribute("dest_height"))
			{
				value = PublicFunction.toInteger(elemt.getAttribute("dest_height"));
				actionInfo.setDest_h(value);
			}
			else
			{
				actionInfo.setDest_h(-1);
			}
				
			if(elemt.hasAttribute("url"))
			{
				String scheme = elemt.getAttribute("url");
				actionInfo.setUrl(scheme);
			}
			
			// Target references come from item descendants of the action element. An action
			// without them is still kept but gets no ID list.
			NodeList items = elemt.getElementsByTagName("item");
			
			iIDsLen = items.getLength();			
			if(iIDsLen <= 0)
			{
				actionInfoList.add(actionInfo);
				continue;
			}
			ArrayList<String> IDs = new ArrayList<String>(iIDsLen);
			
			for(int j = 0; j < iIDsLen; j++)
			{
				Element elemtItem = (Element)items.item(j);
				String refID = elemtItem.getAttribute("include");
				if(refID != null)
				{
					// Keeps the text after the first '@'. With no '@', indexOf gives -1, so the
					// whole value is kept. Example: include="page@img1" with sectionPath "sec/"
					// yields "sec/img1".
					refID = refID.substring(refID.indexOf("@")+1);
					IDs.add(sectionPath + refID);
				}			
			}
			actionInfo.setIDs(IDs);	
			actionInfoList.add(actionInfo);
		}
		return actionInfoList;
	}
	
	/**
	 * Picks the link type from the scheme's suffix, testing in this order and returning the first
	 * match. A scheme matching none gives null, which is still stored on the ActionInfo.
	 */
	private ConstEnum.LinkType getLinkType(String scheme)
	{
		ConstEnum.LinkType linkType = null;
		if(scheme.endsWith(APP))				//app
		{
			linkType = ConstEnum.LinkType.LINKTYPE_APP;
		}
		else if(scheme.endsWith(EMAIL))		//email
		{
			linkType = ConstEnum.LinkType.LINKTYPE_EMAIL;
		}
		else if(scheme.endsWith(LHTTP))		//lhttp, checked before http since it ends with it
		{
			linkType = ConstEnum.LinkType.LINKTYPE_LHTTP;
		}
		else if(scheme.endsWith(HTTP))		//http
		{
			linkType = ConstEnum.LinkType.LINKTYPE_HTTP;
		}
		else if(scheme.endsWith(SMS))			//sms
		{
			linkType = ConstEnum.LinkType.LINKTYPE_SMS;
		}
		else if(scheme.endsWith(TEL))			//tel
		{
			linkType = ConstEnum.LinkType.LINKTYPE_TEL;
		}		
		else if(scheme.endsWith(ZINE))		//zine
		{
			linkType = ConstEnum.LinkType.LINKTYPE_ZINE;
		}
		return linkType;
	}
}
