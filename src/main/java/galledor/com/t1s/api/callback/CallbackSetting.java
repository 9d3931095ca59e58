/*
 * Parses a settings reply made of Cmd/Status element pairs into a single SettingInfo. Each Cmd
 * element updates the current command code, and each following Status value is passed with that
 * code to setValue, which stores it in the mapped field. Codes with no mapping are dropped, and
 * settings not in the reply stay at -1.
 */
package galledor.com.t1s.api.callback;

import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;
import galledor.com.t1s.api.bean.SettingInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackSetting extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        SettingInfo status = parseResponse(response);
        // parseResponse never returns null, so onGetSettingInfo always runs. After a parse error
        // it receives the settings read before the failure, and the rest stay at -1.
        if (status != null) {
            onGetSettingInfo(status);
        }
    }

    private SettingInfo parseResponse(String s) {
        SettingInfo status = new SettingInfo();

        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();
            // curCmd carries the last Cmd into the following Status, so the pairs must come Cmd
            // first. A Status before any Cmd uses code 0, which matches no case and is dropped.
            // Two Status elements after one Cmd write the same field, and the last one wins.
            int curCmd = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Cmd".equals(parser.getName())) {
                            curCmd = Integer.parseInt(parser.nextText());
                        } else if ("Status".equals(parser.getName())) {
                            int value = Integer.parseInt(parser.nextText());
                            setValue(status, curCmd, value);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Only logged: values stored before the failing element are kept in the returned
            // object.
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
        }
        return status;
    }

    // Maps a device command code to the matching setting field
    private void setValue(SettingInfo status, int curCmd, int value) {
        // Codes with no case fall through without a default and leave SettingInfo unchanged. For
        // example, curCmd 2011 with value 1 sets GSensor to 1, while code 1234 changes nothing.
        switch (curCmd) {
            case 2011:
                status.GSensor = value;
                break;
            case 2007:
                status.audioRecord = value;
                break;
            case 2008:
                status.timeWatermark = value;
                break;
            case 9020:
                status.watermark = value;
                break;
            case 9021:
                status.recordSize = value;
                break;
            case 9022:
                status.captureSize = value;
                break;
            case 9011:
                status.parkSecury = value;
                break;
            case 9012:
                status.parkSleep = value;
                break;
            case 9013:
                status.soundPowerOn = value;
                break;
            case 9014:
                status.soundCapture = value;
                break;
            case 9025:
                status.volumeLevel = value;
                break;
            case 9016:
                status.autoRotate = value;
                break;
            case 9026:
                status.language = value;
                break;
            case 2003:
                status.cycleRecTime = value;
                break;
            case 9024:
                status.soundUrgent = value;
                break;
            case 9015:
                status.fatigueDriving = value;
                break;
            case 9030:
                status.accOption = value;
                break;
        }
    }

    public abstract void onFail(int cmd, int status);

    public abstract void onGetSettingInfo(SettingInfo status);
 
}
