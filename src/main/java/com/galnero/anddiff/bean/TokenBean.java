/*
 * Holds one public token string; the field name becomes its JSON key.
 */
package com.galnero.anddiff.bean;

/**
 * The one-click login token sent to Unity.
 */
public class TokenBean {
    public String token;

    public TokenBean(String token) {
        this.token = token;
    }
}
