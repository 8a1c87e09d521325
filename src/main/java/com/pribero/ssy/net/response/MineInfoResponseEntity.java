/*
 * Gson target for the personal center. datas splits into userInfo and menu. userInfo has the
 * profile fields and a nested account of income and balance strings. menu has a center list and a
 * bottom list of items. Every string defaults to "" when its key is missing, while each nested
 * object and list is null when absent. A caller therefore walks datas, userInfo, account and menu
 * with null checks. BottomBean extends CenterBean, so a bottom item has the center fields plus
 * type.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 个人中心的用户信息和菜单 (INF_ME). */
public class MineInfoResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** 用户信息和菜单. */
    public static class DatasBean implements Serializable {
        @SerializedName("userInfo")
        private UserInfoBean userInfo;
        /**
         * Null when the reply has no menu key, whether or not userInfo is present.
         */
        @SerializedName("menu")
        private MenuBean menu;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public MenuBean getMenu() {
            return menu;
        }

        /** usercode 为邀请码. */
        public static class UserInfoBean implements Serializable {
            @SerializedName("headurl")
            private String headurl = "";
            @SerializedName("username")
            private String username = "";
            @SerializedName("usercode")
            private String usercode = "";
            @SerializedName("userLinkUrl")
            private String userLinkUrl = "";
            /**
             * A nested object, null when the reply omits account even though userInfo is present.
             */
            @SerializedName("account")
            private AccountBean account;

            public String getHeadurl() {
                return headurl;
            }

            public String getUsername() {
                return username;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getUserLinkUrl() {
                return userLinkUrl;
            }

            public AccountBean getAccount() {
                return account;
            }

            /** income 今日收益, account 余额 (元). */
            public static class AccountBean implements Serializable {
                /**
                 * Amounts stay strings as sent, so they can be shown directly but must be parsed
                 * before any arithmetic.
                 */
                @SerializedName("income")
                private String income = "";
                @SerializedName("account")
                private String account = "";
                @SerializedName("linkUrl")
                private String linkUrl = "";

                public String getIncome() {
                    return income;
                }

                public String getAccount() {
                    return account;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }

        /** 中间和底部菜单. */
        public static class MenuBean implements Serializable {
            /**
             * Each list is null rather than empty when its key is missing.
             */
            @SerializedName("center")
            private List<CenterBean> center;
            @SerializedName("bottom")
            private List<BottomBean> bottom;

            public List<CenterBean> getCenter() {
                return center;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            /** 中间菜单项, opentype 决定点击动作. */
            public static class CenterBean implements Serializable {
                @SerializedName("title")
                private String title = "";
                @SerializedName("icon")
                private String icon = "";
                @SerializedName("opentype")
                private String opentype = "";
                @SerializedName("linkUrl")
                private String linkUrl = "";

                public String getTitle() {
                    return title;
                }

                public String getIcon() {
                    return icon;
                }

                public String getOpentype() {
                    return opentype;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }

            /** 底部菜单项: 中间菜单项加上行的样式, type "1" 普通行, "3" 第二种行. */
            public static class BottomBean extends CenterBean {
                /**
                 * Only bottom items carry type; Gson fills it along with the inherited title,
                 * icon, opentype and linkUrl.
                 */
                @SerializedName("type")
                private String type = "";

                public String getType() {
                    return type;
                }
            }
        }
    }
}
