/*
 * Mutable holder for one spotId string, null until set.
 */
package com.teldevel.unity.bean;

public class SpotIdBean {
    private String spotId;

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }
}
