// Stand-in for the Umeng push SDK (not served): a received push message.
package com.umeng.message.entity;

public class UMessage {

    /** The body of a custom (pass-through) message. */
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
