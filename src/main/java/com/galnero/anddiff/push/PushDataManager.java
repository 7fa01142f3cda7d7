/*
 * Keeps a process-wide map of string keys to string values behind a lazily created singleton.
 * Writes can be told not to overwrite an existing key, and reads fall back to a caller-given
 * default.
 */
package com.galnero.anddiff.push;

import java.util.HashMap;
import java.util.Map;

public class PushDataManager {

    private static PushDataManager instance;
    Map<String,String> dataMap = new HashMap<>();

    private PushDataManager (){}

    /**
     * In this double-checked creation, the outer check skips the lock once the instance exists,
     * and the inner check keeps two threads that both passed the outer check from each creating
     * one.
     */
    public static PushDataManager getInstance() {
        if (instance == null) {
            synchronized (PushDataManager.class) {
                if (instance == null) {
                    instance = new PushDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * An existing key changes only when isForce is true. With "a" holding "1",
     * setMapData("a","2",false) keeps "1" and setMapData("a","2",true) stores "2". A null isForce
     * is unboxed only when the key already exists, and then it throws.
     */
    public void setMapData(String key, String value, Boolean isForce) {
        Boolean containKey = dataMap.containsKey(key);
        if (containKey && isForce) {
            dataMap.put(key,value);
        } else if (!containKey){
            dataMap.put(key,value);
        }
    }

    public void clearAllData() {
        dataMap.clear();
    }

    /**
     * Because the check uses containsKey, a key stored with a null value returns null rather than
     * def.
     */
    public String getMapData(String key, String def) {
        return dataMap.containsKey(key) ? dataMap.get(key) : def;
    }

    public void clearMapData(String key) {
        if (dataMap.containsKey(key)) {
            dataMap.remove(key);
        }
    }
}
