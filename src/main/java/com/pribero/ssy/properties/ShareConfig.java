package com.pribero.ssy.properties;

/**
 * Share settings of the older web screens, one value under each caller's getter name. Share type:
 * 1 open the link, 2 QQ board, 3 share screen (helper), other the full board; an empty switch
 * always shows the full board; the helper app's packages are ";"-separated.
 */
public class ShareConfig {

    private final String defaultShareType = "2";
    private final String articleShareType = "2";
    private final String shareSwitch = "1";
    private final String helperPackages = "com.pribero.sharehelper";

    public String getShareModel() {
        return defaultShareType;
    }

    public String getDefaultShareType() {
        return defaultShareType;
    }

    public String getArticleModel() {
        return articleShareType;
    }

    public String getArticleShareType() {
        return articleShareType;
    }

    public String getShareType() {
        return shareSwitch;
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public String getShareBlockList() {
        return shareSwitch;
    }

    public String getHelperPackages() {
        return helperPackages;
    }

    public String getShareHelperPackages() {
        return helperPackages;
    }

    public String getShareAssistantPackages() {
        return helperPackages;
    }
}
