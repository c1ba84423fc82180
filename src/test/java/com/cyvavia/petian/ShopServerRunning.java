package com.cyvavia.petian;

import shopserver.ShopServer;

/** Starts the shop server's stand-in once per JVM and points the app's HTTP calls at it as a proxy. */
public final class ShopServerRunning {
    private static int port;

    public static synchronized int start() throws Exception {
        // Only the first call starts the server. The proxy settings send every plain-http request
        // to this port, whatever host it names.
        if (port == 0) {
            port = ShopServer.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }
}
