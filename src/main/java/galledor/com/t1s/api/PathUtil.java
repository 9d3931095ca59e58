/*
 * Holds the device's fixed HTTP base address and RTSP stream address as constants.
 */
package galledor.com.t1s.api;

public class PathUtil {
    public static final String HTTP_PRE = "http://192.168.1.254";
    public static final String RTSP_ADDRESS = "rtsp://192.168.1.254/xxxx.mov";
}
