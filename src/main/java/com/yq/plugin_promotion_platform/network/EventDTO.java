/*
 * Carries one event record: event, label and extend strings, an int platform code, and the
 * TerminalInfo it refers to. All of these are filled through plain setters with no validation.
 */
package com.yq.plugin_promotion_platform.network;

public class EventDTO {
    private String event;

    private String extend;

    private String label;

    /**
     * This is a primitive int, so an unset platform reads 0, not null.
     */
    private int platform;
    /**
     * The field is held by reference, so changes made later to the passed TerminalInfo show
     * through here.
     */
    private TerminalInfo terminal;

    public String getEvent() {
        return event;
    }

    public String getExtend() {
        return extend;
    }

    public String getLabel() {
        return label;
    }

    public int getPlatform() {
        return platform;
    }

    public TerminalInfo getTerminal() {
        return terminal;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTerminal(TerminalInfo terminal) {
        this.terminal = terminal;
    }
}
