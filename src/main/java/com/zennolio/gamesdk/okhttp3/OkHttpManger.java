/*
 * Holds one static OkHttpClient and a base set of headers, and sends form-encoded requests either
 * blocking (execute, syncExecute) or queued with a caller-supplied Callback (postAsynBackString).
 * getInstance creates the shared instance lazily. Because the constructor assigns the static
 * client, each new OkHttpManger replaces the client that every instance uses. A methodType equal
 * to PostMethod sends POST, and any other value sends GET.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Build;
import android.webkit.WebSettings;

import com.zennolio.game.sdk.XXSDKContext;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
	private String url = ""; // 请求地址
	private String encode = "utf-8"; // 编码
	private String method = "POST";

	/**
	 * All three timeouts are 10000 ms, so connect, read and write each time out after 10 seconds.
	 */
	private int readTimeout = 10000; // 读取时间
	private int connectTimeout = 10000; // 连接时间
	private int writeTimeout = 10000; // 写入时间

	private static OkHttpClient okHttpClient; // okHttpClient

	/**
	 * Public and not final; any int other than this value makes the request methods send GET.
	 */
	public static int PostMethod = 1; // Post方式
	public static int GetMethod = 2; // Get方式
	private RequestBody requestBody; // 请求体
	private Headers.Builder headers; // header 请求头部
	/**
	 * volatile lets the double-checked null test in getInstance see a fully constructed instance.
	 */
	private volatile static OkHttpManger instance;

	public OkHttpManger() {
		// The pool keeps up to 10 idle connections for 10 seconds each, and redirects are
		// followed.
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
				.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
				.connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
				.followRedirects(true)
				.build();


		// The builder is kept, and each request calls build() on it to get its own Headers copy.
		// The User-Agent is computed once, here.
		headers = new Headers.Builder()
				.add("Accept-Charset", this.encode)
				.add("Accept-Encoding", this.encode)
				.add("Accept", this.encode)
				.add("Content-Type", "application/x-www-form-urlencoded")
				.add("Cache-Control", "no-cache")
				.add("Pragma", "no-cache")
				.add("User-Agent", getUserAgent())
		;

	}

	/**
	 * 单例模式
	 */
	public static OkHttpManger getInstance() {
		if (instance == null) {
			synchronized (OkHttpManger.class) {
				if (instance == null) {
					instance = new OkHttpManger();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取设备 userAgent 信息，非可打印字符转为 \\uXXXX
	 */
	private String getUserAgent() {
		StringBuffer userAgentStr = new StringBuffer();
		try {
			String userAgent = "";
			// WebSettings.getDefaultUserAgent exists only from API 17, so older devices, and any
			// failure of that call, fall back to the http.agent system property.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				userAgent = System.getProperty("http.agent") + "; JXTW";
			} else {
				try {
					userAgent = WebSettings.getDefaultUserAgent(XXSDKContext
							.getContext()) + "; JXTW";
				} catch (Exception e) {
					userAgent = System.getProperty("http.agent") + "; JXTW";
				}
			}
			int len = userAgent.length();
			for (int i = 0; i < len; i++) {
				char charAt = userAgent.charAt(i);
				if (charAt > 31 && charAt < 127) {
					userAgentStr.append(charAt);
				} else {
					userAgentStr.append(String.format("\\u%04x", (int) charAt));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userAgentStr.toString();
 	}

	/**
	 * 请求远程 同步回调
	 */
	public Response execute(String url, int methodType, String data) throws IOException {
		String method;
		if (PostMethod == methodType) {
			method = "POST";
		} else {
			method = "GET";
		}

		Request.Builder postBuilder = new Request.Builder().url(url);
		postBuilder.headers(headers.build());
		RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data);
		// The body is attached only for POST; OkHttp rejects a GET with a body.
		postBuilder.method(method, PostMethod == methodType ? body : null);
		Request request = postBuilder.build();
		// Blocks the calling thread until the response arrives; the caller owns the returned
		// Response and must close it.
		return okHttpClient.newCall(request).execute();
	}

	/**
	 * 异步请求，结果交给 callback
	 */
	public String postAsynBackString(String url, int methodType, String data, Callback callback) {

		// Kept local: requests on other threads run through this same instance.
		String method;
		if (PostMethod == methodType) {
			method = "POST";
		} else {
			method = "GET";
		}

		Request.Builder postBuilder = new Request.Builder().url(url);
		postBuilder.headers(headers.build());
		RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data);

		// The body is never null here, so only the method decides: for GET the builder keeps its
		// default GET method and sends no body.
		if (body != null && "POST".equals(method)) {
			postBuilder.method(method, body);
		}
		Request request = postBuilder.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(callback);

		// Always returns null; the result reaches only the callback, on OkHttp's thread.
		return null;
	}

	public String syncExecute(String url, int methodType, String data) throws IOException {
		// Blocks, then reads the whole response body into a string.
		return execute(url, methodType, data).body().string();
	}


}
