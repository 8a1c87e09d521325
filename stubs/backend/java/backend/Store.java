// Stand-in for the app's server: its data store, seeded from seed.json; tests read and change these fields.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Users, channels, articles, comments, ads, menus and versions of the stand-in server, plus what runs record. */
public class Store {

    public static class User {
        public String openid, phone, password, nickname, headurl, usercode, umengShareId;
        public double balance;
    }

    public static class Channel {
        public String typeid, name, kind, of; // kind home | video | rank; a rank channel ranks the articles of kind `of`
    }

    public static class Article {
        public int id, visits, allowcomment, bold;
        public long time, ago; // time in epoch seconds; the seed gives minutes before start
        public String typeid, title, source = "随手快讯", picmode, duration = "", read_desc = "", read_price = "0", read_unit = "",
                art_ad = "0", articlevideo = "0", video_top_ad = "0";
    }

    public static class Comment {
        public int cid, art, top; // top = parent cid, 0 for a first-level comment
        public String openid, content;
        public long intime, ago;
    }

    public static class MenuItem {
        public String title, icon, opentype, linkUrl, type;
    }

    public static class AdSlot { // a feed ad: api_type "1" GDT (app id, pos id), "5" TT (code id in api_param_1)
        public String api_type, api_param_0, api_param_1;
        public int ad_row;
    }

    public static class Splash {
        public String apiType, picUrl, openType, picLink;
    }

    public static class Version {
        public String version, message, apk, force;
    }

    public static class Entry { // a ledger row: money credited to a user
        public String openid, kind;
        public double amount;
        public long time;
    }

    public List<User> users;
    public List<Channel> channels;
    public int displayindex;
    public List<Article> articles;
    public List<Comment> comments;
    public List<String> hotwords;
    public List<AdSlot> adSlots;
    public Splash splash;
    public String welcome;
    public int auth;
    public Map<String, List<MenuItem>> menu;
    public List<Version> versions;
    public double commentReward;
    public int commentRewardLimit;
    public Map<String, Double> packets;
    public List<Map<String, String>> todos;     // workflow to-dos: basename, BaseSummary, BaseID, BaseSchema, TaskID
    public List<Map<String, String>> flowTypes; // workflow types: wftype (name), wfvalue (schema); the first row is the list's header

    public final Set<String> likes = new HashSet<>();              // "cid/openid"
    public final Map<String, List<Integer>> favourites = new LinkedHashMap<>(); // openid -> article ids, oldest first
    public final Set<String> packetsOpened = new HashSet<>();      // "openid/type"
    public final Set<String> wxCodes = new HashSet<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Map<String, String>> adEvents = new ArrayList<>(); // AD_TOTAL pars
    public int splashClicks;
    public final List<String> calls = new CopyOnWriteArrayList<>(); // opttypes received, in order; tests read it while requests come in

    static Store load() {
        Store s = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8), Store.class);
        long now = now();
        for (Article a : s.articles) a.time = now - a.ago * 60;
        for (Comment c : s.comments) c.intime = now - c.ago * 60;
        return s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Adds an article published now to a channel; returns it with its new id. */
    public synchronized Article addArticle(String typeid, String title, String picmode) {
        Article a = new Article();
        for (Article o : articles) a.id = Math.max(a.id, o.id);
        a.id++;
        a.typeid = typeid;
        a.title = title;
        a.picmode = picmode;
        a.time = now();
        articles.add(a);
        return a;
    }

    /** Number of AD_TOTAL reports with this ad_type and ad_action. */
    public synchronized int adCount(String adType, String adAction) {
        int n = 0;
        for (Map<String, String> e : adEvents) if (adType.equals(e.get("ad_type")) && adAction.equals(e.get("ad_action"))) n++;
        return n;
    }

    public User user(String openid) {
        for (User u : users) if (u.openid.equals(openid)) return u;
        return null;
    }

    public Article article(String id) {
        for (Article a : articles) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    public Comment comment(String cid) {
        for (Comment c : comments) if (String.valueOf(c.cid).equals(cid)) return c;
        return null;
    }

    public Channel channel(String typeid) {
        for (Channel c : channels) if (c.typeid.equals(typeid)) return c;
        return null;
    }

    /** Sum of today's ledger rows of a user, or only those of one kind when kind is not null; count instead of sum when count. */
    double today(String openid, String kind, boolean count) {
        long start = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        double sum = 0;
        for (Entry e : ledger) {
            if (e.openid.equals(openid) && e.time >= start && (kind == null || kind.equals(e.kind))) sum += count ? 1 : e.amount;
        }
        return sum;
    }

    void credit(User u, String kind, double amount) {
        Entry e = new Entry();
        e.openid = u.openid;
        e.kind = kind;
        e.amount = amount;
        e.time = now();
        ledger.add(e);
        u.balance += amount;
    }
}
