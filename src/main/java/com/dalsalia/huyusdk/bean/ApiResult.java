/*
 * Holds one ad from the ad service: creative text and image links, the landing and deep-link
 * targets, app download details, video settings and the lists of tracking URLs to hit at each
 * event. The fields at the top carry Gson @SerializedName keys equal to their own names. Nested
 * classes group a second video description and the per-event tracker lists. The only logic is
 * isPortrait, which compares the flat videoWidth and videoHeight, and toString methods that print
 * every field.
 */
package com.dalsalia.huyusdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable requires each non-transient field type to be Serializable as well, which is why
 * every nested class below implements it; a non-null field of any other type would make
 * writeObject throw NotSerializableException.
 */
public class ApiResult implements Serializable {
    @SerializedName("adId")
    @Expose()
    public String adId;
    /**
     * 广告位类型
     * 0（文案）
     * 1（图片）
     * 2（广点通原生）
     * 3（Youtube）
     * 4（普通banner广告，固定）
     * 5（开屏广告）
     * 6（信息流）
     * 7 (横版（promo)视频广告)
     *
     * 文案（title + text）B
     * 图片（title + text） C
     * 图文（title + text + imgUrl）C
     * 左上logo + 右上角一张大图DB
     * 广点通原生广告 A （有独有的key，不用拼装）
     * youtube E
     * 右上角logo + 中间一张大图 F
     * ok image（开屏）G
     * 信息流AB （文本类型） C
     * 10-118 图片类型CD
     */
    @SerializedName("type")
    @Expose()
    public Integer type;
    /**
     * 标题
     */
    @SerializedName("title")
    @Expose()
    public String title;
    /**
     * 内容
     */
    @SerializedName("text")
    @Expose()
    public String text;
    /**
     * logo地址 左上
     */
    @SerializedName("logoUrl")
    @Expose()
    public String logoUrl;
    /**
     * 广告素材图片链接地址
     */
    @SerializedName("imgUrl")
    @Expose()
    public String imgUrl;
    /**
     * image图标
     */
    @SerializedName("icoUrl")
    @Expose()
    public String icoUrl;
    /**
     * 广告点击跳转落地页
     * 信息流点击跳转canvas链接
     */
    @SerializedName("clickLink")
    @Expose()
    public String clickLink;
    /**
     * 点击监测列表 , 广点通没有
     */
    @SerializedName("clickTrackerLinks")
    @Expose()
    public List<String> clickTrackerLinks;
    /**
     * 展示监测 , 广点通没有
     */
    @SerializedName("impTrackerLinks")
    @Expose()
    public List<String> impTrackerLinks;
    /**
     * 1:firstDay, 2:deepLink
     */
    @SerializedName("depplinkType")
    @Expose()
    public int depplinkType;
    @SerializedName("deeplinkUrl")
    @Expose()
    public String deeplinkUrl;
    @SerializedName("deeplinkTrackerLinks")
    @Expose()
    public List<String> deeplinkTrackerLinks;
    /**
     * These fields carry no Gson annotations, so Gson maps them by the field names as written, for
     * example a JSON key appPackageName.
     */
    public String appName; // 应用名称
    public String appPackageName; // 拉活包名
    /**
     * An int count of kilobytes, so a 50 MB package is stored as 51200.
     */
    public int appSize;// App大小 单位：kb
    public List<String> appDownloadTrackers;//[ ] app下载追踪器url列表

    public String videoUrl;//视频播放 链接

    /**
     * 视频时长 单位秒
     */
    public long videoDuration;
    public int videoPlayType;// 0-无关闭按钮，1-播放私有架，2-不播放私有架，3-关闭支持国内
    /**
     * Uses the same kilobyte unit as appSize but is a long.
     */
    public long videoSize;// xxxx 单位:kb
    /**
     * These two ints are the only inputs to isPortrait. When they are absent they stay at the
     * default 0, and the ad then counts as landscape.
     */
    public int videoWidth;// 视频区域的宽度(视频素材的宽度)
    public int videoHeight;// 视频区域的高度(视频素材的高度)

    public boolean videoPrefetch;// true-预下载该视频,Wi-Fi下预下载， false-不预下载
    public String videoEndcardhtml; //[ ] 广告完播后展示的尾帧物料

    public List<String> videoLoadSuccessTrackers; //视频加载成功上报
    public List<String> videoErrorTrackers; //视频播放出现异常时上报
    public List<String> videoCallbackTrackers; //回调链接
    /**
     * Progress trackers here use numeric checkpoints, while the Get lists under trackingEvents use
     * fixed quartile names.
     */
    public VideoPlayerTracker videoPlayerTracker;
    public int timeLag;
    /**
     * A second, nested description of the video. isPortrait and the flat video fields above never
     * read it, so it may be set or null independently of them.
     */
    public Video video;
    /**
     * Splits the tracker lists into get and post holders. Any list the JSON omits stays null, so
     * callers must check before iterating.
     */
    public TrackingEvents trackingEvents;

    /**
     * 是否竖版视频
     * 视频宽<高为竖版视频
     */
    public boolean isPortrait() {
        // A strict comparison: 720 by 1280 gives true, 1280 by 720 gives false, and a square or
        // unset size (0 by 0) gives false.
        return videoWidth < videoHeight;
    }

    @Override
    public String toString() {
        // Prints every top-level field and nests the toString of the inner objects; null lists and
        // objects print as null. The order differs from the declaration order, with deeplinkUrl
        // before depplinkType.
        return "ApiResult{" +
                "adId='" + adId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", icoUrl='" + icoUrl + '\'' +
                ", clickLink='" + clickLink + '\'' +
                ", clickTrackerLinks=" + clickTrackerLinks +
                ", impTrackerLinks=" + impTrackerLinks +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                ", depplinkType=" + depplinkType +
                ", deeplinkTrackerLinks=" + deeplinkTrackerLinks +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appSize=" + appSize +
                ", appDownloadTrackers=" + appDownloadTrackers +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoPlayType=" + videoPlayType +
                ", videoSize=" + videoSize +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoPrefetch=" + videoPrefetch +
                ", videoEndcardhtml='" + videoEndcardhtml + '\'' +
                ", videoLoadSuccessTrackers=" + videoLoadSuccessTrackers +
                ", videoErrorTrackers=" + videoErrorTrackers +
                ", videoCallbackTrackers=" + videoCallbackTrackers +
                ", videoPlayerTracker=" + videoPlayerTracker +
                ", timeLag=" + timeLag +
                ", video=" + video +
                ", trackingEvents=" + trackingEvents +
                '}';
    }

    /**
     * Both members may be null. A null one prints as null in toString.
     */
    public static class TrackingEvents implements Serializable {
        public Get get;
        public Post post;

        @Override
        public String toString() {
            return "TrackingEvents{" +
                    "get=" + get +
                    ", post=" + post +
                    '}';
        }
    }

    /**
     * One URL list per playback, user or download event, named by that event. Each list may be
     * null or empty independently of the others.
     */
    public static class Get implements Serializable {
        public List<String> show;
        public List<String> start;
        /**
         * 0-25%
         */
        public List<String> firstQuartile;
        /**
         * 25-50%
         */
        public List<String> midpoint;
        /**
         * 50%-75%
         */
        public List<String> thirdQuartile;
        /**
         * 完成播
         */
        public List<String> end;
        public List<String> mute;
        public List<String> unmute;
        public List<String> skip;
        /**
         * 重播
         */
        public List<String> replay;
        /**
         * 专指 canvas 广告的点击
         */
        public List<String> click;
        /**
         * 关闭广告按钮
         */
        public List<String> close;

        public List<String> dp;
        public List<String> dpFail;
        public List<String> apkDownloadStart;
        public List<String> apkDownloadFinish;
        public List<String> apkDownloadError;
        public List<String> packagetAdded;

        /**
         * Prints all eighteen lists in declaration order.
         */
        @Override
        public String toString() {
            return "Get{" +
                    "show=" + show +
                    ", start=" + start +
                    ", firstQuartile=" + firstQuartile +
                    ", midpoint=" + midpoint +
                    ", thirdQuartile=" + thirdQuartile +
                    ", end=" + end +
                    ", mute=" + mute +
                    ", unmute=" + unmute +
                    ", skip=" + skip +
                    ", replay=" + replay +
                    ", click=" + click +
                    ", close=" + close +
                    ", dp=" + dp +
                    ", dpFail=" + dpFail +
                    ", apkDownloadStart=" + apkDownloadStart +
                    ", apkDownloadFinish=" + apkDownloadFinish +
                    ", apkDownloadError=" + apkDownloadError +
                    ", packagetAdded=" + packagetAdded +
                    '}';
        }
    }

    /**
     * Declares no fields and no toString, so TrackingEvents.toString prints it in Object's default
     * class-and-hash form.
     */
    public static class Post implements Serializable {

    }

    /**
     * Nothing in this class ties it to the flat video fields of ApiResult. Its duration is in
     * seconds, as its own note says.
     */
    public static class Video implements Serializable {
        /**
         * 视频播放地址
         */
        public String url;
        /**
         * 视频时长，秒
         */
        public long duration;
        /**
         * M
         */
        public long size;
        /**
         * 视频封面图地址，2张，url使用逗号分割
         * 横版视频时，长宽比16:9
         * 竖版视频时长宽比接近3:4
         */
        public String coverUrl;
        /**
         * 视频的原始地址
         */
        public String sourceUrl;
        /**
         * Width and height are Strings here, unlike the int videoWidth and videoHeight of
         * ApiResult, so a portrait check on these would first need parsing.
         */
        public String width;
        public String height;
        /**
         * 视频播放完成后，停留在视频结束帧直到用户关闭广告，需要支持播放自定义视频结束帧
         */
        public boolean autoLanding;
        /**
         * 视频结束帧
         */
        public String endHtml;

        @Override
        public String toString() {
            return "Video{" +
                    "url='" + url + '\'' +
                    ", duration=" + duration +
                    ", size=" + size +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", sourceUrl='" + sourceUrl + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", autoLanding=" + autoLanding +
                    ", endHtml='" + endHtml + '\'' +
                    '}';
        }
    }

    /**
     * Each list may be null. The playPercentage entries are not sorted or checked by anything in
     * this class.
     */
    public static class VideoPlayerTracker implements Serializable {
        public List<String> unmute;
        public List<String> mute;
        public List<String> videoClose; // 视频关闭
        public List<PlayPercentage> playPercentage;

        @Override
        public String toString() {
            return "VideoPlayerTracker{" +
                    "unmute=" + unmute +
                    ", mute=" + mute +
                    ", videoClose=" + videoClose +
                    ", playPercentage=" + playPercentage +
                    '}';
        }
    }

    public static class PlayPercentage implements Serializable {
        /**
         * Given as a fraction of the whole video, so 0.5 marks the halfway point, not 50.
         */
        public float checkpoint; // 用户看的百分比 0-0.25 0.25-0.5 0.5-0.75 0.75-1
        public List<String> urls; // 对应checkpoint的url

        @Override
        public String toString() {
            return "PlayPercentage{" +
                    "checkpoint=" + checkpoint +
                    ", urls=" + urls +
                    '}';
        }
    }

}
