/*
 * Reads the SSID and PASSPHRASE element texts into a WifiInfo. Both values go to onSuccess only
 * when both are non-empty, and any other outcome, including a parse error with nothing read, goes
 * to onFail.
 */
package galledor.com.t1s.api.callback;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;
import galledor.com.t1s.api.bean.WifiInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackWifiInfo extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        WifiInfo info = parseResponse(response);

        // parseResponse never returns null, so the emptiness checks do the filtering. A reply with
        // an SSID but a blank or missing passphrase goes to onFail.
        if (info != null && !TextUtils.isEmpty(info.ssid) && !TextUtils.isEmpty(info.password)) {
            onSuccess(info.ssid, info.password);
        } else {
            onFail();
        }
    }

    private WifiInfo parseResponse(String s) {
        WifiInfo info = new WifiInfo();
        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("SSID".equals(parser.getName())) {
                            // A repeated SSID or PASSPHRASE tag overwrites the earlier value.
                            info.ssid = parser.nextText();
                        } else if ("PASSPHRASE".equals(parser.getName())) {
                            info.password = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // After a parse error the fields read so far are kept, so a reply that breaks after
            // both tags can still reach onSuccess.
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
        }
        return info;
    }

    public abstract void onFail();

    public abstract void onSuccess(String ssid, String password);

}
