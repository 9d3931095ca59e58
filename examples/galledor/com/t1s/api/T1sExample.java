/*
 * Exercises the camera HTTP client against a local CameraServer that serves a temporary MOVIE
 * folder. Reverse.service builds CameraApi from its annotations. The ToCamera listener rewrites
 * each request's base URL to the server, so requests reach it instead of the address in @BaseUrl.
 * A shared static counter, pending, holds the number of callbacks still due. Each callback
 * decrements it, and waitAll pumps the main looper until it reaches zero or about 5 s pass. The
 * same pattern then covers the firmware upload to the server's /firmware path.
 */
package galledor.com.t1s.api;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import galledor.com.t1s.api.bean.FileInfo;
import galledor.com.t1s.api.bean.SettingInfo;
import galledor.com.t1s.api.callback.CallbackFiles;
import galledor.com.t1s.api.callback.CallbackSDCapacity;
import galledor.com.t1s.api.callback.CallbackSetting;
import galledor.com.t1s.api.firmware.FirmwareUploader;
import galledor.com.t1s.api.firmware.UploadListener;
import galsazo.reverse.OnServiceInvokeListener;
import galsazo.reverse.RequestHolder;
import galsazo.reverse.Reverse;
import galsazo.reverse.annotation.BaseUrl;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.ServiceInvokeListener;

import static org.robolectric.Shadows.shadowOf;

/** The camera client against the camera stand-in: settings, files, capacity, firmware upload. */
@RunWith(RobolectricTestRunner.class)
public class T1sExample {

    /**
     * Static because ToCamera is named by class in an annotation and has no reference to the test
     * object, so it can reach the server only through this field.
     */
    static CameraServer camera;
    /**
     * Set just before each batch of requests and decremented once by each callback that runs.
     */
    static int pending;

    /** Sends the camera's requests to the stand-in instead of the device's address. */
    public static class ToCamera implements OnServiceInvokeListener {
        @Override
        public RequestHolder onServiceInvoke(Method method, RequestHolder request) {
            // Runs for every CameraApi call and replaces the base URL with the local server's
            // url().
            return request.baseUrl(camera.url());
        }
    }

    /** The caller's commands; the numbers are the stand-in's. */
    @BaseUrl(PathUtil.HTTP_PRE)
    @ServiceInvokeListener(ToCamera.class)
    public interface CameraApi {
        /**
         * The cmd values come from CameraServer's constants, so the client and server agree on
         * each command.
         */
        @GET("/?custom=1&cmd=" + CameraServer.CMD_SETTINGS)
        void settings(CallbackSetting callback);

        @GET("/?custom=1&cmd=" + CameraServer.CMD_FILES)
        void files(CallbackFiles callback);

        @GET("/?custom=1&cmd=" + CameraServer.CMD_CAPACITY)
        void capacity(CallbackSDCapacity callback);
    }

    static void waitAll() throws InterruptedException {
        // Sleeps, then runs the main looper's queued tasks, where the callbacks decrement pending.
        // It stops after 500 rounds, about 5 s, without failing.
        for (int i = 0; i < 500 && pending > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        File movie = new File(Files.createTempDirectory("card").toFile(), "MOVIE");
        movie.mkdirs();
        for (String name : new String[]{"CAR_F_2026_1217_090000_001.MP4", "CAR_F_2026_1217_091500_002.MP4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(movie, name))) {
                // Each file is the name's length times 1000 bytes, which is 30,000 bytes for these
                // 30-character names.
                out.write(new byte[name.length() * 1000]);
            }
        }
        camera = new CameraServer(movie);
        // HTTP is set up before the service is built and before any request is sent.
        HttpManager.initHttp();
        CameraApi api = Reverse.service(CameraApi.class);

        // The count is set before any request goes out, so no callback can run before it is in
        // place.
        pending = 3;
        api.settings(new CallbackSetting() {
            public void onFail(int cmd, int status) { pending--; }
            public void onGetSettingInfo(SettingInfo s) {
                System.out.println("settings: GSensor=" + s.GSensor + " audioRecord=" + s.audioRecord
                        + " cycleRecTime=" + s.cycleRecTime + " language=" + s.language);
                pending--;
            }
        });
        api.files(new CallbackFiles() {
            public void onFail() { System.out.println("files: failed"); pending--; }
            public void onSuccess(List<FileInfo> files) {
                for (FileInfo f : files) {
                    System.out.println("file: " + f.name + " " + f.size + " bytes, " + f.time + ", " + f.videoUrl);
                }
                pending--;
            }
        });
        // Only onSuccess is overridden here. If the capacity request never reaches it, pending
        // stays above zero until waitAll gives up.
        api.capacity(new CallbackSDCapacity() {
            public void onSuccess(long total, long free) {
                System.out.println("capacity: total=" + total + " free=" + free);
                pending--;
            }
        });
        waitAll();

        File firmware = File.createTempFile("firmware", ".bin");
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(new byte[8 * 1024]);
        }
        // Reset to 1 for the single upload. onSuccess and onFail both decrement it, so either
        // outcome ends waitAll.
        pending = 1;
        new FirmwareUploader().upload(firmware.getPath(), camera.url() + "/firmware", new UploadListener() {
            public void onProgress(int percent) { System.out.println("upload: " + percent + "%"); }
            // Prints the byte count the server stored, so it can be compared with the 8192 bytes
            // written.
            public void onSuccess() { System.out.println("upload: done, camera stored " + camera.firmware().length + " bytes"); pending--; }
            public void onFail() { System.out.println("upload: failed"); pending--; }
        }, null);
        waitAll();
        camera.stop();
    }
}
