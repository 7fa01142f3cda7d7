/*
 * Server reply that carries a ZhiKeResult in data and a message string.
 */
package com.dalsalia.huyusdk.bean;

public class ZhiKeOutResult {
    public ZhiKeResult data;
    public String message;
}
