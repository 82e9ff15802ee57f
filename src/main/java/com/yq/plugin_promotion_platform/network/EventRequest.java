package com.yq.plugin_promotion_platform.network;

/**
 * The body of an event report: one EventDTO.
 */
public class EventRequest extends BaseRequest {
    /**
     * Null until setEventDTO is called.
     */
    private EventDTO eventDTO;

    public EventDTO getEventDTO() {
        return eventDTO;
    }

    public void setEventDTO(EventDTO eventDTO) {
        this.eventDTO = eventDTO;
    }
}
