/*
 * An OkHttp Dns implementation that forwards every hostname to Dns.SYSTEM, so its addresses and
 * its UnknownHostException are exactly the system resolver's.
 */
package com.dalsalia.huyusdk.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves the ad hosts; no HTTP DNS service is configured, so it asks the system resolver.
 */
public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
