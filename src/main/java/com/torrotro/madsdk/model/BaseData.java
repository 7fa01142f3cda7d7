/*
 * Parses an ad server reply string with org.json into a code, an error message, a success flag and
 * a data object. create is the only place the data field is set.
 */
package com.torrotro.madsdk.model;

import org.json.JSONObject;

/**
 * A reply of the ad server: ret (0 is success), error.msg, success and the data object.
 */
public class BaseData {
    private int code;
    private String error;
    private boolean success;
    private JSONObject data;

    /**
     * Parses a reply; null when the text is not a JSON object. dataKey is not used here.
     */
    public static BaseData create(String json, String dataKey) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            // Any parse failure, including null or non-object text, gives null rather than an
            // exception.
            return null;
        }
        BaseData object = new BaseData();
        // A missing ret becomes 0, which reads as success.
        object.setCode(jsonObject.optInt("ret"));
        // error stays null when the reply has no error key.
        if (jsonObject.has("error")) {
            object.setError(jsonObject.optJSONObject("error").optString("msg"));
        }
        object.setSuccess(jsonObject.optBoolean("success"));
        // optJSONObject leaves data null when the key is missing or is not an object.
        object.data = jsonObject.optJSONObject("data");
        return object;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JSONObject getData() {
        return data;
    }
}
