package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The one POST that every game-center request goes through (HttpURLConnection, so the standard
 * proxy setting applies).
 */
public class BaseNet {
	/** 1 while USB is connected, kept by USBUtil. */
	public static int usbStatus = 0;
	protected Context context;

	public BaseNet(Context context) {
		this.context = context;
	}

	/** 0 no network, 1 wifi, 2 mobile, 3 other. */
	public static int getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
	}

	/**
	 * Posts the common fields plus the given name, value pairs as a form; returns the reply text,
	 * or "" when the request fails.
	 */
	public String post(String url, Object... nameValues) {
		HttpURLConnection conn = null;
		try {
			JSONObject fields = BasicParams.getBasicParams();
			for (int i = 0; i + 1 < nameValues.length; i += 2) {
				fields.put((String) nameValues[i], String.valueOf(nameValues[i + 1]));
			}
			StringBuilder form = new StringBuilder();
			for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
				String key = keys.next();
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(fields.getString(key), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					reply.write(buffer, 0, n);
				}
			}
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
