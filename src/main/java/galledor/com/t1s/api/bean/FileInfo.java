/*
 * Describes one file entry from a device listing, plus its derived video and thumbnail URLs.
 */
package galledor.com.t1s.api.bean;

public class FileInfo {
    public String name;
    public String path;
    public int size;
    public int attr;
    public String time;
    public long timeCode;

    public String videoUrl;
    public String thumbUrl;
}
