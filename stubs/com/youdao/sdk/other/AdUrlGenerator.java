/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): builds an ad request URL from the device's facts. encrypt leaves the URL as it is: no Youdao server is here to read the real SDK's encryption.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.youdao.sdk.natives.NativeErrorCode;

public abstract class AdUrlGenerator {
    protected Context mContext;
    protected String mAdUnitId;
    protected String mKeywords;
    protected Location mLocation;
    private Uri.Builder url;

    public AdUrlGenerator(Context context) {
        mContext = context;
    }

    public AdUrlGenerator withAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    public abstract String generateUrlString(String host);

    protected void initUrlString(String host, String path) {
        url = Uri.parse(host + path).buildUpon();
    }

    /** Adds a parameter; an empty value is left out. */
    protected void addParam(String key, String value) {
        if (value != null && !value.isEmpty()) {
            url.appendQueryParameter(key, value);
        }
    }

    protected String getFinalUrlString() {
        return url.build().toString();
    }

    protected String encrypt(String urlString) {
        return urlString;
    }

    public void setSdkVersion(String sdkVersion) {
        addParam("sv", sdkVersion);
    }

    protected void setAdUnitId(String adUnitId) {
        addParam("id", adUnitId);
    }

    protected void setKeywords(String keywords) {
        addParam("q", keywords);
    }

    protected void setLocation(Location location, NativeErrorCode errorCode) {
        if (location != null) {
            addParam("ll", location.getLatitude() + "," + location.getLongitude());
        } else if (errorCode != null) {
            addParam("llerr", String.valueOf(errorCode.getCode()));
        }
    }

    protected void setExternalStoragePermission(boolean granted) {
        addParam("android_perms_ext_storage", granted ? "1" : "0");
    }

    protected void setDeviceInfo(String manufacturer, String model, String product) {
        addParam("dn", manufacturer + "," + model + "," + product);
    }

    protected void setMccCode(String mccMnc) {
        addParam("mcc", mccMnc == null || mccMnc.length() < 3 ? "" : mccMnc.substring(0, 3));
    }

    protected void setMncCode(String mccMnc) {
        addParam("mnc", mccMnc == null || mccMnc.length() < 3 ? "" : mccMnc.substring(3));
    }

    protected void setWifi() {
        addParam("wifi", NetworkUtil.isNetworkAvailable(mContext) ? "1" : "0");
    }

    protected void setPosition() {
        addParam("pos", "1");
    }

    protected void setCid() {
        addParam("cid", mAdUnitId);
    }

    public void setUdid(String value) {
        addParam("udid", value);
    }

    public void setAUid(String value) {
        addParam("auid", value);
    }

    public void setDoNotTrack(String value) {
        addParam("dnt", value);
    }

    public void setTimezone(String value) {
        addParam("z", value);
    }

    public void setOrientation(String value) {
        addParam("o", value);
    }

    public void setDensity(String value) {
        addParam("sc_a", value);
    }

    public void setDensityDpi(String value) {
        addParam("dpi", value);
    }

    public void setScreenWidth(String value) {
        addParam("w", value);
    }

    public void setScreenHeight(String value) {
        addParam("h", value);
    }

    public void setIsoCountryCode(String value) {
        addParam("iso", value);
    }

    public void setCarrierName(String value) {
        addParam("cn", value);
    }

    public void setNetworkType(String value) {
        addParam("ct", value);
    }

    public void setDetailNetworkType(String value) {
        addParam("dct", value);
    }

    public void setAppVersion(String value) {
        addParam("av", value);
    }

    public void setPackage(String value) {
        addParam("pkg", value);
    }

    public void setImei(String value) {
        addParam("imei", value);
    }
}
