/*
 * Extracts the text of the first String element from a version reply. A non-empty result goes to
 * onSuccess, and an empty one goes to onFail.
 */
package galledor.com.t1s.api.callback;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackVersion extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        String version = parseResponse(response);

        if (!TextUtils.isEmpty(version)) {
            onSuccess(version);
        } else {
            onFail();
        }
    }

    private String parseResponse(String s) {
        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("String".equals(parser.getName())) {
                            // Returns on the first String tag, so later ones are ignored. An empty
                            // element yields "" and therefore leads to onFail.
                            return parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
        }
        // Reached when no String tag exists or parsing throws. The empty result is what routes
        // these cases to onFail.
        return "";
    }

    public abstract void onFail();

    public abstract void onSuccess(String version);

}
