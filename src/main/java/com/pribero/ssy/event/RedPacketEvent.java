/*
 * Immutable event holding only the packet type string, which is final and set at construction.
 */
package com.pribero.ssy.event;

/**
 * Posted by the red-packet dialog when the user opens a packet of this type (fxwz: share an article to get it).
 */
public class RedPacketEvent {

    private final String type;

    public RedPacketEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
