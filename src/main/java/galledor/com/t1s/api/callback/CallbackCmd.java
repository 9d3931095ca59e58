/*
 * Parses an XML command reply for its Cmd and Status elements and routes the result to the
 * subclass. The base Callback's onResponse runs first, then parseResponse fills a CmdStatus.
 * onSuccess receives the command code only when it is nonzero and the status is 0; every other
 * combination goes to onFail with both numbers.
 */
package galledor.com.t1s.api.callback;

import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;
import galledor.com.t1s.api.bean.CmdStatus;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackCmd extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        CmdStatus status = parseResponse(response);

        if (status != null) {
            // parseResponse never returns null, so exactly one callback runs. Fields default to 0,
            // so a reply holding only <Status>0</Status> yields cmd 0 and goes to onFail(0, 0).
            if (status.cmd != 0 && status.status == 0) {
                onSuccess(status.cmd);
            } else {
                onFail(status.cmd, status.status);
            }
        }
    }

    private CmdStatus parseResponse(String s) {
        CmdStatus status = new CmdStatus();

        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Cmd".equals(parser.getName())) {
                            // nextText reads the element text and moves to its end tag. A
                            // non-numeric value throws, which leaves any later fields at 0, and a
                            // repeated tag overwrites the earlier value.
                            status.cmd = Integer.parseInt(parser.nextText());
                        } else if ("Status".equals(parser.getName())) {
                            status.status = Integer.parseInt(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Errors are only logged, and the partly filled status is still returned and
            // dispatched.
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
        }

        return status;
    }

    public abstract void onFail(int cmd, int status);

    public abstract void onSuccess(int cmd);

}
