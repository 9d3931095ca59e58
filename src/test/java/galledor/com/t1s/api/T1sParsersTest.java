/*
 * Feeds hand-written XML replies straight into the camera callbacks' onResponse and checks which
 * success or failure method each reply reaches, and with what values. No network or looper is
 * involved: onResponse is called directly and results land in got at once. xml() wraps the given
 * tags in a Function root with an XML declaration.
 */
package galledor.com.t1s.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galledor.com.t1s.api.bean.FileInfo;
import galledor.com.t1s.api.bean.SettingInfo;
import galledor.com.t1s.api.callback.CallbackCmd;
import galledor.com.t1s.api.callback.CallbackFiles;
import galledor.com.t1s.api.callback.CallbackSDCapacity;
import galledor.com.t1s.api.callback.CallbackSDCardStatus;
import galledor.com.t1s.api.callback.CallbackSetting;
import galledor.com.t1s.api.callback.CallbackVersion;
import galledor.com.t1s.api.callback.CallbackWifiInfo;

import static org.junit.Assert.*;

/** The reply parsers' success and failure branches. */
@RunWith(RobolectricTestRunner.class)
public class T1sParsersTest {

    final List<Object> got = new ArrayList<>();

    static String xml(String s) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + s + "\n</Function>";
    }

    @Test
    public void cmd() {
        CallbackCmd cb = new CallbackCmd() {
            public void onFail(int cmd, int status) { got.add("fail " + cmd + " " + status); }
            public void onSuccess(int cmd) { got.add("ok " + cmd); }
        };
        cb.onResponse(xml("<Cmd>5</Cmd><Status>0</Status>"));
        cb.onResponse(xml("<Cmd>5</Cmd><Status>-3</Status>"));
        // Without a Cmd the status alone is not a success, and onFail gets 0 and 0.
        cb.onResponse(xml("<Status>0</Status>"));
        // Malformed XML with an unreadable Cmd also fails with zeros.
        cb.onResponse("<Function><Cmd>x</Cmd>");
        assertEquals(Arrays.asList("ok 5", "fail 5 -3", "fail 0 0", "fail 0 0"), got);
    }

    @Test
    public void setting() {
        CallbackSetting cb = new CallbackSetting() {
            public void onFail(int cmd, int status) { }
            public void onGetSettingInfo(SettingInfo status) { got.add(status); }
        };
        // Cmd and Status are read as pairs in order. The leading Status has no Cmd, 2011 sets
        // GSensor to 1 and 9030 sets accOption to 2. cycleRecTime, language and audioRecord stay
        // -1, so neither Cmd 1, nor the unreadable x, nor 9026 with 3 fills them.
        cb.onResponse(xml("<Status>7</Status>\n<Cmd>2011</Cmd>\n<Status>1</Status>\n<Cmd>1</Cmd>\n<Status>4</Status>\n"
                + "<Cmd>9030</Cmd>\n<Status>2</Status>\n<Cmd>2003</Cmd>\n<Status>x</Status>\n<Cmd>9026</Cmd>\n<Status>3</Status>"));
        SettingInfo s = (SettingInfo) got.get(0);
        assertEquals(1, s.GSensor);
        assertEquals(2, s.accOption);
        assertEquals(-1, s.cycleRecTime);
        assertEquals(-1, s.language);
        assertEquals(-1, s.audioRecord);

        got.clear();
        // The same pairs without line breaks parse the same way.
        cb.onResponse(xml("<Cmd>2011</Cmd><Status>1</Status><Cmd>9030</Cmd><Status>2</Status>"));
        s = (SettingInfo) got.get(0);
        assertEquals(1, s.GSensor);
        assertEquals(2, s.accOption);
    }

    CallbackFiles files() {
        return new CallbackFiles() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(List<FileInfo> files) { got.add(files); }
        };
    }

    static String file(String name, String size) {
        // FPATH has a drive and backslashes, and the parser turns it into a URL path under
        // HTTP_PRE, as /DIR/name in the test below shows.
        return "<File><NAME>" + name + "</NAME><FPATH>A:\\DIR\\" + name + "</FPATH><SIZE>" + size
                + "</SIZE><TIMECODE>9</TIMECODE><TIME>t</TIME><ATTR>32</ATTR></File>";
    }

    @Test
    public void filesParseOrFailWhole() {
        // The second name has an extra field after its time yet still parses.
        files().onResponse(xml(file("a_b_2020_0102_030405.MP4", "10") + file("c_d_2021_1231_235959_x.MP4", "2")));
        List<FileInfo> list = (List<FileInfo>) got.get(0);
        assertEquals(2, list.size());
        assertEquals("2020-01-02 03:04:05", list.get(0).time);
        assertEquals(PathUtil.HTTP_PRE + "/DIR/a_b_2020_0102_030405.MP4", list.get(0).videoUrl);
        assertEquals(list.get(1).videoUrl + "?custom=1&cmd=4001", list.get(1).thumbUrl);
        // TIMECODE and ATTR are copied as numbers.
        assertEquals(9L, list.get(1).timeCode);
        assertEquals(32, list.get(1).attr);

        got.clear();
        // An empty listing succeeds with an empty list.
        files().onResponse(xml(""));
        // A name without the date and time fields, a size of 2147483648 (one past the int range),
        // and a NAME outside any File each fail the whole reply.
        files().onResponse(xml(file("short_name.MP4", "1")));
        files().onResponse(xml(file("a_b_2020_0102_030405.MP4", "2147483648")));
        files().onResponse(xml("<NAME>a_b_2020_0102_030405.MP4</NAME>"));
        assertEquals(Arrays.asList(Collections.emptyList(), "fail", "fail", "fail"), got);
    }

    @Test
    public void sdStatusAndCapacity() {
        CallbackSDCardStatus status = new CallbackSDCardStatus() {
            public void onSuccess(int s) { got.add(s); }
        };
        // Only the first Value counts, and a reply without one reports 1.
        status.onResponse(xml("<Value>0</Value><Value>5</Value>"));
        status.onResponse(xml("<Other>0</Other>"));
        CallbackSDCapacity capacity = new CallbackSDCapacity() {
            public void onSuccess(long total, long free) { got.add(total + "/" + free); }
        };
        capacity.onResponse(xml("<Value>100</Value><Value2>40</Value2>"));
        // Unreadable numbers give 0 and 0, since this callback has no failure method.
        new CallbackSDCapacity() {
            public void onSuccess(long total, long free) { got.add(total + "/" + free); }
        }.onResponse(xml("<Value>x</Value>"));
        assertEquals(Arrays.asList(0, 1, "100/40", "0/0"), got);
    }

    @Test
    public void versionAndWifi() {
        CallbackVersion version = new CallbackVersion() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(String v) { got.add(v); }
        };
        // The first String is the version. An empty one or non-XML text fails.
        version.onResponse(xml("<String>v1</String><String>v2</String>"));
        version.onResponse(xml("<String></String>"));
        version.onResponse("not xml");
        CallbackWifiInfo wifi = new CallbackWifiInfo() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(String ssid, String password) { got.add(ssid + "/" + password); }
        };
        wifi.onResponse(xml("<SSID>s</SSID><PASSPHRASE>p</PASSPHRASE>"));
        // A reply without PASSPHRASE fails.
        wifi.onResponse(xml("<SSID>s</SSID>"));
        assertEquals(Arrays.asList("v1", "fail", "fail", "s/p", "fail"), got);
    }
}
