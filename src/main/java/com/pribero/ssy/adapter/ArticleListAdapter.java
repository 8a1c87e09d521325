/*
 * Adapts one mixed list of plain objects (article beans, a top banner bean, a read-position marker
 * and three kinds of native ad objects) into rows of a ListView. getItemViewType looks at each
 * element's class and a few of its fields to pick one of 14 row kinds. getView then inflates or
 * reuses the matching layout through a view holder and fills it from the element. Ad rows register
 * click and exposure handling with their SDK objects, and some callbacks send a report to the
 * server through reportAdClick. The insertAds, visible-range and download-button methods act on
 * the same list and need setListView to have been called first.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.holder.AdBigHolder;
import com.pribero.ssy.adapter.holder.AdSmallHolder;
import com.pribero.ssy.adapter.holder.AdThreeHolder;
import com.pribero.ssy.adapter.holder.BigArticleHolder;
import com.pribero.ssy.adapter.holder.GdtAdViewHolder;
import com.pribero.ssy.adapter.holder.LeftArticleHolder;
import com.pribero.ssy.adapter.holder.OneArticleHolder;
import com.pribero.ssy.adapter.holder.ReadPosHolder;
import com.pribero.ssy.adapter.holder.RightArticleHolder;
import com.pribero.ssy.adapter.holder.ThreeArticleHolder;
import com.pribero.ssy.adapter.holder.TopShowHolder;
import com.pribero.ssy.adapter.holder.VideoHolder;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtils;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AdUploadRequest;
import com.pribero.ssy.net.response.ArtListResponseEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 功能描述：文章列表适配器-javabean列表
 */
public class ArticleListAdapter extends BaseAdapter {

    private final String TAG = "ZQArtListAdapter";
    /**
     * Backing rows, held by reference, so changes made by the caller or by insertAds show up in
     * getCount, getItem and getView. Elements are matched by runtime class; an element of any
     * other class falls back to view type 0 and gets a row with no data bound.
     */
    private List<Object> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only through setListView. It is read by playVisibleVideos, resumeVisibleAds,
     * stopVisibleAds and updateDownloadButton to find the visible positions and child views, so
     * those methods need setListView to run first.
     */
    private ListView mListView;
    /**
     * A separate list from the rows themselves, used only by destroyAds. Ads placed into rows with
     * insertAds are not added to it here.
     */
    private List<NativeMediaADData> nativeAds;

    /**
     * Stores the caller's list without copying it and builds the inflater once from the given
     * context. The same context is later passed to every Glide load, so it must stay valid for as
     * long as rows are bound.
     */
    public ArticleListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Needed before any method that reads the visible range; until then mListView is null.
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Only destroyAds reads this list, so setting it has no effect on which rows are shown.
     */
    public void setNativeAds(List<NativeMediaADData> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Row kind ids returned by getItemViewType. They are not in declaration order: typeOne is 13
     * and the largest, which is why getViewTypeCount returns 14 so that every id from 0 to 13 is a
     * valid slot for ListView recycling.
     */
    private final int typeLeft = 0;
    private final int typeRight = 1;
    private final int typeThree = 2;
    private final int typeOne = 13;
    private final int typeBig = 3;
    private final int typeReadPos = 4;
    private final int typeAdSmall = 5;
    private final int typeAdBig = 6;
    private final int typeAdThree = 7;
    private final int typeAdBigAlt = 8;
    private final int typeAdThreeAlt = 9;
    private final int typeGdtVideo = 12;
    private final int typeVideo = 10;
    private final int typeTopFloat = 11;

    /**
     * ListView keeps a separate recycle pool for each id below this count. Adding a row kind means
     * raising this number so the new id still fits below it.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    /**
     * Picks the row kind from the element's class, then from its fields. Example: a DatasBean with
     * articlevideo "0" and art_picmode "M_TT_PB3" gives typeThree (2). The same bean with any
     * other articlevideo value gives typeVideo (10), whatever its picmode.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if(list.get(position) instanceof ArtListResponseEntity.DatasBean){
            ArtListResponseEntity.DatasBean data =  (ArtListResponseEntity.DatasBean)list.get(position);
            // Only the exact string "0" takes the picture-mode branch. Any other value, including
            // an empty string, turns the bean into a video row.
            if(data.getArticlevideo().equals("0")){
                // A null picture mode falls back to the base adapter's type, which is 0 and
                // therefore the same as typeLeft, so such beans get the left layout.
                if(data.getArt_picmode() != null){
                    if(data.getArt_picmode().equals("M_PL_TR")){
                        type = typeLeft;
                    }else if(data.getArt_picmode().equals("M_TL_PR")){
                        type = typeRight;
                    }else if(data.getArt_picmode().equals("M_TT_PB3")){
                        type = typeThree;
                    }else if(data.getArt_picmode().equals("M_TT_PF")){
                        type = typeOne;
                    }else if (data.getArt_picmode().equals("M_TT_PBG")){
                        type = typeBig;
                    }else {
                        type = typeLeft;
                    }
                }else{
                    type = super.getItemViewType(position);
                }
            }else{
                type = typeVideo;
            }
        }else if(list.get(position) instanceof ArtListResponseEntity.TopFloatBean){
            type = typeTopFloat;
        }else if(list.get(position) instanceof EmptyBean){
            // An EmptyBean in the list marks a position and is drawn with the read-position
            // layout, which binds no data.
            type = typeReadPos;
        }else if(list.get(position) instanceof TTFeedAd){
            TTFeedAd ad = (TTFeedAd)list.get(position);
            // The TTFeedAd image mode chooses between three layouts: 3 gives typeAdBig, 2
            // typeAdSmall and 4 typeAdThree. Any other mode also falls to the big layout, so each
            // TTFeedAd gets one of those three rows.
            if(ad.getImageMode() == 3){
                type = typeAdBig;
            }else if(ad.getImageMode() == 2){
                type = typeAdSmall;
            }else if(ad.getImageMode() == 4){
                type = typeAdThree;
            }else{
                type = typeAdBig;
            }
        }else if(list.get(position) instanceof NativeADDataRef){
            NativeADDataRef ad = (NativeADDataRef)list.get(position);
            // For NativeADDataRef, pattern types 1 and 4 and every unmatched value give the big ad
            // layout. Only pattern type 3 gives the three-image layout.
            if(ad.getAdPatternType() == 4 || ad.getAdPatternType() == 1){
                type = typeAdBigAlt;
            }else if(ad.getAdPatternType() == 3){
                type = typeAdThreeAlt;
            }else{
                type = typeAdBigAlt;
            }
        }else if(list.get(position) instanceof NativeMediaADData){
            type = typeGdtVideo;
        }else{
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * A null list counts as zero rows, so the adapter can be created before data arrives. The
     * other methods, though, call list directly and still need it set.
     */
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * No bounds check; ListView only asks for positions below getCount.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids are not stable when insertAds shifts rows; the same
     * element can get a different id after an insert.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row in two stages. The first switch inflates a new layout or reuses the holder
     * stored in the tag of convertView. The second stage re-checks the element's class and fills
     * the holder that matches the type. Every holder variable except the one for the current type
     * stays null, so the binding code must only touch the holder for the type that was computed
     * here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once and used both to choose the layout and to choose which holder to fill.
        // Since it comes from the same method ListView uses for recycling, a reused convertView
        // always carries the holder class that this type expects.
        int type = getItemViewType(position);
        LeftArticleHolder leftHolder = null;
        RightArticleHolder rightHolder = null;
        ThreeArticleHolder threeHolder = null;
        OneArticleHolder oneHolder = null;
        BigArticleHolder bigHolder = null;
        AdSmallHolder adSmallHolder = null;
        AdThreeHolder adThreeHolder = null;
        AdBigHolder adBigHolder = null;
        AdThreeHolder adThreeAltHolder = null;
        AdBigHolder adBigAltHolder = null;
        GdtAdViewHolder gdtHolder = null;
        VideoHolder videoHolder = null;
        TopShowHolder topShowHolder = null;
        // Returned at the end whether it was freshly inflated or recycled; ListView will hand it
        // back as convertView for the same type later.
        View view = convertView;
        // Inflation branch. Each case looks up the child views once, stores them in a holder and
        // puts the holder in the view's tag, so later binds of recycled rows skip findViewById.
        if (convertView == null) {
            switch (type){
                case typeLeft:  // 0
                    view = inflater.inflate(R.layout.item_artical_list_left_layout, parent, false);
                    leftHolder = new LeftArticleHolder();
                    leftHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_left_parent_layout);
                    leftHolder.title = (TextView)view.findViewById(R.id.item_artical_left_title);
                    leftHolder.hot = (TextView)view.findViewById(R.id.item_artical_left_hot);
                    leftHolder.readCount = (TextView)view.findViewById(R.id.item_artical_left_read_count);
                    leftHolder.source = (TextView)view.findViewById(R.id.item_artical_left_source);
                    leftHolder.image = (ImageView)view.findViewById(R.id.item_artical_left_image);
                    leftHolder.artTime = (TextView)view.findViewById(R.id.item_artical_left_art_time);
                    leftHolder.adIcon = (ImageView)view.findViewById(R.id.item_artical_left_gaojia);
                    leftHolder.readPrice = (TextView)view.findViewById(R.id.item_artical_left_read_price);
                    view.setTag(leftHolder);
                    break;
                case typeRight: // 1
                    view = inflater.inflate(R.layout.item_artical_list_right_layout, parent, false);
                    rightHolder = new RightArticleHolder();
                    rightHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_right_parent_layout);
                    rightHolder.title = (TextView)view.findViewById(R.id.item_artical_right_title);
                    rightHolder.hot = (TextView)view.findViewById(R.id.item_artical_right_hot);
                    rightHolder.readCount = (TextView)view.findViewById(R.id.item_artical_right_read_count);
                    rightHolder.source = (TextView)view.findViewById(R.id.item_artical_right_source);
                    rightHolder.image = (ImageView) view.findViewById(R.id.item_artical_right_image);
                    rightHolder.artTime = (TextView)view.findViewById(R.id.item_artical_right_art_time);
                    rightHolder.adIcon = (ImageView)view.findViewById(R.id.item_artical_right_gaojia);
                    rightHolder.readPrice = (TextView)view.findViewById(R.id.item_artical_right_read_price);
                    view.setTag(rightHolder);
                    break;
                case typeThree: // 2
                    view = inflater.inflate(R.layout.item_artical_list_three_layout, parent, false);
                    threeHolder = new ThreeArticleHolder();
                    threeHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_three_parent_layout);
                    threeHolder.title = (TextView)view.findViewById(R.id.item_artical_three_title);
                    threeHolder.hot = (TextView)view.findViewById(R.id.item_artical_three_hot);
                    threeHolder.readCount = (TextView)view.findViewById(R.id.item_artical_three_read_count);
                    threeHolder.source = (TextView)view.findViewById(R.id.item_artical_three_source);
                    threeHolder.image1 = (ImageView) view.findViewById(R.id.item_artical_three_image1);
                    threeHolder.image2 = (ImageView) view.findViewById(R.id.item_artical_three_image2);
                    threeHolder.image3 = (ImageView) view.findViewById(R.id.item_artical_three_image3);
                    threeHolder.artTime = (TextView)view.findViewById(R.id.item_artical_three_art_time);
                    threeHolder.adIcon = (ImageView)view.findViewById(R.id.item_artical_three_gaojia);
                    threeHolder.readPrice = (TextView)view.findViewById(R.id.item_artical_three_read_price);
                    view.setTag(threeHolder);
                    break;
                // The single-image article layout reuses the child ids of the three-image layout,
                // so only image1 of those ids is read into the holder.
                case typeOne: // 13
                    view = inflater.inflate(R.layout.item_artical_list_one_layout, parent, false);
                    oneHolder = new OneArticleHolder();
                    oneHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_three_parent_layout);
                    oneHolder.title = (TextView)view.findViewById(R.id.item_artical_three_title);
                    oneHolder.hot = (TextView)view.findViewById(R.id.item_artical_three_hot);
                    oneHolder.readCount = (TextView)view.findViewById(R.id.item_artical_three_read_count);
                    oneHolder.source = (TextView)view.findViewById(R.id.item_artical_three_source);
                    oneHolder.image = (ImageView) view.findViewById(R.id.item_artical_three_image1);
                    oneHolder.artTime = (TextView)view.findViewById(R.id.item_artical_three_art_time);
                    oneHolder.adIcon = (ImageView)view.findViewById(R.id.item_artical_three_gaojia);
                    oneHolder.readPrice = (TextView)view.findViewById(R.id.item_artical_three_read_price);
                    view.setTag(oneHolder);
                    break;
                case typeBig:   // 3
                    view = inflater.inflate(R.layout.item_artical_list_big_layout, parent, false);
                    bigHolder = new BigArticleHolder();
                    bigHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_big_parent_layout);
                    bigHolder.title = (TextView)view.findViewById(R.id.item_artical_big_title);
                    bigHolder.hot = (TextView)view.findViewById(R.id.item_artical_big_hot);
                    bigHolder.readCount = (TextView)view.findViewById(R.id.item_artical_big_read_count);
                    bigHolder.source = (TextView)view.findViewById(R.id.item_artical_big_source);
                    bigHolder.image = (ImageView) view.findViewById(R.id.item_artical_big_image);
                    bigHolder.artTime = (TextView)view.findViewById(R.id.item_artical_big_art_time);
                    bigHolder.adIcon = (ImageView)view.findViewById(R.id.item_artical_big_gaojia);
                    bigHolder.readPrice = (TextView)view.findViewById(R.id.item_artical_big_read_price);
                    view.setTag(bigHolder);
                    break;
                // The read-position row has nothing to bind; an empty holder is still tagged so
                // the reuse branch can cast it.
                case typeReadPos:    // 4
                    view = inflater.inflate(R.layout.item_up_read_pos_layout, parent, false);
                    view.setTag(new ReadPosHolder());
                    break;
                case typeAdSmall:   // 5
                    view = inflater.inflate(R.layout.item_artical_list_ad_small_layout, parent, false);
                    adSmallHolder = new AdSmallHolder();
                    adSmallHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_ad_small_parent);
                    adSmallHolder.title = (TextView)view.findViewById(R.id.item_artical_ad_small_title_tv);
                    adSmallHolder.source = (TextView)view.findViewById(R.id.item_artical_ad_small_source);
                    adSmallHolder.type = (TextView)view.findViewById(R.id.item_artical_ad_small_type);
                    adSmallHolder.image = (ImageView)view.findViewById(R.id.item_artical_ad_small_image);
                    view.setTag(adSmallHolder);
                    break;
                // TTFeedAd big rows and NativeADDataRef big rows (typeAdBigAlt) inflate the same
                // layout. They still use different type ids, so recycled views are never shared
                // between the two ad sources.
                case typeAdBig: // 6
                    view = inflater.inflate(R.layout.item_artical_list_ad_big_layout, parent, false);
                    adBigHolder = new AdBigHolder();
                    adBigHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_ad_big_parent);
                    adBigHolder.title = (TextView)view.findViewById(R.id.item_artical_ad_big_title_tv);
                    adBigHolder.image = (ImageView)view.findViewById(R.id.item_artical_ad_big_image);
                    adBigHolder.source = (TextView)view.findViewById(R.id.item_artical_ad_big_source);
                    adBigHolder.type = (TextView)view.findViewById(R.id.item_artical_ad_big_type);
                    view.setTag(adBigHolder);
                    break;
                case typeAdThree:   // 7
                    view = inflater.inflate(R.layout.item_artical_list_ad_three_layout, parent, false);
                    adThreeHolder = new AdThreeHolder();
                    adThreeHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_ad_three_parent);
                    adThreeHolder.title = (TextView)view.findViewById(R.id.item_artical_ad_three_title_tv);
                    adThreeHolder.image1 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image1);
                    adThreeHolder.image2 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image2);
                    adThreeHolder.image3 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image3);
                    adThreeHolder.source = (TextView)view.findViewById(R.id.item_artical_ad_three_source);
                    adThreeHolder.type = (TextView)view.findViewById(R.id.item_artical_ad_three_type);
                    view.setTag(adThreeHolder);
                    break;
                // Same layout and holder class as typeAdBig; only the row kind id differs, which
                // keeps the two ad sources in separate recycle pools.
                case typeAdBigAlt:  // 8
                    view = inflater.inflate(R.layout.item_artical_list_ad_big_layout, parent, false);
                    adBigAltHolder = new AdBigHolder();
                    adBigAltHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_ad_big_parent);
                    adBigAltHolder.title = (TextView)view.findViewById(R.id.item_artical_ad_big_title_tv);
                    adBigAltHolder.image = (ImageView)view.findViewById(R.id.item_artical_ad_big_image);
                    adBigAltHolder.source = (TextView)view.findViewById(R.id.item_artical_ad_big_source);
                    adBigAltHolder.type = (TextView)view.findViewById(R.id.item_artical_ad_big_type);
                    view.setTag(adBigAltHolder);
                    break;
                // Mirrors typeAdThree with the same layout, kept under a separate type id for the
                // same reason.
                case typeAdThreeAlt:    // 9
                    view = inflater.inflate(R.layout.item_artical_list_ad_three_layout, parent, false);
                    adThreeAltHolder = new AdThreeHolder();
                    adThreeAltHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_artical_ad_three_parent);
                    adThreeAltHolder.title = (TextView)view.findViewById(R.id.item_artical_ad_three_title_tv);
                    adThreeAltHolder.image1 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image1);
                    adThreeAltHolder.image2 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image2);
                    adThreeAltHolder.image3 = (ImageView)view.findViewById(R.id.item_artical_ad_three_image3);
                    adThreeAltHolder.source = (TextView)view.findViewById(R.id.item_artical_ad_three_source);
                    adThreeAltHolder.type = (TextView)view.findViewById(R.id.item_artical_ad_three_type);
                    view.setTag(adThreeAltHolder);
                    break;
                // Video article rows use their own layout with thumbnail, duration, category, play
                // count and price fields.
                case typeVideo: // 10
                    view = inflater.inflate(R.layout.item_tuijian_video_list_layout, parent, false);
                    videoHolder = new VideoHolder();
                    videoHolder.parentLayout = (LinearLayout)view.findViewById(R.id.item_tuijian_video_parent);
                    videoHolder.title = (TextView)view.findViewById(R.id.item_tuijian_video_title);
                    videoHolder.thumb = (ImageView)view.findViewById(R.id.item_tuijian_video_thumb);
                    videoHolder.playTime = (TextView)view.findViewById(R.id.item_tuijian_video_play_time);
                    videoHolder.playTypeName = (TextView)view.findViewById(R.id.item_tuijian_video_play_type_name);
                    videoHolder.playCount = (TextView)view.findViewById(R.id.item_tuijian_video_play_count);
                    videoHolder.readPrice = (TextView)view.findViewById(R.id.item_tuijian_video_read_price);
                    view.setTag(videoHolder);
                    break;
                // The top banner row has a face image and three text fields; its texts are all
                // filled with HTML built from the bean in the binding stage.
                case typeTopFloat:  // 11
                    view = inflater.inflate(R.layout.item_top_show_ad_list_layout, parent, false);
                    topShowHolder = new TopShowHolder();
                    topShowHolder.face = (ImageView)view.findViewById(R.id.iv_face);
                    topShowHolder.smallTitle = (TextView)view.findViewById(R.id.tv_smale_title);
                    topShowHolder.time = (TextView)view.findViewById(R.id.tv_time);
                    topShowHolder.title = (TextView)view.findViewById(R.id.tv_title);
                    view.setTag(topShowHolder);
                    break;
                // The media ad row holds a MediaView for video playback plus a poster image that
                // is shown instead of it until playback starts.
                case typeGdtVideo:  // 12
                    view = inflater.inflate(R.layout.item_gdt_video_ad, parent, false);
                    gdtHolder = new GdtAdViewHolder();
                    gdtHolder.mediaView = (MediaView)view.findViewById(R.id.gdt_media_view);
                    gdtHolder.adInfo = (RelativeLayout)view.findViewById(R.id.ad_info);
                    gdtHolder.loadIcon = (ImageView)view.findViewById(R.id.iv_load);
                    gdtHolder.poster = (ImageView)view.findViewById(R.id.img_poster);
                    gdtHolder.gdtIcon = (ImageView)view.findViewById(R.id.iv_gdt_icn);
                    gdtHolder.titleText = (TextView)view.findViewById(R.id.text_title);
                    gdtHolder.descText = (TextView)view.findViewById(R.id.text_desc);
                    gdtHolder.downloadButton = (TextView)view.findViewById(R.id.btn_download);
                    gdtHolder.playButton = (Button)view.findViewById(R.id.btn_play);
                    view.setTag(gdtHolder);
                    break;

            }
        }else{
            // Reuse branch: only the holder for the current type is taken from the tag. The cast
            // depends on ListView passing back a view of the same type, which holds because
            // getItemViewType is stable for a given element.
            switch (type){
                case typeLeft:
                    leftHolder = (LeftArticleHolder)view.getTag();
                    break;
                case typeRight:
                    rightHolder = (RightArticleHolder)view.getTag();
                    break;
                case typeThree:
                    threeHolder = (ThreeArticleHolder)view.getTag();
                    break;
                case typeOne:
                    oneHolder = (OneArticleHolder)view.getTag();
                    break;
                case typeBig:
                    bigHolder = (BigArticleHolder)view.getTag();
                    break;
                case typeReadPos:
                    // The holder is read only to mirror the other cases; nothing is bound on this
                    // row.
                    ReadPosHolder posHolder = (ReadPosHolder)view.getTag();
                    break;
                case typeVideo:
                    videoHolder = (VideoHolder)view.getTag();
                    break;
                case typeAdSmall:
                    adSmallHolder = (AdSmallHolder)view.getTag();
                    break;
                case typeAdBig:
                    adBigHolder = (AdBigHolder)view.getTag();
                    break;
                case typeAdThree:
                    adThreeHolder = (AdThreeHolder)view.getTag();
                    break;
                case typeAdBigAlt:
                    adBigAltHolder = (AdBigHolder) view.getTag();
                    break;
                case typeAdThreeAlt:
                    adThreeAltHolder = (AdThreeHolder)view.getTag();
                    break;
                case typeTopFloat:
                    topShowHolder = (TopShowHolder)view.getTag();
                    break;
                case typeGdtVideo:
                    gdtHolder = (GdtAdViewHolder)view.getTag();
                    break;
            }
        }
        // Article binding. Every field is set on every call, including resets to empty text, grey
        // or dark colour and GONE visibility, because a recycled row still shows whatever the
        // previous article set.
        if (list.get(position) instanceof ArtListResponseEntity.DatasBean) {
            ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean)list.get(position);
            // Video articles have no read count, hot marker or ad icon; only text, price and
            // thumbnail are bound.
            if(type == typeVideo){
                // Prefixing with "" turns a null field into the text "null" rather than passing
                // null to setText.
                videoHolder.title.setText("" + bean.getArt_title());
                videoHolder.playTypeName.setText("" + bean.getArt_typename());
                videoHolder.playCount.setText(bean.getVistts() + "次播放");
                videoHolder.playTime.setText("" + bean.getDuration());
                // The global switch in StringUtil wins over the bean: when it is on, the price
                // line is cleared even for priced articles.
                if(StringUtil.shouldHidePrice()){
                    videoHolder.readPrice.setText("");
                }else if(!bean.getRead_price().equals("0")){
                    // The price line is assembled as HTML and parsed with Html.fromHtml. With bold
                    // set to 1 only the price is bold and red, for example desc "A", price "5",
                    // unit "B" gives orange "A", bold red "5" and orange "B"; otherwise all three
                    // parts are orange.
                    if(bean.getBold() == 1){
                        String html = "<font color='#fc852d'>"+bean.getRead_desc()+"</font>"+"<b><font color='#ff0000'>"+bean.getRead_price()+"</font></b>"+"<font color='#fc852d'>"+bean.getRead_unit()+"</font>";
                        videoHolder.readPrice.setText(Html.fromHtml(html));
                    }else{
                        String html = "<font color='#fc852d'>"+bean.getRead_desc()+"</font>"+"<font color='#fc852d'>"+bean.getRead_price()+"</font>"+"<font color='#fc852d'>"+bean.getRead_unit()+"</font>";
                        videoHolder.readPrice.setText(Html.fromHtml(html));
                    }
                }else{
                    videoHolder.readPrice.setText("");
                }
                // Thumbnail loaded without asBitmap, unlike the other article images; a null
                // art_pic becomes the string "null" through the "" append.
                Glide.with(context)
                        .load(bean.getArt_pic() + "")
                        .into(videoHolder.thumb);
            }else{
                // The four non-video article layouts bind the same fields in the same way; they
                // differ only in holder class and in how many images they load.
                if (type == typeLeft) {
                    leftHolder.title.setText("" + bean.getArt_title());
                    // A null or "0" visit count clears the text, so no "0" label appears; "120"
                    // becomes "120阅读".
                    if (bean.getVistts() == null || bean.getVistts().equals("0")) {
                        leftHolder.readCount.setText("");
                    } else {
                        leftHolder.readCount.setText("" + bean.getVistts() + "阅读");
                    }
                    leftHolder.artTime.setText("" + bean.getArt_timestr());
                    leftHolder.source.setText("" + bean.getArt_typename());
                    if (StringUtil.shouldHidePrice()) {
                        leftHolder.readPrice.setText("");
                    } else if (!bean.getRead_price().equals("0")) {
                        if(bean.getBold() == 1){
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price() + "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            leftHolder.readPrice.setText(Html.fromHtml(html));
                        }else{
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            leftHolder.readPrice.setText(Html.fromHtml(html));
                        }
                    } else {
                        leftHolder.readPrice.setText("");
                    }

                    // Articles the user has read get a grey title, and the other branch sets the
                    // dark colour again so that a recycled row does not keep the grey.
                    if (bean.isReadOver()) {
                        leftHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        leftHolder.title.setTextColor(Color.parseColor("#272727"));
                    }
                    // The hot marker is shown only when the comment count is above zero.
                    if (bean.getAllcomment() > 0) {
                        leftHolder.hot.setVisibility(View.VISIBLE);
                    } else {
                        leftHolder.hot.setVisibility(View.GONE);
                    }

                    // Any art_ad value other than "0" shows the ad icon.
                    if (bean.getArt_ad().equals("0")) {
                        leftHolder.adIcon.setVisibility(View.GONE);
                    } else {
                        leftHolder.adIcon.setVisibility(View.VISIBLE);
                    }

                    // Glide is bound to the ImageView, so starting a new load into it replaces the
                    // request left over from the row's previous element.
                    Glide.with(context)
                            .load(bean.getArt_pic() + "")
                            .asBitmap()
                            .into(leftHolder.image);
                } else if (type == typeRight) {
                    // Same binding as the left layout, applied to the right-image holder.
                    rightHolder.title.setText("" + bean.getArt_title());
                    if (bean.getVistts() == null || bean.getVistts().equals("0")) {
                        rightHolder.readCount.setText("");
                    } else {
                        rightHolder.readCount.setText("" + bean.getVistts() + "阅读");
                    }
                    rightHolder.artTime.setText("" + bean.getArt_timestr());
                    rightHolder.source.setText("" + bean.getArt_typename());
                    if (StringUtil.shouldHidePrice()) {
                        rightHolder.readPrice.setText("");
                    } else if (!bean.getRead_price().equals("0")) {
                        if(bean.getBold() == 1){
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price() + "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            rightHolder.readPrice.setText(Html.fromHtml(html));
                        }else{
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            rightHolder.readPrice.setText(Html.fromHtml(html));

                        }
                    } else {
                        rightHolder.readPrice.setText("");
                    }

                    if (bean.isReadOver()) {
                        rightHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        rightHolder.title.setTextColor(Color.parseColor("#272727"));
                    }
                    if (bean.getAllcomment() > 0) {
                        rightHolder.hot.setVisibility(View.VISIBLE);
                    } else {
                        rightHolder.hot.setVisibility(View.GONE);
                    }

                    if (bean.getArt_ad().equals("0")) {
                        rightHolder.adIcon.setVisibility(View.GONE);
                    } else {
                        rightHolder.adIcon.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context)
                            .load(bean.getArt_pic() + "")
                            .asBitmap()
                            .into(rightHolder.image);
                } else if (type == typeBig) {
                    // Same binding as the left layout, applied to the big-image holder.
                    bigHolder.title.setText("" + bean.getArt_title());
                    if (bean.getVistts() == null || bean.getVistts().equals("0")) {
                        bigHolder.readCount.setText("");
                    } else {
                        bigHolder.readCount.setText("" + bean.getVistts() + "阅读");
                    }
                    bigHolder.artTime.setText("" + bean.getArt_timestr());
                    bigHolder.source.setText("" + bean.getArt_typename());
                    if (StringUtil.shouldHidePrice()) {
                        bigHolder.readPrice.setText("");
                    } else if (!bean.getRead_price().equals("0")) {
                        if(bean.getBold() == 1){
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price() + "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            bigHolder.readPrice.setText(Html.fromHtml(html));
                        }else{
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            bigHolder.readPrice.setText(Html.fromHtml(html));
                        }
                    } else {
                        bigHolder.readPrice.setText("");
                    }

                    if (bean.isReadOver()) {
                        bigHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        bigHolder.title.setTextColor(Color.parseColor("#272727"));
                    }
                    if (bean.getAllcomment() > 0) {
                        bigHolder.hot.setVisibility(View.VISIBLE);
                    } else {
                        bigHolder.hot.setVisibility(View.GONE);
                    }

                    if (bean.getArt_ad().equals("0")) {
                        bigHolder.adIcon.setVisibility(View.GONE);
                    } else {
                        bigHolder.adIcon.setVisibility(View.VISIBLE);
                    }

                    Glide.with(context)
                            .load(bean.getArt_pic() + "")
                            .asBitmap()
                            .into(bigHolder.image);
                } else if (type == typeThree) {
                    // Same text, price, colour and marker binding as the left layout; only the
                    // image loading below differs.
                    threeHolder.title.setText("" + bean.getArt_title());
                    if (bean.getVistts() == null || bean.getVistts().equals("0")) {
                        threeHolder.readCount.setText("");
                    } else {
                        threeHolder.readCount.setText("" + bean.getVistts() + "阅读");
                    }
                    threeHolder.artTime.setText("" + bean.getArt_timestr());
                    threeHolder.source.setText("" + bean.getArt_typename());
                    if (StringUtil.shouldHidePrice()) {
                        threeHolder.readPrice.setText("");
                    } else if (!bean.getRead_price().equals("0")) {
                        if(bean.getBold() == 1){
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price() + "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            threeHolder.readPrice.setText(Html.fromHtml(html));
                        }else{
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            threeHolder.readPrice.setText(Html.fromHtml(html));
                        }
                    } else {
                        threeHolder.readPrice.setText("");
                    }

                    if (bean.isReadOver()) {
                        threeHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        threeHolder.title.setTextColor(Color.parseColor("#272727"));
                    }
                    if (bean.getAllcomment() > 0) {
                        threeHolder.hot.setVisibility(View.VISIBLE);
                    } else {
                        threeHolder.hot.setVisibility(View.GONE);
                    }

                    if (bean.getArt_ad().equals("0")) {
                        threeHolder.adIcon.setVisibility(View.GONE);
                    } else {
                        threeHolder.adIcon.setVisibility(View.VISIBLE);
                    }
                    // Three-image rows read art_pic as a comma-separated list. Because indexOf
                    // must be above 0, a value with no comma, or one starting with a comma, loads
                    // no image at all. "a,b,c,d" fills the three slots from a, b and c. "a,b"
                    // fills only image1 and image2, and image3 is cleared on this pass.
                    if (bean.getArt_pic() != null && bean.getArt_pic().indexOf(",") > 0) {
                        String[] pics_str = bean.getArt_pic().split(",");
                        if (pics_str.length >= 3) {
                            Glide.with(context)
                                    .load(pics_str[0] + "")
                                    .asBitmap()
                                    .into(threeHolder.image1);
                            Glide.with(context)
                                    .load(pics_str[1] + "")
                                    .asBitmap()
                                    .into(threeHolder.image2);
                            Glide.with(context)
                                    .load(pics_str[2] + "")
                                    .asBitmap()
                                    .into(threeHolder.image3);
                        } else if (pics_str.length == 2) {
                            Glide.with(context)
                                    .load(pics_str[0] + "")
                                    .asBitmap()
                                    .into(threeHolder.image1);
                            Glide.with(context)
                                    .load(pics_str[1] + "")
                                    .asBitmap()
                                    .into(threeHolder.image2);
                            Glide.clear(threeHolder.image3);
                        } else if (pics_str.length == 1) {
                            Glide.with(context)
                                    .load(pics_str[0] + "")
                                    .asBitmap()
                                    .into(threeHolder.image1);
                        }
                    }
                }else if (type == typeOne) {
                    // Same binding as the left layout with one image loaded from the whole art_pic
                    // value.
                    oneHolder.title.setText("" + bean.getArt_title());
                    if (bean.getVistts() == null || bean.getVistts().equals("0")) {
                        oneHolder.readCount.setText("");
                    } else {
                        oneHolder.readCount.setText("" + bean.getVistts() + "阅读");
                    }
                    oneHolder.artTime.setText("" + bean.getArt_timestr());
                    oneHolder.source.setText("" + bean.getArt_typename());
                    if (StringUtil.shouldHidePrice()) {
                        oneHolder.readPrice.setText("");
                    } else if (!bean.getRead_price().equals("0")) {
                        if(bean.getBold() == 1){
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price() + "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            oneHolder.readPrice.setText(Html.fromHtml(html));
                        }else{
                            String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                            oneHolder.readPrice.setText(Html.fromHtml(html));
                        }
                    } else {
                        oneHolder.readPrice.setText("");
                    }

                    if (bean.isReadOver()) {
                        oneHolder.title.setTextColor(Color.parseColor("#9F9F9F"));
                    } else {
                        oneHolder.title.setTextColor(Color.parseColor("#272727"));
                    }
                    if (bean.getAllcomment() > 0) {
                        oneHolder.hot.setVisibility(View.VISIBLE);
                    } else {
                        oneHolder.hot.setVisibility(View.GONE);
                    }

                    if (bean.getArt_ad().equals("0")) {
                        oneHolder.adIcon.setVisibility(View.GONE);
                    } else {
                        oneHolder.adIcon.setVisibility(View.VISIBLE);
                    }

                    Glide.with(context)
                            .load(bean.getArt_pic() + "")
                            .asBitmap()
                            .into(oneHolder.image);
                }
            }
        }else if(list.get(position) instanceof TTFeedAd){
            // TTFeedAd binding. The title and source go through "" so that null values show as
            // "null"; images come from the ad's image list and clicks are handled by the SDK
            // through registerViewForInteraction.
            TTFeedAd ad = (TTFeedAd)list.get(position);
            String title = ""+ad.getTitle();
            String source = ""+ad.getSource();
            //可以被点击的view, 也可以把convertView放进来意味item可被点击
            List<View> clickViews = new ArrayList<>();
            // The whole row is registered as the clickable view, so a tap anywhere on the row
            // counts as a click.
            clickViews.add(view);

            //触发创意广告的view（点击下载或拨打电话）
            List<View> creativeViews = new ArrayList<>();
            // The whole row is also the creative view, so the SDK's creative action, reported
            // through onAdCreativeClick, can start from anywhere on the row.
            creativeViews.add(view);

            // Small-image ads show only the first image; an empty or null image list leaves the
            // image view as it was.
            if(type == typeAdSmall){
                adSmallHolder.title.setText(title);
                adSmallHolder.source.setText(source);
                if(ad.getImageList() != null && ad.getImageList().size() > 0){
                    String picUrl = ""+ad.getImageList().get(0).getImageUrl();
                    Glide.with(context)
                            .load(picUrl)
                            .asBitmap()
                            .into(adSmallHolder.image);
                }

                // Registration runs on every bind with a fresh listener. The listener reports with
                // image model 1 (small): action 1 on a creative click and action 0 on show.
                ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews,
                        new TTFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTFeedAd ad) {
                                Log.i("ttad", "artical-onAdClicked: = " + ad.getInteractionType());
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTFeedAd ad) {
                                Log.i("ttad", "artical-onAdCreativeClick: ");
                                // Arguments in order: adType 5 for this ad source, image model 1,
                                // ad position 1, action 1 for click. The same scheme with image
                                // model 2 or 0 is used by the three-image and big rows.
                                reportAdClick(5,1,1,1);
                                // When the SDK reports interaction type 4, the user gets a toast
                                // reading "开始下载" (start download); other interaction types only
                                // log.
                                if (ad != null && ad.getInteractionType() == 4) {
                                    AppUtil.showToast("开始下载");
                                }
                            }

                            @Override
                            public void onAdShow(TTFeedAd ad) {
                                Log.i("ttad", "artical-onAdShow: ");
                                // An exposure is reported with action 0 each time the SDK calls
                                // onAdShow for this registration.
                                reportAdClick(5,1,1,0);
                            }
                        });
            }else{
                // Three-image ads fill up to three slots in order from the image list; a list of
                // two fills image1 and image2, and a list of one fills only image1.
                if(type == typeAdThree){
                    adThreeHolder.title.setText(title);
                    adThreeHolder.source.setText(source);
                    // A null image list skips all loading, but the interaction registration below
                    // still runs.
                    if(ad.getImageList() != null){
                        if(ad.getImageList().size() >= 3){
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(0).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image1);
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(1).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image2);
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(2).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image3);
                        }else if(ad.getImageList().size() == 2){
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(0).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image1);
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(1).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image2);
                        }else if(ad.getImageList().size() == 1){
                            Glide.with(context)
                                    .load(""+ad.getImageList().get(0).getImageUrl())
                                    .asBitmap()
                                    .into(adThreeHolder.image1);
                        }
                    }
                    ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews,
                            new TTFeedAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdClicked: = " + ad.getInteractionType());
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdCreativeClick: ");
                                    // Reports use image model 2 for three-image ads, so the server
                                    // can tell them apart from small (1) and big (0) layouts.
                                    reportAdClick(5,2,1,1);
                                    if (ad != null && ad.getInteractionType() == 4) {
                                        AppUtil.showToast("开始下载");
                                    }
                                }

                                @Override
                                public void onAdShow(TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdShow: ");
                                    reportAdClick(5,2,1,0);
                                }
                            });
                }else if(type == typeAdBig){
                    // Big-image ads show only the first image in the list, like the small layout,
                    // and report with image model 0.
                    adBigHolder.title.setText(title);
                    adBigHolder.source.setText(source);
                    if(ad.getImageList() != null && ad.getImageList().size() > 0){
                        String picUrl = ""+ad.getImageList().get(0).getImageUrl();
                        Glide.with(context)
                                .load(picUrl)
                                .asBitmap()
                                .into(adBigHolder.image);
                    }
                    ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews,
                            new TTFeedAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdClicked: = " + ad.getInteractionType());
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdCreativeClick: ");
                                    reportAdClick(5,0,1,1);
                                    if (ad != null && ad.getInteractionType() == 4) {
                                        AppUtil.showToast("开始下载");
                                    }
                                }

                                @Override
                                public void onAdShow(TTFeedAd ad) {
                                    Log.i("ttad", "artical-onAdShow: ");
                                    reportAdClick(5,0,1,0);
                                }
                            });
                }
            }
        }else if(list.get(position) instanceof NativeADDataRef){
            // NativeADDataRef binding: there is no SDK view registration, so click handling is a
            // plain OnClickListener on the parent layout. Only the title is set, and the source
            // and type views are left as inflated.
            NativeADDataRef ad = (NativeADDataRef)list.get(position);
            String title = ""+ad.getTitle();
            // Only the two types that getItemViewType gives for this class are handled; both are
            // always one of them.
            if(type == typeAdThreeAlt){
                adThreeAltHolder.title.setText(title);
                if(ad.getImgList() != null && ad.getImgList().size() > 0){
                    if(ad.getImgList().size() >= 3){
                        Glide.with(context)
                                .load(""+ad.getImgList().get(0))
                                .asBitmap()
                                .into(adThreeAltHolder.image1);
                        Glide.with(context)
                                .load(""+ad.getImgList().get(1))
                                .asBitmap()
                                .into(adThreeAltHolder.image2);
                        Glide.with(context)
                                .load(""+ad.getImgList().get(2))
                                .asBitmap()
                                .into(adThreeAltHolder.image3);
                    }else if(ad.getImgList().size() == 2){
                        Glide.with(context)
                                .load(""+ad.getImgList().get(0))
                                .asBitmap()
                                .into(adThreeAltHolder.image1);
                        Glide.with(context)
                                .load(""+ad.getImgList().get(1))
                                .asBitmap()
                                .into(adThreeAltHolder.image2);
                    }else if(ad.getImgList().size() == 1){
                        Glide.with(context)
                                .load(""+ad.getImgList().get(0))
                                .asBitmap()
                                .into(adThreeAltHolder.image1);
                    }
                }
                // A new listener replaces the previous one on each bind, so the recycled row
                // always acts on the ad now bound to it.
                adThreeAltHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports adType 1 (this ad source), image model 2 and action 1, then
                        // calls the SDK's exposure and click methods in that order. In this
                        // adapter the exposure call for these ads happens only inside the click
                        // handler.
                        reportAdClick(1,2,1,1);
                        ad.onExposured(v);
                        ad.onClicked(v);
                    }
                });

            }else if(type == typeAdBigAlt){
                adBigAltHolder.title.setText(title);
                // The big layout uses the ad's single image URL; a null URL skips the load and
                // leaves the previous image in place.
                if(ad.getImgUrl() != null){
                    Glide.with(context)
                            .load(""+ad.getImgUrl())
                            .asBitmap()
                            .into(adBigAltHolder.image);
                }
                adBigAltHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same report as the three-image case but with image model 0 for the big
                        // layout.
                        reportAdClick(1,0,1,1);
                        ad.onExposured(v);
                        ad.onClicked(v);
                    }
                });
            }
        }else if(list.get(position) instanceof NativeMediaADData){
            // Media ad binding. Titles and descriptions are set first, then click handling, the
            // download button label, exposure, and finally the poster or video state based on the
            // ad's pattern type.
            final NativeMediaADData mediaAd = (NativeMediaADData)list.get(position);
            // 填充广告元素
            gdtHolder.titleText.setText("" + mediaAd.getTitle());
            // Both text fields go through "" so nulls appear as "null".
            gdtHolder.descText.setText("" + mediaAd.getDesc());

            // view here is either the recycled convertView or the one just inflated, and a click
            // anywhere on it is passed to the ad's onClicked.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaAd.onClicked(v);
                    }
                });
            }else {
                gdtHolder.adInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaAd.onClicked(v);
                    }
                });
                gdtHolder.loadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaAd.onClicked(v);
                    }
                });
                gdtHolder.descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaAd.onClicked(v);
                    }
                });
            }

            // The load icon starts hidden on every bind and only status 0 below shows it again, so
            // a recycled row does not keep the icon from another ad.
            gdtHolder.loadIcon.setVisibility(View.GONE);
            // Non-app ads always get the browse label "浏览". App ads get a label for each status
            // value, with the progress percentage for status 4, for example "37%" when getProgress
            // returns 37, and browse for any unlisted status. updateDownloadButton repeats this
            // same mapping.
            if (!mediaAd.isAPP()) {
                gdtHolder.downloadButton.setText("浏览");
            } else {
                switch (mediaAd.getAPPStatus()) {
                    case 0:
                        gdtHolder.loadIcon.setVisibility(View.VISIBLE);
                        gdtHolder.downloadButton.setText("立即下载");
                        break;
                    case 1:
                        gdtHolder.downloadButton.setText("马上启动");
                        break;
                    case 2:
                        gdtHolder.downloadButton.setText("立即更新");
                        break;
                    case 4:
                        gdtHolder.downloadButton.setText(mediaAd.getProgress() + "%");
                        break;
                    case 8:
                        gdtHolder.downloadButton.setText("马上安装");
                        break;
                    case 16:
                        gdtHolder.downloadButton.setText("下载失败，重新下载");
                        break;
                    default:
                        gdtHolder.downloadButton.setText("浏览");
                        break;
                }
            }
            // Exposure is sent on each bind, using the info area as the exposed view.
            mediaAd.onExposured(gdtHolder.adInfo);

            // Resets the video area to its idle state: media view hidden, poster and icon visible
            // at full opacity, play button hidden. The branches below then change only what
            // differs from this state, and the reset undoes the changes a previous ad left on a
            // recycled row.
            gdtHolder.mediaView.setVisibility(View.GONE);
            gdtHolder.gdtIcon.setVisibility(View.VISIBLE);
            gdtHolder.poster.setVisibility(View.VISIBLE);
            // The alpha must be reset because the mobile-network branch dims the poster to 0.85.
            gdtHolder.poster.setAlpha(1f);
            gdtHolder.playButton.setVisibility(View.GONE);

            // 普通视频广告，显示视频播放信息，并控制是否自动播放
            if (mediaAd.getAdPatternType() == 2 && mediaAd.isVideoLoaded()) {
                // A video already playing keeps playing in the media view; it is not bound again
                // and no new listener is set on it.
                if (mediaAd.isPlaying()) {
                    gdtHolder.mediaView.setVisibility(View.VISIBLE);
                    gdtHolder.poster.setVisibility(View.GONE);
                    gdtHolder.playButton.setVisibility(View.GONE);
                } else {
                    if (NetworkUtils.getNetworkType(context) == "WIFI") {
                        gdtHolder.mediaView.setVisibility(View.VISIBLE);
                        gdtHolder.poster.setVisibility(View.GONE);
                        mediaAd.bindView(gdtHolder.mediaView, true);
                        mediaAd.play();
                    } else { // 2G/3G/4G播放提示
                        // On the other network branch nothing plays until the play button is
                        // tapped; the poster is dimmed to hint that the video can be started.
                        gdtHolder.playButton.setVisibility(View.VISIBLE);
                        // setAlpha is available from API level 11 (HONEYCOMB), so older devices
                        // keep the poster at full opacity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            gdtHolder.poster.setAlpha(0.85f);
                        }
                        // Copied into a final local so the anonymous listener can capture it,
                        // because gdtHolder itself is not effectively final.
                        final GdtAdViewHolder finalGdtHolder = gdtHolder;
                        // The tap shows the media view, binds it, starts playback and turns the
                        // sound on, which the automatic path does not do.
                        gdtHolder.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalGdtHolder.mediaView.setVisibility(View.VISIBLE);
                                finalGdtHolder.poster.setVisibility(View.GONE);
                                finalGdtHolder.playButton.setVisibility(View.GONE);
                                mediaAd.bindView(finalGdtHolder.mediaView, true);
                                mediaAd.play();
                                mediaAd.setVolumeOn(true);
                            }
                        });
                    }

                    // The listener is set on each bind of a loaded video that is not playing.
                    // Apart from logging, its only effect is tying volume to full screen: sound on
                    // when entering full screen and off when leaving.
                    mediaAd.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoReady(long videoDuration) {
                            Log.i(TAG, "onVideoReady, video duration = " + videoDuration);
                        }

                        @Override
                        public void onVideoStart() {
                            Log.i(TAG, "onVideoStart");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.i(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.i(TAG, String.format("onVideoError, errorCode: %d, errorMsg: %s", error.getErrorCode(), error.getErrorMsg()));
                        }

                        @Override
                        public void onReplayButtonClicked() {
                            Log.i(TAG, "onReplayButtonClicked");
                        }

                        @Override
                        public void onADButtonClicked() {
                            Log.i(TAG, "onADButtonClicked");
                        }

                        @Override
                        public void onFullScreenChanged(boolean fullScreen) {
                            Log.i(TAG, "onFullScreenChanged, inFullScreen = " + fullScreen);
                            if (fullScreen) {
                                mediaAd.setVolumeOn(true);
                            } else {
                                mediaAd.setVolumeOn(false);
                            }
                        }
                    });
                }
            } else if (mediaAd.getAdPatternType() == 3){    // 图文广告可以显示 图片
                // Image-and-text ads show only the first image in the list. The placeholder covers
                // the time while the image loads, and the error image covers a failed load.
                if (mediaAd.getImgList() != null && mediaAd.getImgList().size() > 0) {
                    String imgUrl = mediaAd.getImgList().get(0);
                    Logger.i(TAG, "imgUrl = " + imgUrl);
                    gdtHolder.poster.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imgUrl)
                            .asBitmap()
                            .placeholder(R.drawable.ico_image_load_default)
                            .error(R.drawable.ico_image_load_default)
                            .into(gdtHolder.poster);
                }
            } else {
                // Every other pattern, and any video not loaded yet, shows the single image URL as
                // a poster with the same placeholder and error images.
                gdtHolder.poster.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(mediaAd.getImgUrl())
                        .asBitmap()
                        .placeholder(R.drawable.ico_image_load_default)
                        .error(R.drawable.ico_image_load_default)
                        .into(gdtHolder.poster);
            }
        }else if(list.get(position) instanceof ArtListResponseEntity.TopFloatBean){
            // Top banner binding. Each text and its colour come from the bean's nested fields, so
            // any missing nested object in the chain throws here.
            ArtListResponseEntity.TopFloatBean bean = (ArtListResponseEntity.TopFloatBean)list.get(position);

            Glide.with(context)
                    .load(bean.getPicUrl())
                    .asBitmap()
                    .into(topShowHolder.face);

            // The "" prefix turns a null value into "null" but does not protect the getter chain
            // itself.
            String title = ""+bean.getExpand().getTitle().getValue();
            String price = ""+bean.getIncome().getPrice().getValue();
            String unit = ""+bean.getIncome().getUnit().getValue();

            // A bold flag of exactly "1" wraps the price in bold tags. In both cases the title,
            // price and unit each get their own colour from the bean, for example title colour
            // "#333333" and price colour "#ff0000" produce two font tags with those colours.
            if(bean.getIncome().getPrice().getBold().equals("1")){
                String html = "<font color='"+bean.getExpand().getTitle().getColor()+"'>" + title + "</font>" + "<b><font color = '"+bean.getIncome().getPrice().getColor()+"'>" + price + "</font></b>" + "<font color='"+bean.getIncome().getUnit().getColor()+"'>" + unit + "</font>";
                topShowHolder.title.setText(Html.fromHtml(html));
            }else{
                String html = "<font color='"+bean.getExpand().getTitle().getColor()+"'>" + title + "</font>" + "<font color = '"+bean.getIncome().getPrice().getColor()+"'>" + price + "</font>" + "<font color='"+bean.getIncome().getUnit().getColor()+"'>" + unit + "</font>";
                topShowHolder.title.setText(Html.fromHtml(html));
            }

            // The time and the article-name line are also coloured through HTML; the name and
            // visit count share one colour and are separated by four spaces.
            topShowHolder.time.setText(Html.fromHtml("<font color='"+bean.getExpand().getTime().getColor()+"'>" + bean.getExpand().getTime().getValue() + "</font>"));
            topShowHolder.smallTitle.setText(Html.fromHtml("<font color='"+bean.getExpand().getArtName().getColor()+"'>" + bean.getExpand().getArtName().getValue() + "    " + bean.getExpand().getVisits().getValue() + "</font>"));
        }
        return view;
    }

    /**
     * Sends one ad report to the server. The four ints are copied unchanged into the request:
     * adType (5 or 1 in this file, by ad source), imageModel (0 big, 1 small, 2 three-image),
     * adPos (always 1 here) and adAction (1 click, 0 show). It is fire-and-forget: the callbacks
     * only log, and the result is not retried or returned.
     */
    private void reportAdClick(int adType, int imageModel, int adPos, int adAction){
        Log.i(TAG, "requestAdClickUpload: 广告上报-文章-头条");
        // The stored login name is used as the openid; with no stored value the request carries an
        // empty openid.
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name","");
        AdUploadRequest request = new AdUploadRequest();
        request.setAd_action(adAction);
        request.setAd_pos(adPos);
        request.setAd_type(adType);
        request.setImage_model(imageModel);
        request.setOpenid(openid);
        // The ad fields go inside a wrapper that also carries the app version name; Gson turns the
        // whole wrapper into JSON for the body.
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setVersion(AppUtil.getVersionName());
        entity.setPars(request);
        String requestJson = new Gson().toJson(entity);
        // The request is a form post to the common app endpoint; the opttype value selects the ad
        // report operation and jdata holds the JSON from above.
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "AD_TOTAL");
        params.addBodyParameter("jdata", requestJson);
        // HttpHelper runs the post and calls back later, so this method returns before the server
        // responds.
        HttpHelper.getInstance().postRequest(params,new HttpHelper.ResponseCallback(){

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                Log.i(TAG, "onFailed: 广告上报失败" + adAction);
            }


            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: 广告上报成功" + adAction);
            }

        });

    }

    /**
     * Replaces all media ads in the list. It first removes every NativeMediaADData, then inserts
     * ads.get(i) at positions.get(i) in order, so each position is read against the list as it
     * stands after the earlier inserts. Pairs stop at the shorter of the two lists.
     */
    public void insertAds(List<Integer> positions, List<NativeMediaADData> ads) {
        // Removing through the iterator avoids ConcurrentModificationException, which a remove
        // call on the list inside a for-each loop would throw.
        Iterator<Object> itr = list.iterator();
        while (itr.hasNext()) {
            Object o = itr.next();
            if (o instanceof NativeMediaADData) {
                itr.remove();
            }
        }
        for (int i = 0; (i < positions.size()) && (i < ads.size()); i++) {
            // A position is skipped when it is negative or past the end; list.size() itself is
            // allowed and appends. Example: a 5-row list with positions [2, 9] and two ads puts
            // the first ad at index 2, giving 6 rows, and drops the second because 9 > 6.
            if ((positions.get(i) >= 0) && (positions.get(i) <= list.size())) {
                list.add(positions.get(i), ads.get(i));
            }
        }
        // Tells the ListView to re-query counts and types, since rows have shifted.
        notifyDataSetChanged();
    }

    /**
     * True only when the element at pos is a media ad. Positions at or past the end give false, so
     * a visible range that runs past the data is tolerated. The position must not be negative.
     */
    public boolean isAdAt(int pos) {
        // The callers clamp the start of their range to 0 and only this upper bound is checked
        // here.
        if (pos >= list.size()) {
            return false;
        } else {
            return (list.get(pos) instanceof NativeMediaADData);
        }
    }

    /**
     * Passes the scroll position to each loaded video media ad in the visible range so the SDK can
     * decide on playback. The range starts one row before the first visible position and ends at
     * the last visible one, inclusive. Example: first visible 0 and last visible 6 give positions
     * 0 to 6.
     */
    public void playVisibleVideos() {
        // One row before the first visible position is included, then clamped to 0 below.
        int startPos = mListView.getFirstVisiblePosition() - 1;
        int endPos = mListView.getLastVisiblePosition();
        if (startPos < 0) {
            startPos = 0;
        }
        for (int i = startPos; i <= endPos; i++) {
            if (isAdAt(i)) {
                // Only loaded video ads (pattern type 2) get onScroll; image ads in range are
                // skipped.
                if ((((NativeMediaADData) list.get(i)).getAdPatternType() == 2) && ((NativeMediaADData) list.get(i)).isVideoLoaded()) {
                    ((NativeMediaADData) list.get(i)).onScroll(i, mListView);
                }
            }
        }
    }

    /**
     * Resumes every video-pattern media ad in the same widened visible range, whether or not its
     * video has loaded.
     */
    public void resumeVisibleAds() {
        int startPos = mListView.getFirstVisiblePosition() - 1;
        int endPos = mListView.getLastVisiblePosition();
        if (startPos < 0) {
            startPos = 0;
        }
        for (int i = startPos; i <= endPos; i++) {
            if (isAdAt(i)) {
                if (((NativeMediaADData) list.get(i)).getAdPatternType() == 2) {
                    ((NativeMediaADData) list.get(i)).resume();
                }
            }
        }
    }

    /**
     * Stops every video-pattern media ad in the widened visible range; ads that have scrolled
     * further away are not touched.
     */
    public void stopVisibleAds() {
        int startPos = mListView.getFirstVisiblePosition() - 1;
        int endPos = mListView.getLastVisiblePosition();
        if (startPos < 0) {
            startPos = 0;
        }
        for (int i = startPos; i <= endPos; i++) {
            if (isAdAt(i)) {
                if (((NativeMediaADData) list.get(i)).getAdPatternType() == 2) {
                    ((NativeMediaADData) list.get(i)).stop();
                }
            }
        }
    }

    /**
     * Calls destroy on each ad in the list given to setNativeAds. Does nothing if setNativeAds was
     * never called; ads only placed into rows through insertAds are not covered.
     */
    public void destroyAds() {
        if (nativeAds != null) {
            for (int i = 0; i < nativeAds.size(); i++) {
                nativeAds.get(i).destroy();
            }
        }
    }

    /**
     * Refreshes the download label and load icon of the row showing the given ad, without a full
     * notifyDataSetChanged. It searches the widened visible range for an element equal to data and
     * rewrites only that row's holder, using the same status-to-label mapping as getView.
     */
    public void updateDownloadButton(NativeMediaADData data){
        // firstPos stays unclamped because it is also used to work out the child index below; only
        // the loop start is clamped.
        int firstPos = mListView.getFirstVisiblePosition() - 1;
        int endPos = mListView.getLastVisiblePosition();
        int startPos = firstPos < 0 ? 0 : firstPos;
        for (int i = startPos; i <= endPos; i++) {
            if (isAdAt(i)) {
                // Matched with equals against the list element, so the ad passed in must be the
                // same object stored in the list, or one equal to it.
                if (list.get(i).equals(data)) {
                    // child index is taken relative to the unclamped start position
                    View view = mListView.getChildAt(i - firstPos);
                    // The tag check guards against a child that is not a media ad row; if no child
                    // exists at that index or its tag is another holder, nothing changes.
                    if(view != null && view.getTag() instanceof GdtAdViewHolder){
                        GdtAdViewHolder gdtHolder = (GdtAdViewHolder)view.getTag();
                        // Hidden first, as in getView, so only status 0 shows the load icon.
                        gdtHolder.loadIcon.setVisibility(View.GONE);
                        if (!data.isAPP()) {
                            gdtHolder.downloadButton.setText("浏览");
                        } else {
                            switch (data.getAPPStatus()) {
                                case 0:
                                    gdtHolder.loadIcon.setVisibility(View.VISIBLE);
                                    gdtHolder.downloadButton.setText("立即下载");
                                    break;
                                case 1:
                                    gdtHolder.downloadButton.setText("马上启动");
                                    break;
                                case 2:
                                    gdtHolder.downloadButton.setText("立即更新");
                                    break;
                                case 4:
                                    gdtHolder.downloadButton.setText(data.getProgress() + "%");
                                    break;
                                case 8:
                                    gdtHolder.downloadButton.setText("马上安装");
                                    break;
                                case 16:
                                    gdtHolder.downloadButton.setText("下载失败，重新下载");
                                    break;
                                default:
                                    gdtHolder.downloadButton.setText("浏览");
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
