package com.midevo.paperplane.network;

/**
 * Base URL of the app server. It comes from the system property "paperplane.host" and must end
 * in "/".
 */
public class Url {
    public static final String host = System.getProperty("paperplane.host", "http://localhost:8080/");
}
