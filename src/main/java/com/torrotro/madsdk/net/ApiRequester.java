/*
 * Builds ad SDK requests and sends them through HttpClient. requestAd posts a map of position,
 * app, device, network, location and user parameters, while impression and click reports are GETs
 * on URLs taken from the ad. Every request goes through dispatch, which wraps the caller's
 * callback in a ForwardingCallback, and then through sendRequest, which picks the HttpClient call
 * by method name and fills in default redirect flags.
 */
package com.torrotro.madsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.tracking.RequestParams;
import com.torrotro.madsdk.util.AdException;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.DeviceUtil;
import com.torrotro.madsdk.util.LocationUtils;
import com.torrotro.madsdk.util.MhLog;

import java.util.HashMap;
import java.util.Map;

/**
 * App API地址
 * 
 * 
 */
public class ApiRequester {
	private final String methodGet = "GET";
	private final String methodPost = "POST";
	private final String methodPut = "PUT";
	private static ApiRequester instance;
	/**
	 * The instance is created on the first call, with no locking.
	 */
	public static ApiRequester getInstance() {
		if (instance == null) {
			instance = new ApiRequester();
		}
		return instance;
	}

	/**
	 * <p>获取广告</p>
	 */
	public void requestAd(Context context, String appId, String posId, int width, int height, int number, String keyword, String clsName, HttpClient.ResponseCallback<BaseData> callback) {
		// Throwing and catching at once only prints the stack trace. The method then returns
		// without calling the callback, so callers get no failure notice when appId or posId is
		// missing.
		if (CommonUtils.isEmpty(appId)) {
			try {
				throw AdException.prepare(new AdException("appId不能为空!"));
			} catch (AdException e) {
				e.printStackTrace();
				return;
			}
		}
		if (CommonUtils.isEmpty(posId)) {
			try {
				throw AdException.prepare(new AdException("广告位key不能为空！"));
			} catch (AdException e) {
				e.printStackTrace();
				return;
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_version", "1.0");
		map.put("support_https", 1);
		map.put("pos", RequestParams.buildAdParams(context, posId, width, height, number));
		map.put("media", RequestParams.buildAppParams(context, appId));
		map.put("device", RequestParams.buildDeviceParams(context));
		map.put("network", RequestParams.buildNetworkParams(context));
		map.put("geo", RequestParams.buildLocationParams(context));
		map.put("user", RequestParams.buildUserTagParams(keyword));
		// Request id 1 marks ad loads, and posId is passed as the dataKey that the response parser
		// is given.
		dispatch(context, 1, "https://api.ssp.example/adx", map, methodPost, clsName, String.valueOf(posId), callback);
	}

	/**
	 * <p>广告曝光统计</p>
	 */
	public void reportImpression(Context context, String url, String dpName, HttpClient.ResponseCallback<BaseData> callback) {
		MhLog.logError(this.getClass().getName(), "====广告曝光====");
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		double[] location = LocationUtils.getLocation();
		// replaceAll takes regular expressions, so the brace tokens are escaped; an empty dpName
		// leaves __DP_NAME__ in place.
		url = url.replaceAll("\\{UUID\\}", DeviceUtil.getUuid(context)).replaceAll("_TS_", String.valueOf(System.currentTimeMillis()))
		.replaceAll("__LOCAL_TIMESTAMP__", String.valueOf(System.currentTimeMillis()))
		.replaceAll("__DP_NAME__", TextUtils.isEmpty(dpName) ? "__DP_NAME__" : dpName);
		// Coordinates are filled in only when the location has exactly two entries and neither is
		// -1. Index 1 fills latitude and index 0 fills longitude; otherwise the tokens stay in the
		// URL.
		if (location != null && location.length == 2 && location[0] != -1 && location[1] != -1) {
			url = url.replaceAll("\\{LATITUDE\\}", String.valueOf(location[1])).replaceAll("\\{LONGITUDE\\}", String.valueOf(location[0]));
		}
		// Id 2 marks impressions, and the parameter map is empty, so no parameters are added to
		// the URL.
		dispatch(context, 2, url, paramsMap, methodGet, BaseData.class.getName(), "", callback);
	}

	/**
	 * <p>广告点击统计</p>
	 */
	public void reportClick(Context context, String url, HttpClient.ResponseCallback<BaseData> callback, boolean redirect) {
		MhLog.logError(this.getClass().getName(), "===广告被点击====");
		// Id 3 marks clicks, and the caller's redirect flag is handed on to sendRequest.
		dispatch(context, 3, url, new HashMap<String, Object>(), methodGet, BaseData.class.getName(), "", callback, redirect);
	}

	public void dispatch(Context context, int requestId, String url, Map<String, Object> params, String method, String clsName, String dataKey, HttpClient.ResponseCallback<BaseData> callback) {
		HttpClient.ResponseCallback<BaseData> forwardingCallback = new ForwardingCallback(this, callback, requestId);
		this.sendRequest(context, requestId, url, params, method, clsName, dataKey, forwardingCallback);
	}

	public void dispatch(Context context, int requestId, String url, Map<String, Object> params, String method, String clsName, String dataKey, HttpClient.ResponseCallback<BaseData> callback, boolean redirect) {
		HttpClient.ResponseCallback<BaseData> forwardingCallback = new ForwardingCallback(this, callback, requestId);
		this.sendRequest(context, requestId, url, params, method, clsName, dataKey, forwardingCallback, redirect);
	}

	public void sendRequest(Context context, int requestId, String url, Map<String, Object> params, String method, String clsName, String dataKey, HttpClient.ResponseCallback<BaseData> callback) {
		// Both redirect flags default to true.
		sendRequest(context, requestId, url, params, method, clsName, dataKey, callback, true, true);
	}

	public void sendRequest(Context context, int requestId, String url, Map<String, Object> params, String method, String clsName, String dataKey, HttpClient.ResponseCallback<BaseData> callback, boolean redirect) {
		// urlRedirect defaults to true, while redirect comes from the caller.
		sendRequest(context, requestId, url, params, method, clsName, dataKey, callback, true, redirect);
	}

	public void sendRequest(Context context, int requestId, String url, Map<String, Object> params, String method, String clsName, String dataKey, HttpClient.ResponseCallback<BaseData> callback, boolean urlRedirect, boolean redirect) {
		// PUT goes through requestPost with the method name passed along; any other method string
		// sends nothing and never calls back.
		if (method.equals(methodGet)) {
			HttpClient.requestGet(context, requestId, url, params, clsName, dataKey, callback, urlRedirect, redirect);
		} else if (method.equals(methodPost)) {
			HttpClient.requestPost(context, requestId, url, params, clsName, methodPost, dataKey, callback, urlRedirect, redirect);
		} else if (method.equals(methodPut)) {
			HttpClient.requestPost(context, requestId, url, params, clsName, methodPut, dataKey, callback, urlRedirect, redirect);
		}
	}
}
