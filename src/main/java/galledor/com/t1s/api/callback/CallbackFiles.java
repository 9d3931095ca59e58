/*
 * Turns an XML file listing into FileInfo objects and hands them to the subclass. A new entry
 * starts at each File start tag, its child tags fill it, and it is added to the list at the File
 * end tag. NAME also yields a formatted timestamp, and FPATH yields an HTTP video URL and, from
 * that, a thumbnail URL. Any exception makes parseResponse return null, which routes to onFail.
 * Otherwise onSuccess gets the list.
 */
package galledor.com.t1s.api.callback;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import galledor.com.t1s.api.Callback;
import galledor.com.t1s.api.PathUtil;
import galledor.com.t1s.api.bean.FileInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class CallbackFiles extends Callback<String> {

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        List<FileInfo> files = parseResponse(response);

        // null comes only from a caught exception. A reply with no File elements yields an empty
        // list and still reaches onSuccess.
        if (files != null) {
            onSuccess(files);
        } else {
            onFail();
        }
    }

    private List<FileInfo> parseResponse(String s) {
        List<FileInfo> files = new ArrayList<FileInfo>();
        // f is the entry being filled. A child tag before any File start tag dereferences null,
        // and the caught NullPointerException fails the whole listing.
        FileInfo f = null;

        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes(Charset.defaultCharset()));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bs, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("File".equals(parser.getName())) {
                            f = new FileInfo();
                        } else if ("NAME".equals(parser.getName())) {
                            f.name = parser.nextText();
                            // The time comes from the name, not the TIME tag. A name without five
                            // underscore fields, or with fields too short, throws and fails the
                            // entire list.
                            f.time = parseTimeFromVideoName(f.name);
                        } else if ("FPATH".equals(parser.getName())) {
                            f.path = parser.nextText();
                            // The thumbnail URL depends on the video URL, so both are set together
                            // here. An empty FPATH gives an empty video URL, and the thumbnail
                            // becomes just the query string.
                            f.videoUrl = getVideoUrlFromPath(f.path);
                            f.thumbUrl = getThumbUrlFromVideoUrl(f.videoUrl);
                        } else if ("SIZE".equals(parser.getName())) {
                            f.size = Integer.parseInt(parser.nextText());
                        } else if ("TIMECODE".equals(parser.getName())) {
                            f.timeCode = Long.parseLong(parser.nextText());
                        } else if ("TIME".equals(parser.getName())) {
                            // ignored, the time is taken from the file name
                        } else if ("ATTR".equals(parser.getName())) {
                            f.attr = Integer.parseInt(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("File".equals(parser.getName()) && f != null) {
                            // Adding on the end tag keeps an entry out of the list until all its
                            // child tags are read.
                            files.add(f);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("rss", "Parse xml data error\uff1a" + e.getMessage());
            return null;
        }

        return files;
    }

    /**
     * Replaces every "A:" with PathUtil.HTTP_PRE and every backslash with a forward slash, so
     * A:\DIR\X.MOV becomes HTTP_PRE + /DIR/X.MOV. A null or empty path returns an empty string.
     */
    public String getVideoUrlFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.replace("A:", PathUtil.HTTP_PRE).replace("\\", "/");
    }

    /**
     * Appends the query custom=1&cmd=4001 to the video URL without checking for an existing query.
     */
    public String getThumbUrlFromVideoUrl(String videoUrl) {
        return videoUrl + "?custom=1&cmd=4001";
    }

    /**
     * Splits on underscores and reads field 2 as the year, the first four characters of field 3 as
     * month and day, and the first six of field 4 as hours, minutes and seconds. For example,
     * p_q_YYYY_MMDD_hhmmss.ext gives YYYY-MM-DD hh:mm:ss, and any extra characters after the sixth
     * of field 4 are ignored.
     */
    private String parseTimeFromVideoName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String[] data = name.split("_");
        String time = data[2] + "-" + data[3].substring(0, 2) + "-" + data[3].substring(2, 4) +
                " " + data[4].substring(0, 2) + ":" + data[4].substring(2, 4) + ":" + data[4].substring(4, 6);

        return time;
    }

    public abstract void onFail();

    public abstract void onSuccess(List<FileInfo> files);
}
