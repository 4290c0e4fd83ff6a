package cn.welrefen.login.lib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultData {
	private String dataText; // the reply's data when it is neither a list nor an object
	private String account; // the reply's account
	private String maxPage; // the reply's maxpage (number of pages)
	private String result; // the reply's result flag, T or F
	private String message; // the reply's msg
	private Map<String, Object> extras;
	private ArrayList<HashMap<String, Object>> records;

	public String getDataText() {
		return dataText;
	}

	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(String maxPage) {
		this.maxPage = maxPage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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
