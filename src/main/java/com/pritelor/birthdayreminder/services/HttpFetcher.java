/*
 * Performs a blocking HTTP GET and returns the response body as text, or null when anything goes
 * wrong. The network services in this package call download from their worker threads and treat
 * null as failure.
 */
package com.pritelor.birthdayreminder.services;

import android.util.Log;

import com.pritelor.birthdayreminder.utils.EventTracker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

    private static final String TAG = HttpFetcher.class.getSimpleName();

    public HttpFetcher() {
    }

    /**
     * Reads the body line by line and adds a newline after each line, so a body of OK plus CRLF
     * comes back as OK plus LF. Returns null if reading fails, and closes the stream either way.
     */
    private String readStream(InputStream is) {

        BufferedReader in = new BufferedReader(
                new InputStreamReader(is));
        String inputLine;
        StringBuilder sb = new StringBuilder();
        try {
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Only the connect timeout is set, to seven seconds. getInputStream throws for 4xx and 5xx
     * status codes, so those replies also land in the IOException branch and yield null. The URL
     * is passed to EventTracker before the request.
     */
    public String download(String urlString) {
        EventTracker.logEvent("hiiiiii",urlString);
        HttpURLConnection connection = null;
        String result = null;

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(7000);
            InputStream input = new BufferedInputStream(connection.getInputStream());
            result = readStream(input);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
