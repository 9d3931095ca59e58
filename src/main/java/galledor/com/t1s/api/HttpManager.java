/*
 * Sets up the HTTP layer: it builds an OkHttp client configuration with two-minute connect, read
 * and write timeouts, optionally binds its sockets to a given Android Network, and passes it
 * through an RxAndroidAdapter into a Reverse.Builder whose build() is called. The no-argument
 * overload passes null, so the default network is used.
 */
package galledor.com.t1s.api;

import android.net.Network;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import galsazo.reverse.Reverse;
import galsazo.reverse.RxAndroidAdapter;

import okhttp3.OkHttpClient;

public class HttpManager{

    /**
     * 120 * 1000 is two minutes, because both values are applied with TimeUnit.MILLISECONDS.
     */
    private static final int DEFAULT_TIME_OUT = 120 * 1000;
    private static final int DEFAULT_TIME_OUT_READ_WRITE = 120 * 1000;

    public static void initHttp(Network wlanNetwork) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIME_OUT_READ_WRITE, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIME_OUT_READ_WRITE, TimeUnit.MILLISECONDS);

        // Bind the sockets to the given network (e.g. the camera's Wi-Fi)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wlanNetwork != null) {
            // Network.getSocketFactory exists only from API 21 (Lollipop), which is why the
            // version check is needed. With null or an older platform, the client keeps its
            // default socket factory.
            okBuilder.socketFactory(wlanNetwork.getSocketFactory());
        }

        RxAndroidAdapter adapter = new RxAndroidAdapter(okBuilder);

        Reverse.Builder builder = new Reverse.Builder()
                .adapter(adapter);

        builder.build();
    }

    public static void initHttp(){
        initHttp(null);
    }
}
