/*
 * Parses a reward video ad response. Gson turns the array under data[dataKey] into
 * MhRewardVideoAdData items, and "ret", "error.msg" and "success" fill the BaseData fields; JSON
 * that cannot be parsed makes create return null instead of an object.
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

public class MhRewardVideoAdList extends BaseData {

	private List<MhRewardVideoAdData> list;

	public static MhRewardVideoAdList create(String json, String dataKey) {
		MhRewardVideoAdList object = new MhRewardVideoAdList();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
		}

		if (jsonObject == null) {
			return null;
		}

		if (jsonObject.has("data")) {
			Type type = new TypeToken<LinkedList<MhRewardVideoAdData>>() {
			}.getType();
			Gson gson = new Gson();
			if (jsonObject.optJSONObject("data") != null) {
				JSONArray data = jsonObject.optJSONObject("data").optJSONArray(dataKey);
				if (data != null && data.length() > 0) {
					List<MhRewardVideoAdData> adDatas = gson.fromJson(data.toString(), type);
					object.setDataList(adDatas);
				}
			}
		}
		object.setCode(jsonObject.optInt("ret"));
		// Unlike the "data" branch, this checks only that the key exists before reading "msg" from
		// the nested object.
		if (jsonObject.has("error")) {
			object.setError(jsonObject.optJSONObject("error").optString("msg"));
		}
		object.setSuccess(jsonObject.optBoolean("success"));
		return object;
	}



	/**
	 * A missing list is replaced by an empty ArrayList and kept, so later calls return the same
	 * instance.
	 */
	public List<MhRewardVideoAdData> getDataList() {
		if(list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setDataList(List<MhRewardVideoAdData> list) {
		this.list = list;
	}
}
