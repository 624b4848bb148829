/*
 * Reads a region description from XML, given either as a file path or as an in-memory byte array,
 * into a RegionInfo. Both overloads run the same steps: configure a DOM parser, parse, then copy
 * the root element's size, position, rotation, anchor, alpha, display mode and name attributes.
 * They then collect one OperateActionList per gesture attribute present, and turn the first nested
 * item's include attribute into a resource ID prefixed with actionpath. The result is kept in a
 * field, so getSectionsInfo can return the most recently built RegionInfo. Before any parse gets
 * that far, the getter returns null.
 */
package cn.prirator.news.utils.XMLParse;

import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.OperateActionList;
import cn.prirator.news.model.RegionInfo;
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
import org.xml.sax.SAXException;

/**
 * Keeps no parser objects between calls; each call builds its own factory and builder, and only
 * the last result is shared.
 */
public class RegionXmlParse {
    /**
     * Last RegionInfo built by either overload; it is null until a parse gets past the document
     * stage and is left unchanged when a call returns null early.
     */
    private RegionInfo mRegionInfo;

    public RegionXmlParse() {

    }

    /**
     * Returns the cached result of the last getRegionInfoFromXML call that got past parsing,
     * without parsing again.
     */
    public RegionInfo getSectionsInfo() {
        return mRegionInfo;
    }

    /**
     * Parses the XML file at path and returns the filled RegionInfo, or null when the document
     * cannot be parsed. actionpath is prepended to the tap action ID and to the included resource
     * ID. Errors after parsing are printed and swallowed, so a partly filled RegionInfo can come
     * back.
     */
    public RegionInfo getRegionInfoFromXML(String path, String actionpath) {

        File xmlFile = new File(path);
       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 不解析外部实体
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e1) {
            // An unsupported feature is only logged, and parsing goes on with that feature left at
            // the factory default.
            e1.printStackTrace();
        }
        // Keeps entity references as reference nodes in the tree instead of replacing them with
        // their text.
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = null;

        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        Document doc = null;
        try {
            // Only SAX and IO errors are caught here; either one leaves doc null, which the next
            // check turns into a null return.
            doc = db.parse(xmlFile);
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Returns before the field is touched, so getSectionsInfo keeps giving the previous
        // result.
        if (doc == null) return null;

        // A local with the same name as the field is filled first; the field is only assigned
        // after the try block.
        RegionInfo mRegionInfo = new RegionInfo();
        try {
            Element elememt = doc.getDocumentElement();// 获取区域根节点

            // Each numeric attribute is converted only when present, so absent ones leave whatever
            // RegionInfo holds by default.
            if (elememt.hasAttribute("width_s")) {
                mRegionInfo.setWidth(PublicFunction.toInteger(elememt.getAttribute("width_s")));
            }
            if (elememt.hasAttribute("height_s")) {
                mRegionInfo.setHeight(PublicFunction.toInteger(elememt.getAttribute("height_s")));
            }
            if (elememt.hasAttribute("x_s")) {
                mRegionInfo.setX(PublicFunction.toInteger(elememt.getAttribute("x_s")));
            }
            if (elememt.hasAttribute("y_s")) {
                mRegionInfo.setY(PublicFunction.toInteger(elememt.getAttribute("y_s")));
            }
            // Rotate is read without a presence check, so it is set on every parse that reaches
            // this point, whatever the root carries.
            mRegionInfo.setRotateType((elememt.getAttribute("rotate")));
            // Anchor and alpha go through PublicFunction.toFloat, while size and position above go
            // through toInteger.
            if (elememt.hasAttribute("anchor_x")) {
                mRegionInfo.setAnchor_x(PublicFunction
                        .toFloat(elememt.getAttribute("anchor_x")));
            }
            if (elememt.hasAttribute("anchor_y")) {
                mRegionInfo.setAnchor_y(PublicFunction
                        .toFloat(elememt.getAttribute("anchor_y")));
            }
            if (elememt.hasAttribute("alpha")) {
                mRegionInfo.setAlpha(PublicFunction.toFloat(elememt.getAttribute("alpha")));
            }

            // display_mode defaults to 1 when absent and is clamped at 0 from below: "3" gives 3
            // and "-2" gives 0. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the outer catch logs. Display mode, name, actions and
            // resource ID are then all left unset.
            int temp = 1;
            if (elememt.hasAttribute("display_mode")) {
                temp = Integer.valueOf(elememt.getAttribute("display_mode"));
            }
            if (temp <= 0) {
                temp = 0;
            }

            mRegionInfo.setDisplay_mode(temp);

            if (elememt.hasAttribute("name")) {
                mRegionInfo.setName((elememt.getAttribute("name")));

            }

            // Gesture actions are appended in the fixed order of the checks below, not in the
            // order the attributes appear in the XML, and each gesture adds at most one entry.
            ArrayList<OperateActionList> actionForOP = new ArrayList<OperateActionList>();
            OperateActionList action = null;
            String strTemp = null;
            // The onload ID goes on the RegionInfo directly rather than into the action list, and
            // it is stored without the actionpath prefix.
            if (elememt.hasAttribute("onload")) {
                strTemp = elememt.getAttribute("onload");
                if (strTemp != null) {
                    strTemp = PublicFunction.getKey(strTemp, "@");

                }

                mRegionInfo.setRegionOnloadActionID(strTemp);
            }

            if (elememt.hasAttribute("onTap")) {
                strTemp = elememt.getAttribute("onTap");
                if (strTemp != null) {

                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_TAP);
                    // Only the tap action ID gets the actionpath prefix; the gesture IDs set below
                    // keep the value returned by getKey as it is.
                    action.setActionID(actionpath + strTemp);
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onDoubleTap")) {
                strTemp = elememt.getAttribute("onDoubleTap");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_DOUBLETAP);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }
            if (elememt.hasAttribute("onLongPress")) {
                strTemp = elememt.getAttribute("onLongPress");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_LONGPRESS);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }

            if (elememt.hasAttribute("onSlide")) {
                strTemp = elememt.getAttribute("onSlide");
                if (strTemp != null) {
                    action = new OperateActionList();

                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDE);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideRight")) {
                strTemp = elememt.getAttribute("onSlideRight");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDERIGHT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }

            if (elememt.hasAttribute("onSlideLeft")) {
                strTemp = elememt.getAttribute("onSlideLeft");

                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDELEFT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideUp")) {
                strTemp = elememt.getAttribute("onSlideUp");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDEUP);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideDown")) {
                strTemp = elememt.getAttribute("onSlideDown");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDEDOWN);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onZoomIn")) {
                strTemp = elememt.getAttribute("onZoomIn");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_ZOOMIN);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }

            if (elememt.hasAttribute("onZoomOut")) {
                strTemp = elememt.getAttribute("onZoomOut");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_ZOOMOUT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            // Set even when no gesture attribute matched, in which case the RegionInfo gets an
            // empty list.
            mRegionInfo.setActionForOP(actionForOP);

            // getElementsByTagName searches all descendants in document order, so this is the
            // first item element at any depth; item(0) gives null when there is none.
            Element item = (Element) elememt.getElementsByTagName("item")
                    .item(0);

            if (item != null) {
                String includeResourceID = item.getAttribute("include");
                // Drops the first character of include before prefixing: with include "/main" and
                // actionpath "pkg/", the resource ID becomes "pkg/main".
                if (includeResourceID != null && includeResourceID.length() >= 1) {
                    includeResourceID = includeResourceID.substring(1);
                }

                // With no item element this line is skipped and the resource ID stays unset.
                mRegionInfo.setRegionResourceID(actionpath + includeResourceID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so the cached and returned RegionInfo may be only
        // partly filled.
        this.mRegionInfo = mRegionInfo;
        return this.mRegionInfo;
    }


    /**
     * Same steps as the path overload, but the XML comes from bytes in memory. A null or empty
     * array returns null at once, before any parser is built, and leaves the cached result
     * untouched.
     */
    public RegionInfo getRegionInfoFromXML(byte[] CompiledXML, String actionpath) {


        if (CompiledXML == null || CompiledXML.length <= 0)
            return null;


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 不解析外部实体
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e1) {
            // As in the path overload, a rejected feature is only logged.
            e1.printStackTrace();
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = null;

        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        Document doc = null;
        // Wraps the array so the DOM builder can read it as a stream; closing a
        // ByteArrayInputStream has no effect, so it is not closed.
        InputStream is = new ByteArrayInputStream(CompiledXML);

        try {
            doc = db.parse(is);
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Null here when the bytes could not be parsed as XML or read.
        if (doc == null) return null;

        // Filled as a local and copied to the field only at the end, as in the path overload.
        RegionInfo mRegionInfo = new RegionInfo();
        try {
            Element elememt = doc.getDocumentElement();// 获取区域根节点

            if (elememt.hasAttribute("width_s")) {
                mRegionInfo.setWidth(PublicFunction.toInteger(elememt.getAttribute("width_s")));
            }
            if (elememt.hasAttribute("height_s")) {
                mRegionInfo.setHeight(PublicFunction.toInteger(elememt.getAttribute("height_s")));
            }
            if (elememt.hasAttribute("x_s")) {
                mRegionInfo.setX(PublicFunction.toInteger(elememt.getAttribute("x_s")));
            }
            if (elememt.hasAttribute("y_s")) {
                mRegionInfo.setY(PublicFunction.toInteger(elememt.getAttribute("y_s")));
            }
            mRegionInfo.setRotateType((elememt.getAttribute("rotate")));
            if (elememt.hasAttribute("anchor_x")) {
                mRegionInfo.setAnchor_x(PublicFunction
                        .toFloat(elememt.getAttribute("anchor_x")));
            }
            if (elememt.hasAttribute("anchor_y")) {
                mRegionInfo.setAnchor_y(PublicFunction
                        .toFloat(elememt.getAttribute("anchor_y")));
            }
            if (elememt.hasAttribute("alpha")) {
                mRegionInfo.setAlpha(PublicFunction.toFloat(elememt.getAttribute("alpha")));
            }

            // Same rule as the path overload: absent gives 1, and any value at or below zero gives
            // 0.
            int temp = 1;
            if (elememt.hasAttribute("display_mode")) {
                temp = Integer.valueOf(elememt.getAttribute("display_mode"));
            }
            if (temp <= 0) {
                temp = 0;
            }

            mRegionInfo.setDisplay_mode(temp);

            if (elememt.hasAttribute("name")) {
                mRegionInfo.setName((elememt.getAttribute("name")));

            }

            ArrayList<OperateActionList> actionForOP = new ArrayList<OperateActionList>();
            OperateActionList action = null;
            String strTemp = null;
            // Like the path overload, onload is stored on the RegionInfo itself with no actionpath
            // prefix.
            if (elememt.hasAttribute("onload")) {
                strTemp = elememt.getAttribute("onload");
                if (strTemp != null) {
                    strTemp = PublicFunction.getKey(strTemp, "@");

                }

                mRegionInfo.setRegionOnloadActionID(strTemp);
            }

            if (elememt.hasAttribute("onTap")) {
                strTemp = elememt.getAttribute("onTap");
                if (strTemp != null) {

                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_TAP);
                    // As in the path overload, only the tap ID carries the actionpath prefix.
                    action.setActionID(actionpath + strTemp);
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onDoubleTap")) {
                strTemp = elememt.getAttribute("onDoubleTap");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_DOUBLETAP);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }
            if (elememt.hasAttribute("onLongPress")) {
                strTemp = elememt.getAttribute("onLongPress");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_LONGPRESS);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }

            if (elememt.hasAttribute("onSlide")) {
                strTemp = elememt.getAttribute("onSlide");
                if (strTemp != null) {
                    action = new OperateActionList();

                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDE);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideRight")) {
                strTemp = elememt.getAttribute("onSlideRight");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDERIGHT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }

            if (elememt.hasAttribute("onSlideLeft")) {
                strTemp = elememt.getAttribute("onSlideLeft");

                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDELEFT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideUp")) {
                strTemp = elememt.getAttribute("onSlideUp");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDEUP);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onSlideDown")) {
                strTemp = elememt.getAttribute("onSlideDown");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_SLIDEDOWN);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            if (elememt.hasAttribute("onZoomIn")) {
                strTemp = elememt.getAttribute("onZoomIn");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_ZOOMIN);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }

            }

            if (elememt.hasAttribute("onZoomOut")) {
                strTemp = elememt.getAttribute("onZoomOut");
                if (strTemp != null) {
                    action = new OperateActionList();
                    strTemp = PublicFunction.getKey(strTemp, "@");
                    action.setOpType(ConstEnum.OperateType.OPEVENTTYPE_ZOOMOUT);
                    action.setActionID((strTemp));
                    actionForOP.add(action);
                }
            }
            // An empty list is stored when none of the gesture attributes are present.
            mRegionInfo.setActionForOP(actionForOP);

            Element item = (Element) elememt.getElementsByTagName("item")
                    .item(0);

            // The include value of the first item element anywhere below the root, minus its first
            // character, becomes the resource ID under actionpath.
            if (item != null) {
                String includeResourceID = item.getAttribute("include");
                if (includeResourceID != null && includeResourceID.length() >= 1) {
                    includeResourceID = includeResourceID.substring(1);
                }

                mRegionInfo.setRegionResourceID(actionpath + includeResourceID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cached for getSectionsInfo, even when the try block ended early on an exception.
        this.mRegionInfo = mRegionInfo;
        return this.mRegionInfo;
    }
}
