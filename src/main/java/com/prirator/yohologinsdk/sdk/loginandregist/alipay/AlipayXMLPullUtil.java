/*
 * Turns an Alipay user-info XML response into a map by walking XmlPullParser events. Only
 * is_success, email, mobile, user_id and user_name are kept, wherever they appear in the tree.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.alipay;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlipayXMLPullUtil {
    public Map<String, String> parseUserInfo(String source) {
        // Stays null if an exception occurs before the START_DOCUMENT event is handled, for
        // example when the parser factory cannot be created.
        Map<String, String> map = null;
        XmlPullParser parser;
        StringReader st = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            st = new StringReader(source);
            parser.setInput(st);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports START_DOCUMENT first after setInput, so the map
                        // exists before any START_TAG is handled.
                        map = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // With namespace awareness on, names are matched without prefixes.
                        // nextText reads the text and moves to the END_TAG, and a repeated tag
                        // overwrites the earlier value.
                        if ("is_success".equals(name)) {
                            map.put("is_success", parser.nextText());
                        }
                        if ("email".equals(name)) {
                            map.put("email", parser.nextText());
                        }
                        if ("mobile".equals(name)) {
                            map.put("mobile", parser.nextText());
                        }
                        if ("user_id".equals(name)) {
                            map.put("user_id", parser.nextText());
                        }
                        if ("user_name".equals(name)) {
                            map.put("user_name", parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the trace is printed and the map filled so far is returned,
            // possibly missing later fields.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                // Closing the reader runs on every path, including after an exception.
                st.close();
            }
        }
        return map;
    }
}
