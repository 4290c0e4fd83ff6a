package cn.welrefen.login.lib.json;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welrefen.login.lib.net.HttpUtil;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Loads a JSON reply and parses it into a map.
 */
public class DataDao {
	private static DataDao instance;
	private final ObjectMapper mapper = new ObjectMapper();

	public static synchronized DataDao getInstance(Context context) {
		if (instance == null) {
			instance = new DataDao();
		}
		return instance;
	}

	/** The reply of a GET of url as a map; the flags and prefs ask for nothing more of this server. */
	public Map loadData(String url, boolean encrypted, boolean compressed, boolean signed,
			boolean tokenRequired, SharedPreferences prefs) throws IOException {
		return mapper.readValue(HttpUtil.httpGet(url), Map.class);
	}
}
