/*
 * Builds OkHttp requests from a RequestHolder and runs them on one shared static client.
 * makeRequest copies the headers and takes the URL from holder.url(), which already carries any
 * GET query string. For POST, PUT and DELETE it also encodes the body according to the media type.
 * initOkHttpClient replaces the shared client, and calls created afterwards use the new one.
 */
package galsazo.reverse;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

class OkHttpUtil {

    /**
     * Fixed multipart boundary, shared by every multipart body this class builds.
     */
    private final static String boundary = "xx------------------------------galsazo-reverse------------------------------xx";

    private static final okhttp3.MediaType MEDIA_TYPE_TEXT = okhttp3.MediaType.parse("application/text;charset=utf-8");
    private static final okhttp3.MediaType MEDIA_TYPE_JSON = okhttp3.MediaType.parse("application/json;charset=utf-8");
    /**
     * Not final, so initOkHttpClient can swap it; calls already created keep the client that made
     * them.
     */
    private static OkHttpClient client = new OkHttpClient();

    public static okhttp3.Call newCall(RequestHolder holder) {
        return client.newCall(makeRequest(holder));
    }

    public static Response execute(okhttp3.Call call) throws Throwable {
        return new OkHttpResponse(call.execute());
    }

    private static okhttp3.Request makeRequest(RequestHolder holder) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        Map<String, String> headers = holder.headers();
        // addHeader appends rather than replaces, but the source map already holds one value per
        // name.
        if(headers != null && headers.size() > 0){
            for(Map.Entry<String ,String> map : headers.entrySet()){
                builder.addHeader(map.getKey() , map.getValue());
            }
        }
        builder.url(holder.url());

        HttpMethod method = holder.method();
        if (method == HttpMethod.GET) {
            // GET returns early with no body; its params travel in the URL built by RequestHolder.
            return builder.get().build();
        } else if (method == HttpMethod.POST) {
            builder.post(makeRequestBody(holder.mediaType(), holder.body()));
        } else if (method == HttpMethod.PUT) {
            builder.put(makeRequestBody(holder.mediaType(), holder.body()));
        } else if (method == HttpMethod.DELETE) {
            builder.delete(makeRequestBody(holder.mediaType(), holder.body()));
        }
        // If no verb matched, the builder keeps OkHttp's default, which is GET with no body.
        return builder.build();
    }

    private static RequestBody makeRequestBody(MediaType type, Object body) {
        // A ready-made OkHttp body passes through unchanged, whatever the media type says.
        if(body instanceof RequestBody){
            return (RequestBody)body;
        }

        RequestBody result = null;
        if (type == MediaType.TEXT) {
            result = RequestBody.create(MEDIA_TYPE_TEXT, body.toString());
        } else if (type == MediaType.JSON) {
            // JSON bodies are serialized through Util.json(), while text bodies above use plain
            // toString().
            result = RequestBody.create(MEDIA_TYPE_JSON, Util.json().toJson(body));
        } else if (type == MediaType.FORM) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Only Map bodies add fields; any other body yields an empty form. Each value is sent
            // as its toString().
            if (body instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) body).entrySet()) {
                    formBuilder.add((String) entry.getKey(), entry.getValue().toString());
                }
            }
            result = formBuilder.build();
        } else if (type == MediaType.MULTI_FROM) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
            if (body instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) body).entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // File values become file parts named after the file, with octet-stream
                    // content; other values become plain form-data fields.
                    if (value instanceof File) {
                        File file = (File) value;
                        multipartBuilder.addFormDataPart(key, file.getName(), createFileBody(file));
                    } else {
                        multipartBuilder.addFormDataPart(key, value.toString());
                    }
                }
            }
            result = multipartBuilder.build();
        }

        // Stays null for any media type not matched above.
        return result;
    }

    private static RequestBody createFileBody(File file) {
        return RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);
    }

    /**
     * A null builder resets the shared client to a default OkHttpClient.
     */
    public static void initOkHttpClient(OkHttpClient.Builder builder){
        if(builder == null){
            client = new OkHttpClient();
        }else{
            client = builder.build();
        }
    }
}
