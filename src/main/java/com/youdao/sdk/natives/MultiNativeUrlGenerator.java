/*
 * Builds the encrypted request URL for a multi-ad native request. Callers set per-request state
 * through the chained with... methods, then call generateUrlString. That method starts the URL
 * from a base and a fixed path, and appends location, device, network and app parameters read from
 * shared singletons. It then adds the multi-ad parameters and encrypts the assembled string. The
 * with... calls must come before generateUrlString, since it only reads the fields they set.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.other.AdUrlGenerator;
import com.youdao.sdk.other.DeviceInfoUtils;
import com.youdao.sdk.other.LocationService;
import com.youdao.sdk.other.LocationSettings;
import com.youdao.sdk.other.StringUtils;
import com.youdao.sdk.other.TimeUtils;

/**
 * @name MultiNativeUrlGenerator
 */
public class MultiNativeUrlGenerator extends AdUrlGenerator {
    /**
     * MAGIC_NO 当前第几顺位
     */
    private String mSequenceNumber;
    /**
     * ran 此次请求数量
     */
    private String mRequestAdNum;
    /**
     * sn 此次请求的style名称
     */
    private String mStyleNames;
    /**
     * cids 需要上传的 creativeId
     */
    private String creativeIds;

    private String mDesiredAssets;

    private boolean uploadLastCreativeIds;

    MultiNativeUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public MultiNativeUrlGenerator withAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    /**
     * A null request leaves keywords, location and desired assets unchanged. A location supplied
     * here stops generateUrlString from querying the device for one.
     */
    MultiNativeUrlGenerator withRequest(RequestParameters request) {
        if (request != null) {
            mKeywords = request.getKeywords();
            mLocation = request.getLocation();
            mDesiredAssets = request.getDesiredAssets();
        }
        return this;
    }


    /**
     * Stored as text so it can be added as a parameter directly; e.g. 3 becomes "3". If this is
     * never called the field stays null, and setSequenceNumber then skips it.
     */
    MultiNativeUrlGenerator withSequenceNumber(int sequence) {
        mSequenceNumber = String.valueOf(sequence);
        return this;
    }

    MultiNativeUrlGenerator withRequestAdNumber(int requestNumber) {
        mRequestAdNum = String.valueOf(requestNumber);
        return this;
    }

    /**
     * style must be non-null, because toString is called on it; that string is later sent as the
     * sn parameter.
     */
    MultiNativeUrlGenerator withStyleName(YouDaoNativeMultiAdRenderer style) {
        mStyleNames = style.toString();
        return this;
    }

    MultiNativeUrlGenerator withCreativeIds(String creativeIds) {
        this.creativeIds = creativeIds;
        return this;
    }

    MultiNativeUrlGenerator withUploadLastCreativeIds(boolean uploadLastCreativeIds) {
        this.uploadLastCreativeIds = uploadLastCreativeIds;
        return this;
    }

    /**
     * Acts only when the flag is set. It reads the cached creative ids for this ad unit and sends
     * them as lastBrandIds, sending "0" when the cache returns null or an empty string.
     */
    public void setLastBrandId() {
        if (uploadLastCreativeIds) {
            String ids = CacheAdUtil.getAdCreativeIdsString(mAdUnitId, mContext);
            ids = TextUtils.isEmpty(ids) ? "0" : ids;
            addParam("lastBrandIds", ids);
        }
    }

    /**
     * 最终发出去的接口中除“前缀”意外，还有添加一些参数
     *
     * @param baseUrlString 前缀网址
     * @return 最终的接口地址
     */
    @Override
    public String generateUrlString(String baseUrlString) {
        // Must run first: it sets the base and path that every later addParam call appends to.
        initUrlString(baseUrlString, "/gorgon/request.s");

        setAdUnitId(mAdUnitId);

        setKeywords(mKeywords);

        Location location = mLocation;
        NativeErrorCode errorCode = NativeErrorCode.LOCATION_UNSPECIFIED;
        // The device is queried only when the request carried no location and position use is
        // enabled. The service returns the location at index 0 and its error code at index 1.
        if (location == null && YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            Object[] objects = LocationService.getLastKnownLocation(mContext,
                    LocationSettings.getLocationPrecision(), LocationSettings.getLocationAwareness());
            location = (Location) objects[0];
            errorCode = (NativeErrorCode) objects[1];
        }
        // With position use disabled the code is forced to LOCATION_DISABLED. This holds even if
        // the request supplied its own location, which is still passed on.
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            errorCode = NativeErrorCode.LOCATION_DISABLED;
        }
        setLocation(location, errorCode);

        setExternalStoragePermission(true);

        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance(mContext);
        setSdkVersion(deviceInfoUtils.getSdkVersion());
        setDeviceInfo(deviceInfoUtils.getDeviceManufacturer(), deviceInfoUtils.getDeviceModel(),
                deviceInfoUtils.getDeviceProduct());
        setUdid(deviceInfoUtils.getUdid());
        setAUid(deviceInfoUtils.getAUid());
        setDoNotTrack(deviceInfoUtils.getDoNotTrack());
        setTimezone(TimeUtils.getTimezone());
        setOrientation(deviceInfoUtils.getOrientation());
        setDensity(deviceInfoUtils.getDensity());
        setDensityDpi(deviceInfoUtils.getDensityDpi());
        setScreenWidth(deviceInfoUtils.getScreenWidth());
        setScreenHeight(deviceInfoUtils.getScreenHeight());
        String mccMnc = deviceInfoUtils.getNetworkOperator();
        /**
         * mcc和mnc使用同一个值
         */
        setMccCode(mccMnc);
        setMncCode(mccMnc);
        setIsoCountryCode(deviceInfoUtils.getIsoCountryCode());
        setCarrierName(deviceInfoUtils.getCarrierName());
        /**
         * 联网网络状态标示
         */
        setNetworkType(deviceInfoUtils.getNetworkType());

        setDetailNetworkType(deviceInfoUtils.getDetailNetworkType());    //网络标识

        setAppVersion(deviceInfoUtils.getAppVersion());

        // The multi-ad specific parameters are appended after all the common device and network
        // parameters.
        setDesiredAssets();

        setPackage(deviceInfoUtils.getPackageName());

        setSequenceNumber();

        setCreativeIds();

        setWifi();

        setPosition();

        setCid();

        setImei(deviceInfoUtils.getImei());

        setLastBrandId();

        setMultiNative();

        setRequestNum();

        setStyleName();

        return encrypt(getFinalUrlString());
    }

    private void setSequenceNumber() {
        // MAGIC_NO is sent only when a sequence number was set; a null or empty field adds
        // nothing.
        if (!TextUtils.isEmpty(mSequenceNumber)) {
            addParam("MAGIC_NO", mSequenceNumber);
        }
    }

    /**
     * 此参数的存在说明使用了多图混排接口{@link MultiNativeUrlGenerator}
     */
    private void setMultiNative() {
        addParam("mulna", "1");
    }

    private void setRequestNum() {
        // Added without an emptiness check, unlike MAGIC_NO and cids. The value is whatever
        // withRequestAdNumber last stored, or null if it was never called.
        addParam("ran", mRequestAdNum);
    }

    private void setStyleName() {
        addParam("sn", mStyleNames);
    }

    private void setCreativeIds() {
        if (!TextUtils.isEmpty(creativeIds)) {
            addParam("cids", creativeIds);
        }
    }

    private void setDesiredAssets() {
        // Both a null and an empty string skip the assets parameter.
        if (mDesiredAssets != null && !StringUtils.isEmpty(mDesiredAssets)) {
            addParam("assets", mDesiredAssets);
        }
    }

    @Override
    public void setSdkVersion(String sdkVersion) {
        // Overrides the parent to send the SDK version under the nsv key; the call in
        // generateUrlString reaches this version.
        addParam("nsv", sdkVersion);
    }
}
