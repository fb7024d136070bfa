package com.midevo.paperplane.network;

/**
 * Base URL of the app server, from the system property "paperplane.host", and the public URL of
 * the file store's uploads, from "paperplane.files"; both end in "/".
 */
public class Url {
    public static final String host = System.getProperty("paperplane.host", "http://localhost:8080/");
    public static final String files = System.getProperty("paperplane.files", "http://images.example/");
}
