/*
 * Carries the SSID and passphrase read from a Wi-Fi info reply.
 */
package galledor.com.t1s.api.bean;

public class WifiInfo {
    public String ssid;
    public String password;
}
