/*
 * Parcelable holder that pairs one tracking event code with its list of URLs so the pair can be
 * passed between Android components; CREATOR rebuilds an instance by reading the int and then the
 * string list, the same order writeToParcel uses.
 */
package com.torrotro.madsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MhAdTrackingData implements Parcelable {

    public static final Creator<MhAdTrackingData> CREATOR = new Creator<MhAdTrackingData>() {
        public MhAdTrackingData createFromParcel(Parcel parcel) {
            MhAdTrackingData data = new MhAdTrackingData();
            // 注意顺序：一定要与writeToParcel方法中的写入顺序保持一致
            data.setTracking_event(parcel.readInt());
            // readStringList fills a list it is given, so a fresh ArrayList is made here and then
            // handed to the setter.
            ArrayList<String> tracking_url = new ArrayList<String>();
            parcel.readStringList(tracking_url);
            data.setTracking_url(tracking_url);
            return data;
        }

        public MhAdTrackingData[] newArray(int size) {
            return new MhAdTrackingData[size];
        }
    };
    private int tracking_event;
    private List<String> tracking_url;

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.tracking_event);
        parcel.writeStringList(this.tracking_url);
    }

    public int getTracking_event() {
        return tracking_event;
    }

    public void setTracking_event(int tracking_event) {
        this.tracking_event = tracking_event;
    }

    public List<String> getTracking_url() {
        return tracking_url;
    }

    public void setTracking_url(List<String> tracking_url) {
        this.tracking_url = tracking_url;
    }
}
