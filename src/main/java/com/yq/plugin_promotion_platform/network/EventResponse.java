package com.yq.plugin_promotion_platform.network;

/**
 * The statistics server's reply to an event; status holds its "code", 200 on success.
 */
public class EventResponse {
    /**
     * Only status is read back; the other setters let the reply's fields be filled.
     */
    private long timestamp;
    private String message;
    private int status;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
