/*
 * Posts form-encoded parameters to a server URL and turns the JSON reply into a typed object
 * wrapped in a Result. requestData drives the flow: postForm sends the request and returns the raw
 * body, and parseResponse checks the envelope's stat field. parseResponse then maps the data
 * object with a Gson built for that reply by createGson. That Gson's hook joins a WebDetail's link
 * fields to the reply's baseUrl and tags page URLs with device query parameters, and fillBaseBody
 * copies stat, msg and baseUrl onto a BaseBody result. Failures are returned as error Results
 * rather than thrown to the caller.
 */
package app.tips.support;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.tipshelper.data.bean.BaseBody;
import com.vivo.tipshelper.data.bean.Result;
import com.vivo.tipshelper.data.bean.WebDetail;
import com.vivo.tipshelper.util.common.SLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public abstract class NetDataTransfer {

    private static final String TAG = "NetDataTransfer";

    /**
     * Shared tree parser used only to read the reply envelope; typed mapping is done by the Gson
     * from createGson.
     */
    private static final JsonParser gson = new JsonParser();

    /**
     * Builds a new Gson for each reply because the hook captures that reply's baseUrl; a Gson kept
     * from an earlier reply would join links against the wrong base.
     */
    private static Gson createGson(final String baseUrl, final Class type) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // afterDeserialize receives the object produced for the registered type; only WebDetail
        // instances are changed, and other objects pass through as parsed.
        GsonBuilder registerBuilder = gsonBuilder.registerTypeAdapter(type, new AbstractJsonDeserializer() {
            @Override
            void afterDeserialize(Object target) {
                if (target instanceof WebDetail) {
                    WebDetail detail =  (WebDetail) target;
                    detail.setShareLink(DeviceInfoUtils.joinUrl(baseUrl, detail.getShareLink()));
                    detail.setShareIconUri(DeviceInfoUtils.joinUrl(baseUrl, detail.getShareIconUri()));
                    detail.setVideoUri(DeviceInfoUtils.joinUrl(baseUrl, detail.getVideoUri()));

                    detail.setJumpH5Url(DeviceInfoUtils.joinUrl(baseUrl, detail.getJumpH5Url()));
                    // The empty check keeps a missing link empty instead of turning it into a bare
                    // query string. For example, a joined link ending in page.html gets
                    // ?deviceType=…&isiqoo=…, while a link that already has ?id=3 gets
                    // &deviceType=… appended.
                    if (!TextUtils.isEmpty(detail.getJumpH5Url())) {
                        detail.setJumpH5Url(detail.getJumpH5Url() + (detail.getJumpH5Url().contains("?") ? "&" : "?") + "deviceType=" + DeviceInfoUtils.getDeviceType()
                                + "&isiqoo=" + DeviceInfoUtils.isIqooSeries());
                    }

                    detail.setRichTextUrl(DeviceInfoUtils.joinUrl(baseUrl, detail.getRichTextUrl()));
                    // Applies the same tagging as the jump URL to the rich-text URL after it has
                    // been joined to the base.
                    if (!TextUtils.isEmpty(detail.getRichTextUrl())) {
                        detail.setRichTextUrl(detail.getRichTextUrl() + (detail.getRichTextUrl().contains("?") ? "&" : "?") + "deviceType=" + DeviceInfoUtils.getDeviceType()
                                + "&isiqoo=" + DeviceInfoUtils.isIqooSeries());
                    }
                }
            }
        });
        return registerBuilder.create();
    }

    /**
     * Returns an error Result when the request fails, the body is empty, the envelope's stat is
     * not 200, or parsing throws. Otherwise it returns parseResponse's Result holding the mapped
     * object.
     */
    public static Result requestData(Map map, String apiName, String url, Class clazz) {
        Result result = postForm(map, apiName, url);
        if (!result.isSuccessful()) {
            return Result.ofError(result.getError());
        }
        // Built in advance as the reply for an empty body, and returned only on that path.
        Result errorResult = Result.ofError(new IllegalArgumentException("response is empty..."));
        String data = (String) result.getValue();
        if (!TextUtils.isEmpty(data)) {
            Throwable err;
            try {
                Result resolve = parseResponse(data, clazz);
                if (!resolve.isSuccessful()) {
                    // Rethrowing sends a parse error through the same catch blocks as a thrown
                    // exception, so both reach the single error return below; only Exception
                    // subclasses are logged.
                    throw resolve.getError();
                }
                return resolve;
            } catch (Exception e) {
                err = e;
                SLog.e(TAG, "error : " + e.getMessage(), e);
            } catch (Throwable th) {
                err = th;
            }
            return Result.ofError(err);
        }
        return errorResult;
    }

    /**
     * Sends map as an application/x-www-form-urlencoded POST body and returns the reply text as
     * the Result value when the status is 200. Every key and value must be a String, because each
     * one is cast.
     */
    private static Result postForm(Map map, String apiName, String urlPath, String... deviceModels) {
        SLog.d(TAG, apiName + "_url:" + urlPath);
        String response;
        try {
            SLog.d(TAG, "origin_params = " + map);
            StringBuffer urlBuffer = new StringBuffer();
            // Each pair is URL-encoded as UTF-8 and appended as key=value&; for example, the pair
            // a → "x y" becomes a=x+y&.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                String encKey = URLEncoder.encode(key, "utf-8");
                String encVal = URLEncoder.encode(val, "utf-8");
                urlBuffer.append(encKey);
                urlBuffer.append("=");
                urlBuffer.append(encVal);
                urlBuffer.append("&");
            }
            // Removes the trailing &. An empty map leaves nothing to remove, so this call throws,
            // and the catch below turns that into an error Result.
            urlBuffer.deleteCharAt(urlBuffer.length() - 1);

            SLog.d(TAG, "url = " + urlBuffer.toString());
            byte[] urlBytes = urlBuffer.toString().getBytes();
            URL url = new URL(urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestMethod("POST");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is the byte count of the encoded body that is written just below.
            httpConn.setRequestProperty("Content-Length", String.valueOf(urlBytes.length));
            OutputStream os = httpConn.getOutputStream();
            os.write(urlBytes);
            SLog.d(TAG, "code = " + httpConn.getResponseCode());
            // Any status other than 200 is reported as an error without reading the body.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = readStream(httpConn.getInputStream());
                Result resp = Result.ofValue(response);
                SLog.d(TAG, apiName + "_response = " + response);
                return resp;
            }
            return Result.ofError(new IllegalArgumentException("response is empty..."));
        } catch (Exception e) {
            return Result.ofError(e);
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, decodes the bytes as UTF-8 and closes the
     * stream afterwards; a null stream gives an empty string.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        if (in != null) {
            try {
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                return new String(bos.toByteArray(), "utf-8");
            } finally {
                bos.close();
                in.close();
            }
        }
        return "";
    }

    /**
     * Copies the envelope fields onto the result only when it is a BaseBody; results of other
     * types are left as mapped.
     */
    private static void fillBaseBody(String stat, String msg, String baseUrl, Object result) {
        if (result instanceof BaseBody) {
            BaseBody baseBody = (BaseBody) result;
            baseBody.setStat(stat);
            baseBody.setMsg(msg);
            baseBody.setBaseUrl(baseUrl);
        }
    }

    /**
     * Reads stat and msg first. A reply that is not a JSON object, or that lacks either field,
     * throws here, and requestData's catch turns that into an error Result.
     */
    private static Result parseResponse(String response, Class clazz) {
        JsonObject jsonObject = gson.parse(response).getAsJsonObject();
        String stat = jsonObject.get("stat").getAsString();
        String msg = jsonObject.get("msg").getAsString();
        // stat is compared as a string, so "200" passes and any other value, such as "500",
        // becomes an error that carries msg.
        if (!"200".equals(stat)) {
            return Result.ofError(new IllegalArgumentException("stat is " + stat + ",with msg is " + msg));
        }
        String baseUrl = jsonObject.get("baseUrl").getAsString();
        JsonElement data = jsonObject.get("data");
        // Covers only a missing data key; a JSON null or non-object data value fails in
        // getAsJsonObject below.
        if (data == null) {
            return Result.ofError(new IllegalArgumentException("data is empty"));
        }
        JsonObject itemObject = data.getAsJsonObject();
        Gson gsonCache = createGson(baseUrl, clazz);
        Object o = gsonCache.fromJson(itemObject, clazz);
        fillBaseBody(stat, msg, baseUrl, o);
        return Result.ofValue(o);
    }
}
