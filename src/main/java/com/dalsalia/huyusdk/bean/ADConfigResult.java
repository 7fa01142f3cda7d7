/*
 * ADMediation reads message as failure text and data as the source list; it does not read code.
 */
package com.dalsalia.huyusdk.bean;

import java.util.List;

/**
 * The sources configured for a mid, in the order they are to be tried.
 */
public class ADConfigResult {
    public int code;
    public String message;
    public List<SdkSource> data;
}
