package com.velvabex.zww.data;

/**
 * Addresses and keys of the game server.
 */
public class UrlConstants {
    /** JVM system property that points the app at another server (tests use a free port). */
    public static final String SERVER_PROPERTY = "wawaji.server";
    /** The server on this machine. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8068/";

    /** AES key of the room commands. */
    public static final String CMD_SECRET_KEY = "zww-room-cmd-key";

    /**
     * The server's base address, ending in "/"; a request goes to base + module + "/" + path.
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }
}
