// Stand-in for the kk securityhttp library, which no registry serves: default request parameters and
// the form POST. The real library encrypts requests with the public key; this stand-in keeps the key
// but sends plain form data.
package com.kk.securityhttp.net.contains;

import com.alibaba.fastjson.JSON;
import com.kk.securityhttp.domain.ResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request settings shared by every call, and the blocking form POST.
 */
public class HttpConfig {
    private static final int TIMEOUT_MILLIS = 15000;

    private static String publickey;
    private static Map<String, String> defaultParams = new HashMap<>();

    public static void setPublickey(String key) {
        publickey = key;
    }

    /**
     * Parameters sent with every request; a request's own parameters win over these.
     */
    public static void setDefaultParams(Map<String, String> params) {
        defaultParams = params;
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }

    /**
     * POSTs the default parameters plus params as a UTF-8 form and parses the answer into resultType.
     * Blocks the calling thread; a non-2xx answer throws IOException.
     */
    public static <T> ResultInfo<T> post(String url, Map<String, String> params, Type resultType) throws IOException {
        Map<String, String> all = new LinkedHashMap<>();
        if (defaultParams != null) {
            all.putAll(defaultParams);
        }
        if (params != null) {
            all.putAll(params);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                .append('=')
                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return JSON.parseObject(out.toString("UTF-8"), resultType);
            }
        } finally {
            connection.disconnect();
        }
    }
}
