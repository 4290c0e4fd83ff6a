/*
 * Sends HTTP GET and POST requests over HttpURLConnection and returns each reply body as UTF-8
 * text. Every request passes through open, which percent-encodes the address and sets timeouts,
 * and ends in read, which fails on status 400 or above. The POST variants go through openPost, and
 * the multipart ones frame each part with partHeader and close the body with the shared boundary.
 */
package cn.welrefen.login.lib.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP calls that return the reply body as text.
 */
public class HttpUtil {
	/**
	 * Set once per process from the nanosecond clock; every multipart body uses it both in the
	 * Content-Type header and between parts, so the two always match.
	 */
	private static final String BOUNDARY = "----welvito" + Long.toHexString(System.nanoTime());
	private static final String MULTIPART = "multipart/form-data; boundary=" + BOUNDARY;

	public static String httpGet(String url) throws IOException {
		return read(open(url));
	}

	/** POST the url's query as a form body, so that what it carries stays out of the address. */
	public static String httpPost(String url) throws IOException {
		// The url must contain '?', because indexOf gives -1 otherwise and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		int query = url.indexOf('?');
		HttpURLConnection conn = openPost(url.substring(0, query), "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// The query is escaped like an address, so '&' and '=' stay literal while spaces become
		// %20.
		out.write(escape(url.substring(query + 1)).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public static String getWithParams(Context context, String url) throws IOException {
		return getWithParams(context, url, null);
	}

	/** GET url with the extra params, when given, appended to its query. */
	public static String getWithParams(Context context, String url, Map<String, String> extra) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		if (extra != null) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				// The '?' test runs on every pass, so the first param opens the query and the rest
				// join with '&': "a/b" with x=1 and y=2 gives "a/b?x=1&y=2", in the map's
				// iteration order. Values are encoded later, in open.
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return httpGet(sb.toString());
	}

	/** POST multipart/form-data with one text part per field; null values are left out. */
	public static String postMultipartForm(String url, Map<String, String> fields) throws IOException {
		HttpURLConnection conn = openPost(url, MULTIPART);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() != null) {
				out.write(partHeader(e.getKey(), null).getBytes("UTF-8"));
				out.write(e.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing delimiter is the boundary followed by two dashes; each text part has already
		// ended with CRLF.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** POST multipart/form-data with the file as the part "file". */
	public static String uploadFile(String url, File file) throws IOException {
		HttpURLConnection conn = openPost(url, MULTIPART);
		OutputStream out = conn.getOutputStream();
		out.write(partHeader("file", file.getName()).getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		// The file bytes end without a line break, so CRLF comes before the closing delimiter.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String partHeader(String name, String fileName) {
		return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (fileName == null ? "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
						: "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
	}

	private static HttpURLConnection openPost(String url, String contentType) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	/** The signers leave values unencoded: percent-encode what a URL may not hold as it is. */
	static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : url.getBytes("UTF-8")) {
				int c = b & 0xff;
				// Keeps printable ASCII 0x21 to 0x7E except the listed characters and writes every
				// other byte as %XX in upper-case hex: a space becomes %20, '#' becomes %23, and
				// é, UTF-8 C3 A9, becomes %C3%A9.
				if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}#+%".indexOf(c) < 0) {
					sb.append((char) c);
				} else {
					sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
							.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
				}
			}
		} catch (IOException e) {
			// getBytes("UTF-8") declares UnsupportedEncodingException, which is an IOException, so
			// it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request if it has not been sent yet; for codes 400 and up the
		// body is never read.
		int code = conn.getResponseCode();
		if (code >= 400) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			copy(in, body);
		} finally {
			in.close();
		}
		return body.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
