/*
 * Server reply whose only field, data, is a boolean.
 */
package com.dalsalia.huyusdk.bean;

/**
 * data: whether the ad may still be shown.
 */
public class ZhikeCheckResult {
    public boolean data;
}
