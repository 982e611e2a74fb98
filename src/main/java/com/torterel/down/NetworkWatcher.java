package com.torterel.down;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.wiyun.engine.nodes.Director;

import org.apache.http.HttpHost;

/**
 * Reads the network state that createHttpClient needs, through the Director's context.
 */
public class NetworkWatcher {

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) Director.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean hasProxy() {
		return Proxy.getDefaultHost() != null;
	}

	/**
	 * The system proxy as a host, or null when none is set.
	 */
	public static HttpHost getProxy() {
		String host = Proxy.getDefaultHost();
		return host == null ? null : new HttpHost(host, Proxy.getDefaultPort());
	}
}
