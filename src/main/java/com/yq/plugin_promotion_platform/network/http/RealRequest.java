/*
 * Performs one blocking HTTP exchange per call with HttpURLConnection and turns the outcome into a
 * RealResponse instead of throwing. getFile and postData each open a connection through
 * getHttpURLConnection, apply headers and connect, then read the status and body with
 * getRealResponse. Any exception is caught and wrapped by getExceptionResponse. The connection is
 * disconnected in finally in every case, so callers only see byte arrays that were read before it
 * closed.
 */
package com.yq.plugin_promotion_platform.network.http;

import android.text.TextUtils;

import com.yq.plugin_promotion_platform.utils.Logger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class RealRequest {
    private static final String TAG = "RealRequest";

    /**
     * 发送Get请求下载文件的方法
     *
     * @param url 下载文件的URL
     */
    RealResponse getFile(String url, Map<String, String> headerData) {
        HttpURLConnection con = null;
        try {
            con = getHttpURLConnection(url, RequestMethod.GET);
            con.setDoInput(true);
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Connection", "Keep-Alive");
            if (headerData != null) {
                setHeader(con, headerData);
            }
            con.connect();
            return getRealResponse(con);
        } catch (Exception e) {
            return getExceptionResponse(con, e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * 发送POST请求
     */
    RealResponse postData(String url, String sendData, String contentType,
                          Map<String, String> headerData) {
        HttpURLConnection con = null;
        try {
            con = getHttpURLConnection(url, RequestMethod.POST);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);

            // Set before the caller's headers, so a Content-Type in headerData overrides it.
            if (!TextUtils.isEmpty(contentType)) {
                con.setRequestProperty("Content-Type", contentType);
            }

            if (headerData != null)
                setHeader(con, headerData);
            con.connect();
            // The body is written after connect() but before getRealResponse, because reading the
            // response code ends the request and the output stream can no longer be written.
            if (!TextUtils.isEmpty(sendData)) {
                OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), StandardCharsets.UTF_8);
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write(sendData);
                // Closing the BufferedWriter flushes it and closes the wrapped writer and stream,
                // so the following osw.close() has nothing left to do.
                bw.close();
                osw.close();
            }
            return getRealResponse(con);
        } catch (Exception e) {
            return getExceptionResponse(con, e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private HttpURLConnection getHttpURLConnection(String url, String method) throws IOException {
        URL urlObject = new URL(url);
        HttpURLConnection con = (HttpURLConnection) urlObject.openConnection();
        // Both timeouts are in milliseconds; exceeding either throws, and the callers turn that
        // into a response with code 0.
        con.setConnectTimeout(10000);
        con.setReadTimeout(15000);
        con.setRequestMethod(method);
        return con;
    }

    private RealResponse getRealResponse(HttpURLConnection con) throws IOException {
        RealResponse response = new RealResponse();
        response.setCode(con.getResponseCode());
        // The content length is -1 when the server sends no Content-Length header, as with chunked
        // responses.
        response.setContentLength(con.getContentLength());
        // getInputStream() throws for error codes; the body is then in the error stream
        if (response.getCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
            response.setBytes(inputStreamToByteArray(con.getInputStream()));
        }
        // The error stream is read for every status; for codes below 400 it is usually null, which
        // leaves errorBytes null.
        response.setErrorBytes(inputStreamToByteArray(con.getErrorStream()));
        return response;
    }

    private RealResponse getExceptionResponse(HttpURLConnection con, Exception e) {
        try {
            // con is null when the URL is malformed or opening failed; that NullPointerException,
            // or any failure to get a status, falls through to logging the original exception
            // alone.
            Logger.e(TAG, "HTTP:" + con.getResponseCode(), e);
        } catch (Exception e1) {
            Logger.e(TAG, e);
        }
        // Only the exception is set, so code stays 0 and both byte arrays stay null; HttpRequest
        // then routes this to onError, which reports the exception message.
        RealResponse response = new RealResponse();
        response.setException(e);
        return response;
    }

    public static byte[] inputStreamToByteArray(InputStream is) {
        // The result is null for a null stream and also when a read fails partway, because bytes
        // is assigned only after the loop ends.
        if (is == null)
            return null;
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads up to 1024 bytes at a time; a 2500-byte body might arrive as reads of 1024, 1024
        // and 452, followed by -1.
        byte[] b = new byte[1024];
        int len;
        try {
            while ((len = is.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            bytes = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    private static String inputStreamToString(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        try {
            while ((len = is.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            // Decodes with the platform default charset and returns null if a read fails.
            return new String(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置请求头
     */
    private void setHeader(HttpURLConnection con, Map<String, String> headerData) {
        if (headerData != null) {
            for (String key : headerData.keySet()) {
                // setRequestProperty replaces any earlier value for the same name, so an entry
                // here overrides the Charset or Connection set in getFile.
                con.setRequestProperty(key, headerData.get(key));
            }
        }
    }
}
