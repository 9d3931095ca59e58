/*
 * Sends a local file as a raw octet-stream POST body to a URL through OkHttp, asynchronously, and
 * reports progress, success and failure on the main thread. upload stores the listener, builds a
 * client with fixed timeouts and an optional Network-bound socket factory, then enqueues the
 * request built by generateRequest. The body streams the file in segments from OkHttp's worker
 * thread, posting a progress message whenever the whole-number percent changes, while the call
 * callbacks post success or failure. All three kinds of message pass through mUIHandler, which
 * reads mListener when it handles them, so each upload call replaces the listener that every later
 * message reaches.
 */
package galledor.com.t1s.api.firmware;

import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FirmwareUploader {

    private String mFilePath;
    private String mUploadUrl;
    private UploadListener mListener;

    /**
     * Upper bound on the bytes read from the file per loop pass in writeTo, each pass followed by
     * a flush and a progress check.
     */
    public static final int SEGMENT_SIZE = 2048;

    /**
     * Values carried in Message.what to tell mUIHandler which listener method to call.
     */
    private final int MSG_TYPE_FAIL = 0x01;
    private final int MSG_TYPE_PROGERSS = 0x02;
    private final int MSG_TYPE_SUCCESS = 0x03;

    public void upload(String filePath, String uploadUrl, UploadListener listener, Network network) {
        mListener = listener;
        mFilePath = filePath;
        mUploadUrl = uploadUrl;

        // Connect waits at most 15 s, and each read or write on the socket at most 60 s.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS);
        // With a null network the default socket factory is kept; otherwise sockets are created
        // through that Network, so traffic is bound to it.
        if (network != null) {
            httpClientBuilder.socketFactory(network.getSocketFactory());
        }

        Request request = generateRequest(filePath, uploadUrl);
        OkHttpClient uploadClient = httpClientBuilder.build();
        Call call = uploadClient.newCall(request);
        // Callbacks run on an OkHttp dispatcher thread, so they never call the listener directly
        // and only post to mUIHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, including one thrown while writeTo reads the file, reaches the
                // listener only as a bare onFail with no detail.
                mUIHandler.sendEmptyMessage(MSG_TYPE_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // isSuccessful means a 2xx status, so for example a 404 is reported as a
                    // failure; the finally block closes the response even if posting throws.
                    mUIHandler.sendEmptyMessage(response.isSuccessful() ? MSG_TYPE_SUCCESS : MSG_TYPE_FAIL);
                } finally {
                    response.close();
                }
            }
        });
    }

    public Request generateRequest(String filePath, String uploadUrl) {
        final File fileUpload = new File(filePath);

        RequestBody fileBody = new RequestBody() {
            // Last percent posted; it starts at 0, so a 0% step is never posted.
            int currentProgress;

            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Read from the file each time it is called, so the Content-Length and the
                // progress denominator follow the file's size at that moment.
                return fileUpload.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(fileUpload);
                    long total = 0;
                    long read;

                    // Each read appends up to SEGMENT_SIZE bytes straight into the sink's buffer
                    // and returns -1 at end of file.
                    while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                        total += read;
                        // Flushing hands the counted bytes to the connection before progress is
                        // computed, so the percent follows bytes written, not bytes buffered.
                        sink.flush();
                        // Float division then truncation: for a 10,000-byte file, after three
                        // reads total is 6144, giving 61.44, which becomes 61.
                        int progress = (int) ((float) total / contentLength() * 100);
                        // Posting only on change caps progress messages at about one per percent,
                        // however many segments the file has.
                        if (currentProgress != progress) {
                            currentProgress = progress;
                            Message message = Message.obtain(mUIHandler, MSG_TYPE_PROGERSS);
                            message.arg1 = progress;
                            message.sendToTarget();
                        }
                    }
                } finally {
                    // Closes the file source on every exit path, including when the read or flush
                    // throws.
                    Util.closeQuietly(source);
                }
            }
        };

        // The body is not read here; OkHttp calls writeTo when it sends the request.
        return new Request.Builder().url(uploadUrl).post(fileBody).build();
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_FAIL:
                    // With no listener set, each kind of event is dropped.
                    if (mListener != null) {
                        mListener.onFail();
                    }
                    break;

                case MSG_TYPE_PROGERSS:
                    if (mListener != null) {
                        mListener.onProgress(msg.arg1);
                    }
                    break;

                case MSG_TYPE_SUCCESS:
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
