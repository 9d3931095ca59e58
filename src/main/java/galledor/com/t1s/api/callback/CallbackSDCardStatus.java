/*
 * Reads the first Value element of an SD card status reply as an integer and always passes it to
 * onSuccess.
 */
package galledor.com.t1s.api.callback;

import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackSDCardStatus extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        int status = parseResponse(response);

        onSuccess(status);
    }

    private int parseResponse(String s) {
        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Value".equals(parser.getName())) {
                            // Returns on the first Value tag, so any later Value tags are never
                            // read.
                            return Integer.parseInt(parser.nextText());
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
        // Reached when there is no Value tag or parsing throws. The fallback 1 means onSuccess
        // cannot tell a reported 1 from a failed parse.
        return 1;
    }

    public abstract void onSuccess(int status);
}
