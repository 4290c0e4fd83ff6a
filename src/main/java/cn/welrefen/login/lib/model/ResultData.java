package cn.welrefen.login.lib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultData {
	private String token; // token
	private String nickname; // 昵称
	private String avatarUrl; // 头像
	private String userId; // userid
	private String phone; // 手机号
	private Map<String, Object> extras;
	private ArrayList<HashMap<String, Object>> records;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Map<String, Object> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}

	public ArrayList<HashMap<String, Object>> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<HashMap<String, Object>> records) {
		this.records = records;
	}

}
