/*
 * request makes one HTTP exchange. encode turns the params into a query. GET appends that query to
 * the address, and POST writes it as the body. If hasFile finds a readable file path among the
 * values, writeMultipart streams the parts instead. Any I/O error or a non-2xx status leaves as a
 * RequestException, so callers catch one type.
 */
package com.renraro.cynanjingmba.http;

import android.content.Context;

import com.renraro.cynanjingmba.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HttpURLConnection client. GET puts the params in the query, POST sends them form-encoded,
 * or as multipart/form-data when a value is the path of a readable file (the portrait upload).
 * The body comes back as UTF-8 text; the context is not needed.
 */
public class HttpRequest {

	public static String request(Context context, String url, String method, RequestParams params)
			throws RequestException {
		try {
			String query = encode(params);
			// For example, an address with page=1 gains "?page=1", or "&page=1" if it already has
			// a "?". Empty params leave it unchanged.
			if ("GET".equals(method) && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				if (hasFile(params)) {
					// The time-based boundary frames every part and the closing line.
					String boundary = "----cynanjingmba" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					writeMultipart(conn.getOutputStream(), params, boundary);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					// The same encoded query serves as the form body.
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Thrown as IOException so the catch below wraps it like a network error.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			Utils.copy(in, body);
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	private static String encode(RequestParams params) throws IOException {
		StringBuilder query = new StringBuilder();
		// Iterates in put order because RequestParams keeps a LinkedHashMap.
		for (Map.Entry<String, String> param : params.params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// For example, a="x y" and b="1" give a=x+y&b=1, since URLEncoder turns a space into
			// "+".
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}

	/**
	 * Any value naming an existing readable file counts as a file, whatever its key.
	 */
	private static boolean isFile(String value) {
		File file = new File(value);
		return file.isFile() && file.canRead();
	}

	private static boolean hasFile(RequestParams params) {
		for (String value : params.params.values()) {
			if (isFile(value)) {
				return true;
			}
		}
		return false;
	}

	private static void writeMultipart(OutputStream stream, RequestParams params, String boundary)
			throws IOException {
		DataOutputStream out = new DataOutputStream(stream);
		for (Map.Entry<String, String> param : params.params.entrySet()) {
			out.writeBytes("--" + boundary + "\r\n");
			String disposition = "Content-Disposition: form-data; name=\"" + param.getKey() + "\"";
			if (isFile(param.getValue())) {
				File file = new File(param.getValue());
				out.write((disposition + "; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
				out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				Utils.copy(in, out);
				in.close();
			} else {
				// Plain values go out as UTF-8 text with no Content-Type line.
				out.write((disposition + "\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
			}
			out.writeBytes("\r\n");
		}
		// The closing boundary ends in "--"; closing the DataOutputStream also closes the
		// connection's stream.
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
	}
}
