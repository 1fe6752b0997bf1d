package com.landelin.ygtool.updata;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the server's version.xml, UTF-8, of the form:
 *
 * <pre>
 * &lt;info&gt;
 *     &lt;versionCode&gt;42&lt;/versionCode&gt;
 *     &lt;versionName&gt;4.2.0&lt;/versionName&gt;
 *     &lt;url&gt;http://.../app.apk&lt;/url&gt;
 *     &lt;description&gt;What is new&lt;/description&gt;
 * &lt;/info&gt;
 * </pre>
 *
 * Unknown elements are skipped, and a missing element leaves its field null (0 for the code).
 */
public class VersionInfoParser {

    /**
     * Throws on a null stream, malformed XML or a versionCode that is not a number; the callers
     * treat any exception as "version unknown".
     */
    public static UpdateInfo parse(InputStream is) throws Exception {
        if (is == null) {
            throw new IllegalArgumentException("no version file");
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        UpdateInfo info = new UpdateInfo();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT;
                type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("versionCode".equals(name)) {
                info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
            } else if ("versionName".equals(name)) {
                info.setVersionName(parser.nextText().trim());
            } else if ("url".equals(name)) {
                info.setUrl(parser.nextText().trim());
            } else if ("description".equals(name)) {
                info.setDescription(parser.nextText().trim());
            }
        }
        is.close();
        return info;
    }
}
