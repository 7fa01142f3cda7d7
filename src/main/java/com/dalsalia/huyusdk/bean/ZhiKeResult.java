/*
 * Describes one ad placement next to a ZhiKeRequest reference: placement, source and group
 * identifiers, creative URLs, text, orientation, and how a click opens the landing page. Most
 * fields are private behind plain getters and setters, and three public fields sit at the end.
 * isPortrait reads orientation, and onClicked sends clkUrl to one of two WebView activities
 * according to clkType. ZhikeStatRequest copies placementId, sourceId, groupId and
 * placementVersion from an instance when it builds a statistics record.
 */
package com.dalsalia.huyusdk.bean;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.activity.TransparentWebViewActivity;
import com.dalsalia.huyusdk.activity.WebViewActivity;

import java.io.Serializable;

public class ZhiKeResult implements Serializable {
    /**
     * Stays null until setZhiKeRequest is called, and toString leaves it out.
     */
    private ZhiKeRequest zhiKeRequest;
    /**
     * A long, unlike the int sourceId and groupId. It is copied into statistics records but not
     * printed by toString.
     */
    private long placementId;
    private int placementType; // 1-开屏，2-横幅，4-插屏，5-原生
    private int sourceId;
    private int groupId;
    /**
     * ZhikeStatRequest never reads this value; it takes system from the request instead.
     */
    private int system;
    private int clkType;//点击的类型：0-webview打开落地页；1-以透明页webview方式打开落地页
    private String clkUrl; //需要链接的地址
    private String imageUrl; //1.开屏，插屏的图片地址2.横幅： 顶通是 728*90 底通是 640*100 3.图文的时候为 原生信息流的1 4.多图时，原生信息流的2
    private String extImageUrl; // 1.多图时原生信息流的2
    private String videoUrl; // 1.原生信息流的视频信息2.开屏，插屏的视频地址
    private String iconUrl; // 图标地址（原生信息流）
    private int orientation; // 素材方向，1 为竖版
    private String title; // 标题（原生信息流）
    private String text; // 原生信息流
    private String endCardHtml;//尾帧（开屏，插屏视频后展示）
    /**
     * Copied into statistics records through its getter, but left out of toString.
     */
    private String placementVersion;

    public ZhiKeRequest getZhiKeRequest() {
        return zhiKeRequest;
    }

    public void setZhiKeRequest(ZhiKeRequest zhiKeRequest) {
        this.zhiKeRequest = zhiKeRequest;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(long placementId) {
        this.placementId = placementId;
    }

    public int getPlacementType() {
        return placementType;
    }

    public void setPlacementType(int placementType) {
        this.placementType = placementType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getClkType() {
        return clkType;
    }

    public void setClkType(int clkType) {
        this.clkType = clkType;
    }

    public String getClkUrl() {
        return clkUrl;
    }

    public void setClkUrl(String clkUrl) {
        this.clkUrl = clkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtImageUrl() {
        return extImageUrl;
    }

    public void setExtImageUrl(String extImageUrl) {
        this.extImageUrl = extImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEndCardHtml() {
        return endCardHtml;
    }

    public void setEndCardHtml(String endCardHtml) {
        this.endCardHtml = endCardHtml;
    }

    public void setPlacementVersion(String placementVersion) {
        this.placementVersion = placementVersion;
    }

    public String getPlacementVersion() {
        return placementVersion;
    }

    @Override
    public String toString() {
        // Prints placementType through endCardHtml only. It omits zhiKeRequest, placementId,
        // placementVersion and the three public fields at the end.
        return "ZhiKeResult{" +
                "placementType=" + placementType +
                ", sourceId=" + sourceId +
                ", groupId=" + groupId +
                ", system=" + system +
                ", clkType=" + clkType +
                ", clkUrl='" + clkUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", extImageUrl='" + extImageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", orientation=" + orientation +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", endCardHtml='" + endCardHtml + '\'' +
                '}';
    }

    public boolean isPortrait() {
        // Only the value 1 counts as portrait. The default 0, and any other value, reads as
        // landscape.
        return getOrientation() == 1;
    }

    public void onClicked(ViewGroup view) {
        // Chooses the activity by clkType: 0 opens WebViewActivity, 1 opens
        // TransparentWebViewActivity, and any other value does nothing. The view only supplies a
        // Context, so it must be non-null. clkUrl is passed as stored, even when it is null.
        if (getClkType() == 0) {
            WebViewActivity.openWebviewActivity(view.getContext(), getClkUrl());
        } else if (getClkType() == 1) {
            TransparentWebViewActivity.openWebviewActivity(view.getContext(), getClkUrl());
        }
    }

    /**
     * Public fields with no accessors: callers read and write them directly, and toString does not
     * print them.
     */
    public String checkUrl;
    public String appName;
    public String appPackageName;
}
