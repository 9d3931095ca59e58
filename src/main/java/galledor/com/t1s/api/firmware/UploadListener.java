/*
 * Callbacks reporting an upload's progress percent, success or failure.
 */
package galledor.com.t1s.api.firmware;

public interface UploadListener {

    void onProgress(int percent);
    void onSuccess();
    void onFail();
}
