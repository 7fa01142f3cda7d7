/*
 * A reply wrapper with a data payload and an error description.
 */
package com.dalsalia.huyusdk.bean;

public class ApiOutResult {
    public ApiResult data;
    public String errDesc;
}
