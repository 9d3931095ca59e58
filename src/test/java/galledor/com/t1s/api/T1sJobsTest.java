/*
 * Runs the t1s camera jobs against a local CameraServer serving a temporary MOVIE folder. Each
 * test calls one method of the Reverse-built Cam interface, or FirmwareUploader, and checks what
 * its callback reports. ToCamera rewrites the base URL of each Cam request to the running server,
 * so the PathUtil.HTTP_PRE prefix in the annotations and in returned URLs never has to resolve.
 * Callbacks append to the shared got list, and await() idles the main looper until enough entries
 * have arrived. setUp builds a fresh server and service for each test, and tearDown stops the
 * server.
 */
package galledor.com.t1s.api;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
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
import galledor.com.t1s.api.firmware.FirmwareUploader;
import galledor.com.t1s.api.firmware.UploadListener;
import galsazo.reverse.EchoServer;
import galsazo.reverse.OnServiceInvokeListener;
import galsazo.reverse.RequestHolder;
import galsazo.reverse.Reverse;
import galsazo.reverse.annotation.BaseUrl;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.Path;
import galsazo.reverse.annotation.ServiceInvokeListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static galledor.com.t1s.api.CameraServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of t1s against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class T1sJobsTest {

    /**
     * Static so ToCamera, a static nested class with no test instance, can reach the server
     * started in setUp.
     */
    static CameraServer camera;

    /** The caller's hook: sends the camera requests to the stand-in. */
    public static class ToCamera implements OnServiceInvokeListener {
        @Override
        public RequestHolder onServiceInvoke(Method method, RequestHolder request) {
            // Keeps the path and query built from the annotations and swaps only the base URL.
            return request.baseUrl(camera.url());
        }
    }

    @BaseUrl(PathUtil.HTTP_PRE)
    @ServiceInvokeListener(ToCamera.class)
    public interface Cam {
        /**
         * cmd and par fill the placeholders, so one method sends any setting command. The other
         * methods send fixed command numbers from CameraServer.
         */
        @GET("/?custom=1&cmd={cmd}&par={par}") void set(@Path("cmd") int cmd, @Path("par") String par, CallbackCmd cb);
        @GET("/?custom=1&cmd=" + CMD_SETTINGS) void settings(CallbackSetting cb);
        @GET("/?custom=1&cmd=" + CMD_FILES) void files(CallbackFiles cb);
        @GET("/?custom=1&cmd=" + CMD_SD_STATUS) void sdStatus(CallbackSDCardStatus cb);
        @GET("/?custom=1&cmd=" + CMD_CAPACITY) void capacity(CallbackSDCapacity cb);
        @GET("/?custom=1&cmd=" + CMD_VERSION) void version(CallbackVersion cb);
        @GET("/?custom=1&cmd=" + CMD_WIFI) void wifi(CallbackWifiInfo cb);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File movie;
    Cam cam;
    /**
     * Filled by callbacks on the main thread, then read by await and the assertions.
     */
    final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        movie = tmp.newFolder("MOVIE");
        // Two recordings with their times in their names, 3 and 5 bytes long. The files and
        // capacity tests depend on these names and sizes.
        write(new File(movie, "CAR_F_2026_1217_163700_001.MP4"), new byte[]{'a', 'b', 'c'});
        write(new File(movie, "CAR_R_2026_0102_030405_002.MP4"), new byte[5]);
        camera = new CameraServer(movie);
        // initHttp runs before the service is built. initHttpDeliversOnMainThread checks that
        // callbacks then arrive on the main looper's thread.
        HttpManager.initHttp(null);
        cam = Reverse.service(Cam.class);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    static void write(File f, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    /** Idles the main looper until n results came in. */
    List<Object> await(int n) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, and each round runs callbacks posted to
        // the main looper. It returns got even if fewer than n entries came in, so the caller's
        // assertion shows the shortfall.
        for (int i = 0; i < 500 && got.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void initHttpDeliversOnMainThread() throws Exception {
        cam.version(new CallbackVersion() {
            public void onFail() { }
            public void onSuccess(String version) { got.add(Thread.currentThread()); }
        });
        // The callback recorded its own thread, which must be the main looper's.
        assertSame(Looper.getMainLooper().getThread(), await(1).get(0));
    }

    CallbackCmd cmd() {
        return new CallbackCmd() {
            public void onFail(int cmd, int status) { got.add("fail " + cmd + " " + status); }
            public void onSuccess(int cmd) { got.add("ok " + cmd); }
        };
    }

    @Test
    public void commandSucceedsOrFails() throws Exception {
        cam.set(2011, "1", cmd());
        // Waiting for the first result keeps the two entries in call order.
        await(1);
        cam.set(1234, "1", cmd());
        // The unknown command 1234 is answered with a status that reaches onFail as -256.
        assertEquals(Arrays.asList("ok 2011", "fail 1234 -256"), await(2));
    }

    @Test
    public void settingsFollowSetCommands() throws Exception {
        // Setting command 2007 to 2 must show up as audioRecord in the next settings read, while
        // the other fields read 0.
        cam.set(2007, "2", cmd());
        await(1);
        cam.settings(new CallbackSetting() {
            public void onFail(int cmd, int status) { }
            public void onGetSettingInfo(SettingInfo status) { got.add(status); }
        });
        SettingInfo s = (SettingInfo) await(2).get(1);
        assertEquals(2, s.audioRecord);
        assertEquals(0, s.GSensor);
        assertEquals(0, s.accOption);
    }

    @Test
    public void filesListedWithTimeAndUrls() throws Exception {
        cam.files(new CallbackFiles() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(List<FileInfo> files) { got.addAll(files); }
        });
        // The first entry is the 3-byte file and the second the 5-byte one.
        FileInfo f = (FileInfo) await(2).get(0);
        assertEquals("CAR_F_2026_1217_163700_001.MP4", f.name);
        // The time comes from the name: 2026, 1217 and 163700 become 2026-12-17 16:37:00.
        assertEquals("2026-12-17 16:37:00", f.time);
        assertEquals(3, f.size);
        assertEquals(new File(movie, f.name).lastModified(), f.timeCode);
        // Returned URLs carry the HTTP_PRE prefix, so the fetches below swap it for the server's
        // address.
        assertEquals(PathUtil.HTTP_PRE + "/MOVIE/" + f.name, f.videoUrl);
        assertEquals(f.videoUrl + "?custom=1&cmd=4001", f.thumbUrl);
        assertEquals(5, ((FileInfo) got.get(1)).size);

        OkHttpClient client = new OkHttpClient();
        byte[] video = client.newCall(new Request.Builder().url(f.videoUrl.replace(PathUtil.HTTP_PRE, camera.url())).build())
                .execute().body().bytes();
        assertArrayEquals(new byte[]{'a', 'b', 'c'}, video);
        byte[] thumb = client.newCall(new Request.Builder().url(f.thumbUrl.replace(PathUtil.HTTP_PRE, camera.url())).build())
                .execute().body().bytes();
        // The thumbnail starts with FF D8, the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, thumb[0]);
        assertEquals((byte) 0xD8, thumb[1]);
    }

    @Test
    public void sdStatusReported() throws Exception {
        cam.sdStatus(new CallbackSDCardStatus() {
            public void onSuccess(int status) { got.add(status); }
        });
        assertEquals(Collections.singletonList((Object) 1), await(1));
    }

    @Test
    public void capacityFromFolder() throws Exception {
        cam.capacity(new CallbackSDCapacity() {
            public void onSuccess(long totalSize, long freeSize) { got.add(totalSize - freeSize); }
        });
        // Used space is total minus free. The two files hold 3 and 5 bytes, so 8.
        assertEquals(Collections.singletonList((Object) 8L), await(1));
    }

    @Test
    public void versionReported() throws Exception {
        cam.version(new CallbackVersion() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(String version) { got.add(version); }
        });
        assertEquals(Collections.singletonList((Object) "standin-1.0"), await(1));
    }

    @Test
    public void wifiSsidAndPassword() throws Exception {
        cam.wifi(new CallbackWifiInfo() {
            public void onFail() { got.add("fail"); }
            public void onSuccess(String ssid, String password) { got.add(ssid + "/" + password); }
        });
        assertEquals(Collections.singletonList((Object) "standin-cam/12345678"), await(1));
    }

    @Test
    public void firmwareUploadProgressAndFail() throws Exception {
        byte[] bin = new byte[10000];
        // Seeded random bytes make the upload content repeatable and easy to compare.
        new java.util.Random(1).nextBytes(bin);
        File file = tmp.newFile("fw.bin");
        write(file, bin);
        UploadListener listener = new UploadListener() {
            public void onProgress(int percent) { got.add(percent); }
            public void onSuccess() { got.add("success"); }
            public void onFail() { got.add("fail"); }
        };
        new FirmwareUploader().upload(file.getPath(), camera.url() + "/firmware", listener, null);
        // Each pass waits for one more entry until success arrives, capped at 500 passes.
        for (int i = 0; i < 500 && !got.contains("success"); i++) {
            await(got.size() + 1);
        }
        // The percentages match steps of 2048 bytes out of 10000, rounded down: 2048 gives 20,
        // 4096 gives 40, 6144 gives 61, 8192 gives 81, and the end gives 100.
        assertEquals(Arrays.asList(20, 40, 61, 81, 100, "success"), got);
        // The server must hold exactly the bytes uploaded.
        assertArrayEquals(bin, camera.firmware());

        got.clear();
        // A missing file fails without any progress report.
        new FirmwareUploader().upload(new File(tmp.getRoot(), "none.bin").getPath(), camera.url() + "/firmware", listener, null);
        assertEquals(Collections.singletonList((Object) "fail"), await(1));
    }

    @Test
    public void firmwareRejectedByServerFails() throws Exception {
        File file = tmp.newFile("fw.bin");
        write(file, new byte[100]);
        UploadListener listener = new UploadListener() {
            public void onProgress(int percent) { }
            public void onSuccess() { got.add("success"); }
            public void onFail() { got.add("fail"); }
        };
        EchoServer server = new EchoServer();
        try {
            // The EchoServer path /status/500 rejects the upload, which must end in fail, not
            // success.
            new FirmwareUploader().upload(file.getPath(), server.url() + "/status/500", listener, null);
            assertEquals(Collections.singletonList((Object) "fail"), await(1));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
