/*
 * Plain holder for one request's outcome, filled by RealRequest and read by HttpRequest and
 * HttpCallback. Either the status, length and body bytes are set, or only the exception, in which
 * case code stays 0.
 */
package com.yq.plugin_promotion_platform.network.http;

class RealResponse {
    /**
     * Holds the body for statuses below 400; it is null for other statuses or when reading failed.
     */
    private byte[] bytes;
    private byte[] errorBytes;
    private int code;
    private Exception exception;
    private long contentLength;

    public byte[] getBytes() {
        return bytes;
    }

    public byte[] getErrorBytes() {
        return errorBytes;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public void setBytes(byte[] responseBytes) {
        this.bytes = responseBytes;
    }

    public void setErrorBytes(byte[] errorBytes) {
        this.errorBytes = errorBytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
