/*
 * Performs one blocking HTTPS GET: the parameter map becomes a query string appended to the base
 * URL, headers set through addHeader become request properties, and execute returns the status
 * code and the whole body, read as UTF-8 text, in an HttpResponse. Parameters and headers are read
 * only when execute runs, so both must be filled before that call.
 */
package net.jalvovia;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import logging.CrashlyticsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;

    private final Map<String, String> params;

    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    private String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder paramString = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        // params must be non-null; an empty map gives an empty query.
        if (!iter.hasNext())
            return "";
        // Only values are URL-encoded and keys go in raw, with null values written as empty; e.g.
        // {a:"x y", b:null} gives a=x+y&b=, with pairs in the map's iteration order.
        Map.Entry<String, String> param = iter.next();
        paramString
                .append(param.getKey())
                .append("=")
                .append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        while (iter.hasNext()) {
            param = iter.next();
            paramString
                    .append("&")
                    .append(param.getKey())
                    .append("=")
                    .append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        }
        return paramString.toString();
    }

    private String appendQuery(String endpoint, Map<String, String> params) throws UnsupportedEncodingException {
        String queryString = buildQueryString(params);
        if (queryString.isEmpty())
            return endpoint;
        if (!endpoint.contains("?"))
            return endpoint + "?" + queryString;
        if (!endpoint.endsWith("&"))
            queryString = "&" + queryString;
        return endpoint + queryString;
    }

    private String readStream(InputStream inputStream) throws IOException {
        // The body is decoded as UTF-8 whatever charset the response declares, read in 8192-char
        // chunks until end of stream.
        BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder stringBuilder = new StringBuilder();
        int length;
        while ((length = responseStreamReader.read(buffer)) != -1)
            stringBuilder.append(buffer, 0, length);
        return stringBuilder.toString();
    }

    public HttpResponse execute() throws IOException {
        CrashlyticsWorkers.checkBlockingThread();

        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        String response = null;
        int status;

        try {
            String requestURL = appendQuery(this.url, this.params);
            CrashlyticsLogger.getLogger().v("GET Request URL: " + requestURL);
            // The base URL must be https, because openConnection on another scheme does not return
            // an HttpsURLConnection and this cast throws ClassCastException.
            connection = (HttpsURLConnection)(new URL(requestURL).openConnection());
            // Both timeouts are 10000 ms, that is 10 seconds each.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> param : this.headers.entrySet())
                connection.addRequestProperty(param.getKey(), param.getValue());
            connection.connect();
            status = connection.getResponseCode();
            // For an error status HttpURLConnection.getInputStream throws IOException, so execute
            // then throws instead of returning an HttpResponse.
            inputStream = connection.getInputStream();
            if (inputStream != null)
                response = readStream(inputStream);
        } finally {
            // Runs even when connecting or reading throws, so the stream and connection are
            // released on every path.
            if (inputStream != null)
                inputStream.close();
            if (connection != null)
                connection.disconnect();
        }

        return new HttpResponse(status, response);
    }

    /**
     * A repeated header name replaces the earlier value, since headers is a HashMap; returns this
     * for chaining.
     */
    public HttpGetRequest addHeader(String headerName, String headerValue) {
        this.headers.put(headerName, headerValue);
        return this;
    }

}
