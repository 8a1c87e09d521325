/*
 * Holds the parsed reply for a list of articles. Gson fills the status strings, a paging cursor,
 * ad slots, article rows and an optional floating banner, and @SerializedName ties each field to
 * its JSON key. The nested beans are static, so Gson can build them without an outer instance, and
 * every one implements Serializable, so the whole tree can go through Java serialization. Field
 * initializers supply the value for any key the server omits. Fields without one stay null or zero
 * and need a check before use.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtListResponseEntity implements Serializable {

    /**
     * The status strings default to "", so a reply that omits them gives "" rather than null; a
     * key sent explicitly as JSON null still replaces the default.
     */
    @SerializedName("ret")
    private String ret = "";
    @SerializedName("err_code")
    private String err_code = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    /**
     * version is kept as an opaque string; nothing here parses or compares it.
     */
    @SerializedName("version")
    private String version = "";

    /**
     * next has no initializer, so a reply without "next" leaves it null. Its start_id, last_time
     * and page share names with ArtListRequestEntity's paging setters, so a caller can carry them
     * into the next request.
     */
    @SerializedName("next")
    private NextBean next;
    /**
     * When the key is missing, ads stays null rather than becoming an empty list, so check it
     * before iterating.
     */
    @SerializedName("ads")
    private List<AdsBean> ads;

    /**
     * datas stays null when the key is absent, and an empty JSON array gives an empty list
     * instead; callers must handle both.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

    /**
     * topFloat is null unless the reply includes it; its parts are described in TopFloatBean.
     */
    @SerializedName("topFloat")
    private TopFloatBean topFloat;

    public TopFloatBean getTopFloat() {
        return topFloat;
    }

    public void setTopFloat(TopFloatBean topFloat) {
        this.topFloat = topFloat;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public NextBean getNext() {
        return next;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * object.
     */
    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Describes a floating banner: a link, an image address and four text blocks, each made of
     * styled CharBean pieces. Only picUrl has a default, so a banner sent without an image still
     * carries the built-in image address, while linkUrl and every block stay null when absent.
     */
    public static class TopFloatBean implements Serializable {
        @SerializedName("linkUrl")
        private String linkUrl;
        /**
         * The default is kept only when the key is absent; an explicit null or empty string from
         * the server replaces it.
         */
        @SerializedName("picUrl")
        private String picUrl = "http://media.example/ssy/weixin20/resource-xdz/img/top_rec_float.png?1=1";
        @SerializedName("collapse")
        private CollapseBean collapse;

        @SerializedName("expand")
        private ExpandBean expand ;

        @SerializedName("income")
        private IncomeBean income;

        @SerializedName("content")
        private ContentBean content;

        public ExpandBean getExpand() {
            return expand;
        }

        public void setExpand(ExpandBean expand) {
            this.expand = expand;
        }

        public CollapseBean getCollapse() {
            return collapse;
        }

        public void setCollapse(CollapseBean collapse) {
            this.collapse = collapse;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public void setIncome(IncomeBean income) {
            this.income = income;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }
    }

    /**
     * The collapsed form's text pieces, desc, today and go, are each a CharBean, so weight, value
     * and colour can differ piece by piece; any of them may be null.
     */
    public static class CollapseBean  implements Serializable{
        @SerializedName("desc")
        private CharBean desc;
        @SerializedName("today")
        private CharBean today;
        @SerializedName("go")
        private CharBean go;

        public CharBean getToday() {
            return today;
        }

        public void setToday(CharBean today) {
            this.today = today;
        }

        public CharBean getDesc() {
            return desc;
        }

        public void setDesc(CharBean desc) {
            this.desc = desc;
        }

        public CharBean getGo() {
            return go;
        }

        public void setGo(CharBean go) {
            this.go = go;
        }
    }

    /**
     * The expanded form's five pieces are all nullable CharBeans, so unit and time are styled text
     * here rather than numbers.
     */
    public static class ExpandBean implements Serializable{
        @SerializedName("title")
        private CharBean title;
        @SerializedName("artName")
        private CharBean artName;
        @SerializedName("visits")
        private CharBean visits;
        @SerializedName("unit")
        private CharBean unit;
        @SerializedName("time")
        private CharBean time;

        public CharBean getTitle() {
            return title;
        }

        public void setTitle(CharBean title) {
            this.title = title;
        }

        public CharBean getArtName() {
            return artName;
        }

        public void setArtName(CharBean artName) {
            this.artName = artName;
        }

        public CharBean getVisits() {
            return visits;
        }

        public void setVisits(CharBean visits) {
            this.visits = visits;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }

        public CharBean getTime() {
            return time;
        }

        public void setTime(CharBean time) {
            this.time = time;
        }
    }
    /**
     * price and unit arrive as separate CharBeans, so a reader joins their value strings itself;
     * nothing here computes or formats an amount.
     */
    public static class IncomeBean  implements Serializable {
        @SerializedName("price")
        private CharBean price;
        @SerializedName("unit")
        private CharBean unit;


        public CharBean getPrice() {
            return price;
        }

        public void setPrice(CharBean price) {
            this.price = price;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }
    }


    /**
     * Uses the same piece names as CollapseBean plus price and unit. Keys are matched per class,
     * so reusing a key name across beans never clashes.
     */
    public static class ContentBean implements Serializable {
        @SerializedName("today")
        private CharBean today;
        @SerializedName("desc")
        private CharBean desc;
        @SerializedName("price")
        private CharBean price;
        @SerializedName("unit")
        private CharBean unit;

        @SerializedName("go")
        private CharBean go;

        public CharBean getToday() {
            return today;
        }

        public void setToday(CharBean today) {
            this.today = today;
        }

        public CharBean getDesc() {
            return desc;
        }

        public void setDesc(CharBean desc) {
            this.desc = desc;
        }

        public CharBean getPrice() {
            return price;
        }

        public void setPrice(CharBean price) {
            this.price = price;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }

        public CharBean getGo() {
            return go;
        }

        public void setGo(CharBean go) {
            this.go = go;
        }
    }

    /**
     * One styled text run. All three fields are Strings with no default, so a missing key yields
     * null. Note that bold here is a String while DatasBean.bold is an int.
     */
    public static class CharBean implements Serializable {
        @SerializedName("bold")
        private String bold;

        @SerializedName("value")
        private String value;

        @SerializedName("color")
        private String color;

        public String getBold() {
            return bold;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * The paging cursor. Each value defaults to "0" and stays a String, so an empty next object
     * gives "0" for all three, while a reply with no next key leaves the outer field null.
     */
    public static class NextBean implements Serializable{
        @SerializedName("start_id")
        private String start_id = "0";
        @SerializedName("last_time")
        private String last_time = "0";
        @SerializedName("page")
        private String page = "0";

        public String getStart_id() {
            return start_id;
        }

        public void setStart_id(String start_id) {
            this.start_id = start_id;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    /**
     * One ad slot. The int fields stay 0 when absent, so callers cannot tell a missing value from
     * an explicit 0.
     */
    public static class AdsBean implements Serializable {
        @SerializedName("ad_page")
        private int ad_page = 0;
        @SerializedName("ad_row")
        private int ad_row = 0;
        @SerializedName("open_type")
        private int open_type = 0;
        /**
         * image_model is a String here but an int in AdUploadRequest, so copying it across needs
         * an Integer.parseInt, which throws on "" or non-digits.
         */
        @SerializedName("image_model")
        private String image_model = "";
        @SerializedName("api_type")
        private String api_type = "";
        /**
         * api_url and both api_param strings default to "", so a slot that lacks them gives "" and
         * a null check alone will not catch the gap.
         */
        @SerializedName("api_url")
        private String api_url = "";
        @SerializedName("api_param_0")
        private String api_param_0 = "";
        @SerializedName("api_param_1")
        private String api_param_1 = "";

        public int getAd_page() {
            return ad_page;
        }

        public void setAd_page(int ad_page) {
            this.ad_page = ad_page;
        }

        public int getAd_row() {
            return ad_row;
        }

        public void setAd_row(int ad_row) {
            this.ad_row = ad_row;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public String getImage_model() {
            return image_model;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }

        public String getApi_type() {
            return api_type;
        }

        public void setApi_type(String api_type) {
            this.api_type = api_type;
        }

        public String getApi_url() {
            return api_url;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public String getApi_param_0() {
            return api_param_0;
        }

        public void setApi_param_0(String api_param_0) {
            this.api_param_0 = api_param_0;
        }

        public String getApi_param_1() {
            return api_param_1;
        }

        public void setApi_param_1(String api_param_1) {
            this.api_param_1 = api_param_1;
        }
    }

    /**
     * One row of the list. String flags such as articlevideo, art_ad and video_top_ad default to
     * "0", counts such as allup, allcomment and store are ints that default to 0, and readOver is
     * local state explained at its setter.
     */
    public static class DatasBean implements Serializable {
        /**
         * 是否含视频
         */
        @SerializedName("articlevideo")
        private String articlevideo ="0";

        /**
         * 来源名称
         */
        @SerializedName("videosource")
        private String videosource = "";


        /**
         * 视频时长
         */
        @SerializedName("duration")
        private String duration="";

        @SerializedName("ad")
        private String ad = "";
        /**
         * art_id is an int that defaults to 0, so a row without an id looks the same as a row
         * whose id is 0.
         */
        @SerializedName("art_id")
        private int art_id = 0;
        @SerializedName("art_title")
        private String art_title = "";
        @SerializedName("art_typeid")
        private String art_typeid = "";
        @SerializedName("art_share_domain")
        private String art_share_domain = "";
        @SerializedName("art_preview_domain")
        private String art_preview_domain = "";
        @SerializedName("art_model")
        private String art_model = "";
        @SerializedName("art_url")
        private String art_url = "";
        /**
         * art_ad is a String flag starting at "0", so compare it with equals, not ==.
         */
        @SerializedName("art_ad")
        private String art_ad = "0";
        /**
         * readprice and read_price are separate keys with separate fields. This one defaults to
         * "", the other to "0", so pick the right getter.
         */
        @SerializedName("readprice")
        private String readprice = "";
        @SerializedName("art_picmode")
        private String art_picmode = "";
        @SerializedName("art_pic")
        private String art_pic = "";
        @SerializedName("art_source")
        private String art_source = "";
        /**
         * comments is a String while allcomment is an int. They map to different keys and nothing
         * here keeps them in step.
         */
        @SerializedName("comments")
        private String comments = "";
        @SerializedName("art_time")
        private String art_time = "";
        /**
         * vistts has no initializer, unlike its neighbours, so it is null whenever the key is
         * missing.
         */
        @SerializedName("vistts")
        private String vistts;
        /**
         * allup, allcomment and store are primitives, so a missing key leaves 0 and an explicit
         * JSON null cannot clear them.
         */
        @SerializedName("allup")
        private int allup;
        @SerializedName("allcomment")
        private int allcomment;
        @SerializedName("store")
        private int store;
        @SerializedName("art_timestr")
        private String art_timestr = "";
        /**
         * allowcomment starts at 0, which a caller cannot tell apart from a server-sent 0.
         */
        @SerializedName("allowcomment")
        private int allowcomment = 0;
        @SerializedName("art_typename")
        private String art_typename = "";
        /**
         * 是否加黑
         */
        @SerializedName("bold")
        private int bold = 0;
        /**
         * 阅读权限
         */
        @SerializedName("read_desc")
        private String read_desc = "";
        /**
         * 阅读权限
         */
        @SerializedName("read_price")
        private String read_price = "0";
        /**
         * 阅读权限
         */
        @SerializedName("read_unit")
        private String read_unit = "";
        /**
         * 是否可读
         */
        private boolean readOver = false;

        /**
         * video_top_ad defaults to "0", like the other string flags.
         */
        @SerializedName("video_top_ad")
        private String video_top_ad = "0";

        public String getVideo_top_ad() {
            return video_top_ad;
        }

        public void setVideo_top_ad(String video_top_ad) {
            this.video_top_ad = video_top_ad;
        }

        /**
         * Returns "" when the reply carried no duration; the text is returned as sent, without
         * parsing.
         */
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getArticlevideo() {
            return articlevideo;
        }

        public void setArticlevideo(String articlevideo) {
            this.articlevideo = articlevideo;
        }

        public String getVideosource() {
            return videosource;
        }

        public void setVideosource(String videosource) {
            this.videosource = videosource;
        }

        public int getBold() {
            return bold;
        }

        public void setBold(int bold) {
            this.bold = bold;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public String getRead_price() {
            return read_price;
        }

        public void setRead_price(String read_price) {
            this.read_price = read_price;
        }

        public String getRead_unit() {
            return read_unit;
        }

        public void setRead_unit(String read_unit) {
            this.read_unit = read_unit;
        }

        public boolean isReadOver() {
            return readOver;
        }

        public void setReadOver(boolean readOver) {
            this.readOver = readOver;
        }


        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public int getArt_id() {
            return art_id;
        }

        public void setArt_id(int art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_share_domain() {
            return art_share_domain;
        }

        public void setArt_share_domain(String art_share_domain) {
            this.art_share_domain = art_share_domain;
        }

        public String getArt_preview_domain() {
            return art_preview_domain;
        }

        public void setArt_preview_domain(String art_preview_domain) {
            this.art_preview_domain = art_preview_domain;
        }

        public String getArt_model() {
            return art_model;
        }

        public void setArt_model(String art_model) {
            this.art_model = art_model;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_ad() {
            return art_ad;
        }

        public void setArt_ad(String art_ad) {
            this.art_ad = art_ad;
        }

        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getArt_source() {
            return art_source;
        }

        public void setArt_source(String art_source) {
            this.art_source = art_source;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getArt_time() {
            return art_time;
        }

        public void setArt_time(String art_time) {
            this.art_time = art_time;
        }

        /**
         * May return null, since this field has no default.
         */
        public String getVistts() {
            return vistts;
        }

        public void setVistts(String vistts) {
            this.vistts = vistts;
        }

        public int getAllup() {
            return allup;
        }

        public void setAllup(int allup) {
            this.allup = allup;
        }

        public int getAllcomment() {
            return allcomment;
        }

        public void setAllcomment(int allcomment) {
            this.allcomment = allcomment;
        }

        public int getStore() {
            return store;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public int getAllowcomment() {
            return allowcomment;
        }

        public void setAllowcomment(int allowcomment) {
            this.allowcomment = allowcomment;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }
    }
}
