package com.dalsalia.huyusdk.bean;

/**
 * A server reply whose content the SDK does not read.
 */
public class StatResult {
}
