/*
 * Parses a storage capacity reply, reading Value as the total size and Value2 as the free size
 * into instance fields. After parsing, it always calls onSuccess with both fields, even if parsing
 * failed.
 */
package galledor.com.t1s.api.callback;

import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackSDCapacity extends Callback<String> {

    /**
     * These fields persist across responses on the same instance. A reply missing Value or Value2,
     * or failing before it, reports the previous value, or 0 on first use.
     */
    private long mTotalSize;
    private long mFreeSize;

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        parseResponse(response);
        onSuccess(mTotalSize, mFreeSize);
    }

    private void parseResponse(String s) {

        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Value".equals(parser.getName())) {
                            mTotalSize = Long.parseLong(parser.nextText());
                        } else if ("Value2".equals(parser.getName())) {
                            mFreeSize = Long.parseLong(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Errors are only logged, and onSuccess still runs with whatever values the fields
            // hold.
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
        }
    }

    public abstract void onSuccess(long totalSize, long freeSize);
}
