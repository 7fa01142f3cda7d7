/*
 * Turns a native ad response into NativeAdData items. Gson reads the array at data[dataKey], while
 * "ret", "error.msg" and "success" become the code, error and success fields; JSON that fails to
 * parse makes create return null.
 */
package com.torrotro.madsdk.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdDataList extends BaseData {

	private List<NativeAdData> list;

	public static NativeAdDataList create(String json, String dataKey) {
		NativeAdDataList object = new NativeAdDataList();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}

		if (jsonObject == null) {
			return null;
		}

		if (jsonObject.has("data")) {
			Type type = new TypeToken<LinkedList<NativeAdData>>() {
			}.getType();
			Gson gson = new Gson();
			if (jsonObject.optJSONObject("data") != null) {
				JSONArray data = jsonObject.optJSONObject("data").optJSONArray(dataKey);
				// An empty or missing array leaves the list unset rather than empty; getDataList
				// covers that case.
				if (data != null && data.length() > 0) {
					List<NativeAdData> nativeGsonBeans = gson.fromJson(data.toString(), type);
					object.setDataList(nativeGsonBeans);
				}
			}
		}
		// optInt and optBoolean fall back to 0 and false when the keys are absent.
		object.setCode(jsonObject.optInt("ret"));
		if (jsonObject.has("error")) {
			object.setError(jsonObject.optJSONObject("error").optString("msg"));
		}
		object.setSuccess(jsonObject.optBoolean("success"));
		return object;
	}



	public List<NativeAdData> getDataList() {
		if(list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setDataList(List<NativeAdData> list) {
		this.list = list;
	}
}
