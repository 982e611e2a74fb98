/*
 * Checks Main.createHttpClient against a fake proxy. Off Wi-Fi with a system proxy set, requests
 * go through that proxy. On Wi-Fi, or with no proxy set, no default proxy parameter is set. The
 * proxy is a one-shot local socket server, and the network type is switched through the
 * Robolectric shadow of the ConnectivityManager.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Installs a connected active network of the given type, which is what a Wi-Fi check on the
     * active network sees.
     */
    private static void network(Host host, int type) {
        ConnectivityManager cm = (ConnectivityManager) host.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void offWifiTheClientGoesThroughTheSystemProxy() throws Exception {
        Host host = new Host();
        // Port 0 picks a free port, and a backlog of 1 suffices since exactly one connection is
        // expected; the socket is bound to loopback only.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Accepts one connection, records its request line and answers with a two-byte body
            // and Connection close; a failure comes back as its text, so the assertion on the line
            // reports it.
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept()) {
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
                    out.flush();
                    return line;
                } catch (Exception e) {
                    return e.toString();
                }
            });
            // The test relies on android.net.Proxy reporting these properties as the default proxy
            // host and port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
            network(host, ConnectivityManager.TYPE_MOBILE);
            DefaultHttpClient client = Main.createHttpClient();
            HttpResponse response = client.execute(new HttpGet("http://game.invalid/ping"));
            assertEquals("ok", EntityUtils.toString(response.getEntity()));
            // An absolute URI in the request line is the form HTTP uses toward a proxy, and the
            // .invalid name never resolves, so a direct request could not have been answered.
            assertEquals("GET http://game.invalid/ping HTTP/1.1", requestLine.get());
            assertTrue(client.getConnectionManager() instanceof ThreadSafeClientConnManager);
            assertEquals(80, client.getConnectionManager().getSchemeRegistry().getScheme("http").getDefaultPort());
            assertEquals(30000, HttpConnectionParams.getConnectionTimeout(client.getParams()));
            assertEquals(30000, HttpConnectionParams.getSoTimeout(client.getParams()));

            network(host, ConnectivityManager.TYPE_WIFI); // on Wi-Fi: straight out
            // On Wi-Fi the proxy properties are still set, yet no DEFAULT_PROXY parameter may
            // appear.
            assertNull(Main.createHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
            network(host, ConnectivityManager.TYPE_MOBILE);
            System.clearProperty("http.proxyHost"); // no proxy set: straight out
            assertNull(Main.createHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
        } finally {
            // System properties outlive the test, so both are cleared even when an assertion
            // fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
