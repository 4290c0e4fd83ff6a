// Part of the stand-in for the app's backend server, which can't be had:
// a small loopback HTTP server that answers the app's API calls from the state it holds.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public interface Api { Object handle(Request r) throws Exception; }

    public static class Request {
        public final String path;
        /** The address's query, decoded; null when it has none. */
        public String query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        Request(String path) { this.path = path; }
        /** The parameter's value, "" when absent. */
        public String param(String name) { String v = params.get(name); return v == null ? "" : v; }
    }

    public final Map<String, Api> apis = new ConcurrentHashMap<>();
    public final List<Request> received = new CopyOnWriteArrayList<>();
    public final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;

    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer();
        UserApis.register(s);
        MessageApis.register(s);
        UploadApis.register(s);
        InvoiceApis.register(s);
        UserCenterApis.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("welvito.port", 18080)), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        ContentApis.register(s);
        PublishApis.register(s);
        return s;
    }

    public void stop() { http.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    static Map<String, Object> ok(String msg) { return reply("T", msg); }
    static Map<String, Object> fail(String msg) { return reply("F", msg); }
    /** A found reply ("查询成功") carrying data. */
    static Map<String, Object> withData(Object data) {
        Map<String, Object> m = ok("查询成功");
        m.put("data", data);
        return m;
    }
    private static Map<String, Object> reply(String result, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request r = read(ex);
            received.add(r);
            String p = r.path;
            if (p.startsWith("/uploads/")) {
                byte[] b = store.uploads.get(p.substring("/uploads/".length()));
                String type = URLConnection.guessContentTypeFromName(p);
                if (b == null) send(ex, 404, json(fail("no upload " + p)));
                else send(ex, 200, type == null ? "application/octet-stream" : type, b);
            } else if (p.startsWith("/download/")) {
                String apk = "stand-in apk " + p.substring("/download/".length()) + " version " + store.releaseVersion;
                send(ex, 200, "application/vnd.android.package-archive", apk.getBytes(StandardCharsets.UTF_8));
            } else if (p.endsWith("phoneVersion.jhtml")) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (store.releaseVersion != null) {
                    m.put("ver", store.releaseVersion);
                    m.put("url", baseUrl() + "download/app.apk");
                }
                send(ex, 200, json(m));
            } else {
                send(ex, 200, json(call(r)));
            }
        } catch (Exception e) {
            send(ex, 500, json(fail(String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private Object call(Request r) {
        Api api = apis.get(r.param("api"));
        if (api == null) return fail("unknown api " + r.param("api"));
        try {
            return api.handle(r);
        } catch (Exception e) {
            return fail(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private byte[] json(Object o) { return gson.toJson(o).getBytes(StandardCharsets.UTF_8); }

    private void send(HttpExchange ex, int status, byte[] body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", body);
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---- request parsing ----

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestURI().getPath());
        r.query = ex.getRequestURI().getQuery();
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) return r;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") && b.find())
            parseMultipart(body, b.group(1), r);
        else if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    /** Splits on '&', the first '=' separates key and value; each piece is decoded as UTF-8 if it can be. */
    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts join r.params (UTF-8), parts with a filename go to r.files by field name. */
    static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF (or "--" of the last delimiter)
            int next = indexOf(b, delim, start);
            int head = indexOf(b, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) r.files.put(name == null ? filename : name, content);
            else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
