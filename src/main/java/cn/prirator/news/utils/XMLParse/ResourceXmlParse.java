/*
 * Reads one resource description from an XML file or a byte array and turns its root element into
 * a ResourceInfo. The root's tag name picks the resource type, and root attributes fill display
 * settings such as color, font, size, position and playback options. The type then decides where
 * the content comes from: the element's text, a comma-separated image list, or a src attribute.
 * Both overloads run the same steps and differ only in the input source. The last ResourceInfo
 * built is kept in a field, so getResInfo can return it later without parsing again.
 */
package cn.prirator.news.utils.XMLParse;

import cn.prirator.news.model.ConstEnum.ActivityType;
import cn.prirator.news.model.ConstEnum.GalleryPlayType;
import cn.prirator.news.model.ConstEnum.ResourceType;
import cn.prirator.news.model.ResourceInfo;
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

public class ResourceXmlParse {

	/**
	 * Result of the most recent call to either getResInfoFromXML overload that got past parsing.
	 * It stays null until then, and calls that return null leave it unchanged.
	 */
	private ResourceInfo mResInfo;

	/**
	 * Root tag names, matched case-sensitively against the parsed root element to choose the
	 * ResourceType. The embeded tag maps to the HTML5 type.
	 */
	private final String TEXT = "text";
	private final String IMAGE = "image";
	private final String VIDEO = "video";
	private final String AUDIO = "audio";
	private final String EMBEDED = "embeded";
	private final String GSF = "GSF";
	private final String ISR = "ISR";
	private final String GALLERY = "Gallery";

	public ResourceXmlParse() {
	}

	public ResourceInfo getResInfo() {
		return mResInfo;
	}

	/**
	 * Parses the file at fileName and puts sectionPath in front of every image path in an imgs
	 * list. Returns null only if no document can be built or it has no root. Any later failure
	 * still returns the partly filled ResourceInfo.
	 */
	public ResourceInfo getResInfoFromXML(String fileName, String sectionPath) {

		File file = new File(fileName);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed resource
		try {
			// If the parser rejects one of these features, the error is only printed and parsing
			// goes on with the factory's defaults.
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
		// Parse errors are printed rather than thrown, so a null document is the only sign of
		// failure here.
		if (doc == null) {
			return null;
		}

		ResourceInfo resInfo = new ResourceInfo();
		try {
			Element root = doc.getDocumentElement();
			if (root == null) {
				return null;
			}

			ResourceType resType = null;
			String temp = root.getNodeName();

			if (temp.equals(TEXT)) {
				resType = ResourceType.RESOURCETYPE_TEXT;
			} else if (temp.equals(IMAGE)) {
				resType = ResourceType.RESOURCETYPE_IAMGE;
			} else if (temp.equals(AUDIO)) {
				resType = ResourceType.RESOURCETYPE_AUDIO;
			} else if (temp.equals(VIDEO)) {
				resType = ResourceType.RESOURCETYPE_VIDEO;
			} else if (temp.equals(EMBEDED)) {
				resType = ResourceType.RESOURCETYPE_HTML5;
			} else if (temp.equals(GSF)) {
				resType = ResourceType.RESOURCETYPE_GSF;
			} else if (temp.equals(ISR)) {
				resType = ResourceType.RESOURCETYPE_ISR;
			} else if (temp.equals(GALLERY)) {
				resType = ResourceType.RESOURCETYPE_GALLERY;
			}
			resInfo.setResType(resType);
			int iTemp;
			if (root.hasAttribute("color")) {
				String color = root.getAttribute("color");
				// Everything up to and including the first '#' is dropped; with no '#', indexOf
				// gives -1 and the whole value is kept. Parsing as long and casting keeps the low
				// 32 bits, so FF336699, which is larger than Integer.MAX_VALUE, still fits as a
				// negative int. A malformed value throws and skips every attribute after it.
				color = color.substring(color.indexOf("#") + 1);
				iTemp = (int) Long.parseLong(color, 16);
				resInfo.setTextColor(iTemp);
			}
			if (root.hasAttribute("font")) {
				temp = root.getAttribute("font");
				resInfo.setTextFont(temp);
			}
			if (root.hasAttribute("size_s")) {
				iTemp = PublicFunction.toInteger(root
						.getAttribute("size_s"));
				resInfo.setTextSize(iTemp);
			}
			if (root.hasAttribute("text_align")) {
				temp = root.getAttribute("text_align");
				resInfo.setTextAlign(temp);
			}
			if (root.hasAttribute("loop")) {
				temp = root.getAttribute("loop");
				resInfo.setLoop(temp);
			}
			if (root.hasAttribute("interval")) {
				float interval = PublicFunction.toFloat(root
						.getAttribute("interval"));
				// The attribute value is scaled by 1000 and truncated: 1.5 becomes 1500 and 0.0004
				// becomes 0.
				resInfo.setInterval((long) (interval * 1000));
			}
			if (root.hasAttribute("active")) {
				temp = root.getAttribute("active");
				resInfo.setActive(temp);
			}
			if (root.hasAttribute("width_s")) {
				resInfo.setResWidth(PublicFunction.toInteger(root
						.getAttribute("width_s")));
			}
			if (root.hasAttribute("height_s")) {
				resInfo.setResHeight((PublicFunction.toInteger(root
						.getAttribute("height_s"))));
			}
			if (root.hasAttribute("name")) {
				temp = root.getAttribute("name");
				resInfo.setName(temp);
			}
			if (root.hasAttribute("x_s")) {
				resInfo.setX(PublicFunction.toInteger(root
						.getAttribute("x_s")));
			}
			if (root.hasAttribute("y_s")) {
				resInfo.setY(PublicFunction.toInteger(root
						.getAttribute("y_s")));
			}

			if (root.hasAttribute("autoPlay")) {
				temp = root.getAttribute("autoPlay");
				resInfo.setAutoPlay(temp);
			}
			if (root.hasAttribute("playType")) {
				temp = root.getAttribute("playType");
				resInfo.setPlayType(temp);
			}
			if (root.hasAttribute("activeType")) {
				if (root.getAttribute("activeType")
						.endsWith("Wipe")) {
					resInfo.setActivityType(ActivityType.ACTIVITYTYPE_WIPE);
				}
			}
			if (root.hasAttribute("style")) {
				temp = root.getAttribute("style");
				// Any style other than SlideInOut, including an unknown one, falls back to
				// 3DWallInOut.
				GalleryPlayType playType = GalleryPlayType.GALLERYTYPE_3DWallInOut;
				if (temp.equals("SlideInOut")) {
					playType = GalleryPlayType.GALLERYTYPE_SlideInOut;
				} else if (temp.equals("3DWallInOut")) {
					playType = GalleryPlayType.GALLERYTYPE_3DWallInOut;
				}
				resInfo.setGalleryPlayType(playType);
			}

			if (resType == ResourceType.RESOURCETYPE_TEXT) {
				// The first child is taken as the text. An empty element has none, and the
				// resulting exception is caught below with the other fields already set.
				temp = root.getFirstChild().getNodeValue();
				if (temp != null) {
					resInfo.setContent(temp);
				}

			} else if (resType == ResourceType.RESOURCETYPE_GSF
					|| resType == ResourceType.RESOURCETYPE_GALLERY) {
				if (root.hasAttribute("imgs")) {
					temp = root.getAttribute("imgs");
					if (temp != null && temp.length() > 0) {
						// split drops trailing empty strings, so input like a lone comma yields no
						// entries and the length check skips it. Each entry gets sectionPath in
						// front: sec/ with a.png,b.png gives sec/a.png and sec/b.png.
						String[] imagePath = temp.split(",");
						if (imagePath.length > 0) {
							ArrayList<String> imageList = new ArrayList<String>(
									imagePath.length);
							for (int i = 0; i < imagePath.length; i++) {
								imageList
										.add(sectionPath + imagePath[i]);
								resInfo.setResList(imageList);
							}
						}
					}
				}
			} else {
				// Image, audio, video, embedded, ISR and untyped resources all take their content
				// from the src attribute; without it, content stays unset.
				if (root.hasAttribute("src")) {
					temp = root.getAttribute("src");
					if (temp != null) {
						resInfo.setContent(temp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mResInfo = resInfo;
		return resInfo;
	}

	/**
	 * Same steps as the file overload, reading the XML from the given bytes. Null or empty data
	 * returns null before any parsing and leaves mResInfo unchanged.
	 */
	public ResourceInfo getResInfoFromXML(byte[] data, String sectionPath) {

		if (data == null || data.length < 1)
			return null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed resource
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

		// The stream only wraps the array and holds no system resource, so it needs no closing.
		InputStream is = new ByteArrayInputStream(data);
		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		if (doc == null) {
			return null;
		}

		ResourceInfo resInfo = new ResourceInfo();
		try {
			Element root = doc.getDocumentElement();
			if (root == null) {
				return null;
			}

			ResourceType resType = null;
			String temp = root.getNodeName();
			int iTemp;

			if (temp.equals(TEXT)) {
				resType = ResourceType.RESOURCETYPE_TEXT;
			} else if (temp.equals(IMAGE)) {
				resType = ResourceType.RESOURCETYPE_IAMGE;
			} else if (temp.equals(AUDIO)) {
				resType = ResourceType.RESOURCETYPE_AUDIO;
			} else if (temp.equals(VIDEO)) {
				resType = ResourceType.RESOURCETYPE_VIDEO;
			} else if (temp.equals(EMBEDED)) {
				resType = ResourceType.RESOURCETYPE_HTML5;
			} else if (temp.equals(GSF)) {
				resType = ResourceType.RESOURCETYPE_GSF;
			} else if (temp.equals(ISR)) {
				resType = ResourceType.RESOURCETYPE_ISR;
			} else if (temp.equals(GALLERY)) {
				resType = ResourceType.RESOURCETYPE_GALLERY;
			}
			resInfo.setResType(resType);

			// Same color rule as the file overload: text after the first '#' is read as hex and
			// cast to int, keeping the low 32 bits.
			if (root.hasAttribute("color")) {
				String color = root.getAttribute("color");
				color = color.substring(color.indexOf("#") + 1);
				iTemp = (int) Long.parseLong(color, 16);
				resInfo.setTextColor(iTemp);
			}
			if (root.hasAttribute("font")) {
				temp = root.getAttribute("font");
				resInfo.setTextFont(temp);
			}
			if (root.hasAttribute("size_s")) {
				iTemp = PublicFunction.toInteger(root
						.getAttribute("size_s"));
				resInfo.setTextSize(iTemp);
			}
			if (root.hasAttribute("text_align")) {
				temp = root.getAttribute("text_align");
				resInfo.setTextAlign(temp);
			}
			if (root.hasAttribute("loop")) {
				temp = root.getAttribute("loop");
				resInfo.setLoop(temp);
			}
			if (root.hasAttribute("interval")) {
				float interval = PublicFunction.toFloat(root
						.getAttribute("interval"));
				// Scaled by 1000 and truncated, as in the file overload: 2.25 becomes 2250.
				resInfo.setInterval((long) (interval * 1000));
			}
			if (root.hasAttribute("active")) {
				temp = root.getAttribute("active");
				resInfo.setActive(temp);
			}
			if (root.hasAttribute("width_s")) {
				resInfo.setResWidth(PublicFunction.toInteger(root
						.getAttribute("width_s")));
			}
			if (root.hasAttribute("height_s")) {
				resInfo.setResHeight((PublicFunction.toInteger(root
						.getAttribute("height_s"))));
			}
			if (root.hasAttribute("name")) {
				temp = root.getAttribute("name");
				resInfo.setName(temp);
			}
			if (root.hasAttribute("x_s")) {
				resInfo.setX(PublicFunction.toInteger(root
						.getAttribute("x_s")));
			}
			if (root.hasAttribute("y_s")) {
				resInfo.setY(PublicFunction.toInteger(root
						.getAttribute("y_s")));
			}

			if (root.hasAttribute("autoPlay")) {
				temp = root.getAttribute("autoPlay");
				resInfo.setAutoPlay(temp);
			}
			if (root.hasAttribute("playType")) {
				temp = root.getAttribute("playType");
				resInfo.setPlayType(temp);
			}
			if (root.hasAttribute("activeType")) {
				if (root.getAttribute("activeType")
						.endsWith("Wipe")) {
					resInfo.setActivityType(ActivityType.ACTIVITYTYPE_WIPE);
				}
			}
			if (root.hasAttribute("style")) {
				temp = root.getAttribute("style");
				GalleryPlayType playType = GalleryPlayType.GALLERYTYPE_3DWallInOut;
				if (temp.equals("SlideInOut")) {
					playType = GalleryPlayType.GALLERYTYPE_SlideInOut;
				} else if (temp.equals("3DWallInOut")) {
					playType = GalleryPlayType.GALLERYTYPE_3DWallInOut;
				}
				resInfo.setGalleryPlayType(playType);
			}

			if (resType == ResourceType.RESOURCETYPE_TEXT) {
				// An empty text element has no first child; the exception lands in the catch
				// below.
				temp = root.getFirstChild().getNodeValue();
				if (temp != null) {
					resInfo.setContent(temp);
				}
			} else if (resType == ResourceType.RESOURCETYPE_GSF
					|| resType == ResourceType.RESOURCETYPE_GALLERY) {
				if (root.hasAttribute("imgs")) {
					temp = root.getAttribute("imgs");
					if (temp != null && temp.length() > 0) {
						// split drops empty trailing pieces, and each remaining path gets
						// sectionPath in front.
						String[] imagePath = temp.split(",");
						if (imagePath.length > 0) {
							ArrayList<String> imageList = new ArrayList<String>(
									imagePath.length);
							for (int i = 0; i < imagePath.length; i++) {
								imageList
										.add(sectionPath + imagePath[i]);
								resInfo.setResList(imageList);
							}
						}
					}
				}
			} else {
				if (root.hasAttribute("src")) {
					temp = root.getAttribute("src");
					if (temp != null) {
						resInfo.setContent(temp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mResInfo = resInfo;
		return resInfo;
	}

}
