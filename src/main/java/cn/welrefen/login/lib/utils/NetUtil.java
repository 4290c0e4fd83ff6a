/*
 * Performs blocking HTTP requests that return a JSONObject, a JSONArray, an int or raw bytes, and
 * checks whether any network is connected. The IfOnline methods first call isNetworkAvailable,
 * which queues a toast on the main thread when nothing is connected. They then delegate to the GET
 * or POST builders, which pass their request to executeJsonObject or executeJsonArray. Those
 * methods, like fetchInt and isUrlReachable, create a new client or connection per call, print
 * failures and return null, 0 or false instead of throwing, while readStream and downloadBytes
 * pass their exceptions up. The only shared state is the lazily created instance.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

    private static NetUtil instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetUtil getInstance() {
        if (instance == null) {
            instance = new NetUtil();
        }
        return instance;
    }

    public Bitmap loadBitmap(int limit, int offset) {
        return null;
    }

    private static final String TAG = "NetUtil";
    private String readText() {
        return null;
    }

    public String fetchRecords(int type, List<HashMap<String, String>> items) {
        return null;
    }

    /**
     * 判断是否联网，未联网时提示
     */
    public static boolean isNetworkAvailable(final Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Returns true as soon as any reported network is CONNECTED; a null manager or a null
            // array falls through to the toast and false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Toast.makeText needs a thread with a Looper: the main thread shows it, whichever thread asks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

        // The toast is only queued, so the caller receives false before the message is shown.
        return false;
    }

    /**
     * <p>
     * Title:getJsonObjectIfOnline
     * </p>
     * <p>
     * Description：判断是否联网
     * </p>
     */
    public static JSONObject getJsonObjectIfOnline(String url, Context context) {
        // Null here means either no connected network or a failed request, so callers cannot tell
        // the two apart from the result.
        return isNetworkAvailable(context) ? getJsonObject(url) : null;
    }

    public static JSONObject getJsonObject(String url) {
        HttpGet httpGet = new HttpGet(url);
        return executeJsonObject(httpGet);
    }

    /**
     * <p>
     * Title:postJsonObjectIfOnline
     * </p>
     * <p>
     * Description：判断是否联网
     * </p>
     */
    public static JSONObject postJsonObjectIfOnline(String url,
                                                    List<NameValuePair> values, Context context) {
        return isNetworkAvailable(context) ? postJsonObject(url, values) : null;
    }

    /**
     * <p>
     * Title:postJsonObject
     * </p>
     * <p>
     * Description:连接服务器并返回JSONObject
     * </p>
     */
    public static JSONObject postJsonObject(String url, List<NameValuePair> values) {
        JSONObject jo = null;
        // A null or empty url returns null without sending anything, and an
        // UnsupportedEncodingException while building the body also ends in null.
        if (url != null && !"".equals(url)) {
            HttpPost post = new HttpPost(url);
            try {
                // Encodes the pairs as an application/x-www-form-urlencoded body, so pairs (a, 1)
                // and (b, 2) are sent as a=1&b=2.
                HttpEntity entity = new UrlEncodedFormEntity(values);
                post.setEntity(entity);
                jo = executeJsonObject(post);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }

    /**
     * <p>
     * Title:executeJsonObject
     * </p>
     * <p>
     * Description:根据请求类型执行,并返回JSONObject
     * </p>
     */
    public static JSONObject executeJsonObject(HttpUriRequest requestType) {
        JSONObject jo = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpPara = httpClient.getParams();
            // Values are in milliseconds: 3 seconds to connect and 3 seconds of silence while
            // reading, after which the IOException handler below returns null.
            httpPara.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    3 * 1000);
            httpPara.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3 * 1000);
            HttpResponse response = httpClient.execute(requestType);
            // Only status 200 has its body parsed; any other status, such as 404, returns null
            // without reading the entity.
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                String json = EntityUtils.toString(response.getEntity());
                // The body must be a JSON object; a body such as [1,2] throws JSONException and
                // the method returns null.
                jo = new JSONObject(json);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Printed for every IOException, including timeouts and read errors, not only for
            // unknown hosts.
            System.out.println("未知主机");
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * <p>
     * Title:getIntIfOnline
     * </p>
     * <p>
     * Description：判断是否联网
     * </p>
     */
    public static int getIntIfOnline(String url, Context context) {
        // Returns 0 when offline, the same value fetchInt gives for a failed request or for a
        // server answer of 0.
        return isNetworkAvailable(context) ? fetchInt(url) : 0;
    }

    /**
     * <p>
     * Title:getJsonArrayIfOnline
     * </p>
     * <p>
     * Description：判断是否联网
     * </p>
     */
    public static JSONArray getJsonArrayIfOnline(String url, Context context) {
        return isNetworkAvailable(context) ? getJsonArray(url) : null;
    }

    /**
     * <p>
     * Title:getJsonArray
     * </p>
     */
    public static JSONArray getJsonArray(String url) {
        HttpGet httpGet = new HttpGet(url);
        return executeJsonArray(httpGet);
    }

    private static int fetchInt(String urlStr) {

        // Starting from 0 means a non-200 status, an exception or a 200 body that is not an integer
        // such as "42" (surrounding blanks aside) makes this return 0.
        int value = 0;
        try {
            HttpGet httpGet = new HttpGet(urlStr);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpPara = httpClient.getParams();
            // Uses 5-second connect and read timeouts, longer than the 3 seconds in
            // executeJsonObject, turns off Expect: 100-continue and accepts cookies under the
            // browser-compatible policy.
            httpPara.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    5 * 1000);
            httpPara.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            HttpProtocolParams.setUseExpectContinue(httpClient.getParams(),
                    false);
            HttpClientParams.setCookiePolicy(httpClient.getParams(),
                    CookiePolicy.BROWSER_COMPATIBILITY);
            HttpResponse response = httpClient.execute(httpGet);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                value = Integer.parseInt(EntityUtils.toString(response.getEntity()).trim());
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // This catch also takes runtime errors, such as an IllegalArgumentException from
            // HttpGet for a malformed URL or a NumberFormatException from parseInt, so none of
            // them leave the method.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * <p>
     * Title:executeJsonArray
     * </p>
     * <p>
     * Description:根据请求类型执行,并返回JSONArray
     * </p>
     */
    public static JSONArray executeJsonArray(HttpUriRequest requestType) {
        JSONArray jsonArray = null;
        try {
            // Unlike executeJsonObject, this sets no timeouts, so the client's defaults decide how
            // long a request may wait.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(requestType);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                String json = EntityUtils.toString(response.getEntity());
                // The body must be a JSON array; an object body such as {"a":1} throws
                // JSONException and gives null.
                jsonArray = new JSONArray(json);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("未知主机");
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * <p>
     * Title:isUrlReachable
     * </p>
     * <p>
     * Description:判断是否连接成功
     * </p>
     */
    public static boolean isUrlReachable(String urlStr) {

        boolean connected = false;

        try {
            URL url = new URL(urlStr);
            // getResponseCode sends the request implicitly. Any code other than 0, including 404,
            // 500 or -1 for a non-HTTP reply, counts as reachable, while an exception leaves the
            // result false.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here, at 5 seconds; reading the response has no
            // limit of its own.
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() != 0) {
                connected = true;
            } else {
                conn.connect();
                connected = false;
            }
        } catch (Exception e) {
        }

        return connected;
    }

    /**
     * 将一个输入流读取为字节数组，读完后关闭该流
     *
     * @param inStream 输入流对象
     */
    public static byte[] readStream(InputStream inStream) throws Exception {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Copies in chunks of up to 1024 bytes until read returns -1; with full reads, a 2500-byte
        // stream is written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int len = -1;

        while ((len = inStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }

        // The stream is closed only after the end of data is reached, so the caller hands
        // ownership of it to this method.
        inStream.close();
        return out.toByteArray();
    }

    /**
     * 将指定URL所指向的资源以字节流的格式返回
     *
     * @param url 指定URL路径
     */
    public static byte[] downloadBytes(String url) throws Exception {

        URL realUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();

        // A GET with a 5-second connect timeout. getInputStream throws for error statuses and for
        // connection failures, and that exception reaches the caller; the whole body is then held
        // in memory.
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5 * 1000);
        InputStream inputStream = conn.getInputStream();

        return readStream(inputStream);
    }

}
