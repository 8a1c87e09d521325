/*
 * Immutable event: both values are set once in the constructor and have only getters, so one
 * instance can be posted to many subscribers unchanged.
 */
package com.pribero.ssy.entity;

/**
 * Asks the screen whose simple class name is showTag to show the reward dialog with showText.
 */
public class RewardEvent {

    private String showTag;
    private String showText;

    public RewardEvent(String showTag, String showText) {
        this.showTag = showTag;
        this.showText = showText;
    }

    public String getShowTag() {
        return showTag;
    }

    public String getShowText() {
        return showText;
    }
}
