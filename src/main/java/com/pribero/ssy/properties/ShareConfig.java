/*
 * Holds fixed share settings for the older web screens as constant strings. Both share types are
 * "2" and the switch is "1", and there is no setter, so callers always get these values.
 */
package com.pribero.ssy.properties;

/**
 * Share settings of the older web screens. Share type: 1 open the link, 2 QQ board, 3 share screen
 * (helper), other the full board; an empty switch always shows the full board; the helper app's
 * packages are ";"-separated.
 */
public class ShareConfig {

    private final String defaultShareType = "2";
    private final String articleShareType = "2";
    private final String shareSwitch = "1";
    /**
     * A single package here; readers that expect several packages split the value on ";".
     */
    private final String helperPackages = "com.pribero.sharehelper";

    public String getDefaultShareType() {
        return defaultShareType;
    }

    public String getArticleShareType() {
        return articleShareType;
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public String getShareHelperPackages() {
        return helperPackages;
    }
}
