/*
 * Builds an ad list from a JSON response string. It reads the array named by dataKey under the
 * "data" object into MhAdData items with Gson, and copies "ret", "error.msg" and "success" into
 * the BaseData fields. Callers read the items through getDataList, which never returns null.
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

public class AdDataList extends BaseData {

	private List<MhAdData> list;

	public static AdDataList create(String json, String dataKey) {
		AdDataList object = new AdDataList();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}

		if (jsonObject == null) {
			return null;
		}

		// The list stays null when "data" is not an object, when the key is absent or when the
		// array is empty; getDataList then supplies an empty list.
		if (jsonObject.has("data")) {
			Type type = new TypeToken<LinkedList<MhAdData>>() {
			}.getType();
			Gson gson = new Gson();
			if (jsonObject.optJSONObject("data") != null) {
				JSONArray data = jsonObject.optJSONObject("data").optJSONArray(dataKey);
				if (data != null && data.length() > 0) {
					List<MhAdData> adDatas = gson.fromJson(data.toString(), type);
					object.setDataList(adDatas);
				}
			}
		}
		object.setCode(jsonObject.optInt("ret"));
		if (jsonObject.optJSONObject("error") != null) {
			object.setError(jsonObject.optJSONObject("error").optString("msg"));
		}
		object.setSuccess(jsonObject.optBoolean("success"));
		return object;
	}



	public List<MhAdData> getDataList() {
		if(list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setDataList(List<MhAdData> list) {
		this.list = list;
	}
}
