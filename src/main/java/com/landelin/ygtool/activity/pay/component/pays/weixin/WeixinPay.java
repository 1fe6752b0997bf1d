package com.landelin.ygtool.activity.pay.component.pays.weixin;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads WeChat pay's XML answers.
 */
public class WeixinPay {
    /**
     * The text of each element under the root, by element name; null when the XML can't be read.
     */
    public static Map<String, String> DecodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    xml.put(parser.getName(), parser.nextText());
                }
            }
            return xml;
        } catch (Exception e) {
            return null;
        }
    }
}
