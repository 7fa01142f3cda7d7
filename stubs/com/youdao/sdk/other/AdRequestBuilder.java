/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): builds a native ad request URL.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.natives.RequestParameters;
import com.youdao.sdk.natives.YouDaoNativeMultiAdRenderer;

public class AdRequestBuilder extends AdUrlGenerator {
    private RequestParameters parameters;
    private YouDaoNativeMultiAdRenderer renderer;
    private int requestId;
    private String json;
    private boolean uploadLastCreativeIds;

    public AdRequestBuilder(Context context) {
        super(context);
    }

    @Override
    public AdRequestBuilder withAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    public AdRequestBuilder withRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
        if (parameters != null) {
            mKeywords = parameters.getKeywords();
            mLocation = parameters.getLocation();
        }
        return this;
    }

    public void withMultiAdRenderer(YouDaoNativeMultiAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void withRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void withJson(String json) {
        this.json = json;
    }

    public void withUploadLastCreativeIds(boolean upload) {
        uploadLastCreativeIds = upload;
    }

    @Override
    public String generateUrlString(String host) {
        return buildUrl(host, "/gorgon/request.s");
    }

    public String buildUrl(String host, String path) {
        initUrlString(host, path);
        setAdUnitId(mAdUnitId);
        setKeywords(mKeywords);
        setLocation(mLocation, null);
        DeviceInfoUtils device = DeviceInfoUtils.getInstance(mContext);
        setSdkVersion(device.getSdkVersion());
        setUdid(device.getUdid());
        setPackage(device.getPackageName());
        setAppVersion(device.getAppVersion());
        addParam("rid", String.valueOf(requestId));
        addParam("cids", json);
        addParam("sn", renderer == null ? null : renderer.toString());
        addParam("assets", parameters == null ? null : parameters.getDesiredAssets());
        if (uploadLastCreativeIds) {
            addParam("lastBrandIds", com.youdao.sdk.natives.CacheAdUtil.getAdCreativeIdsString(mAdUnitId, mContext));
        }
        return getFinalUrlString();
    }
}
