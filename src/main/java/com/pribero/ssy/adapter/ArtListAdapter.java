/*
 * Backs a ListView that mixes article rows, a read-position marker and three kinds of native ad
 * rows, choosing each row's layout from the runtime class of the list element. getItemViewType
 * maps every element to one of five view types. getView either inflates a row or reuses a recycled
 * one whose holder sits in the view tag, then binds it according to the element's class.
 * insertMediaAds splices video ads into the shared list. handleVideoScroll, resumeVisibleVideos,
 * stopVisibleVideos and refreshAdState walk the visible rows of the ListView given to setListView,
 * so that setter must be called first. Impressions and clicks of two ad kinds are reported to the
 * server through uploadAdClick.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.holder.AdViewHolder;
import com.pribero.ssy.adapter.holder.GdtAdViewHolder;
import com.pribero.ssy.adapter.holder.ReadPosHolder;
import com.pribero.ssy.adapter.holder.VideoViewHolder;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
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

import com.google.gson.Gson;

/**
 * The adapter keeps the caller's list object itself rather than a copy, so insertMediaAds changes
 * the caller's list too and every getView reads its current contents.
 */
public class ArtListAdapter extends BaseAdapter {
    private List<Object> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * ListView recycling needs view type ids in the range 0 to getViewTypeCount()-1; the five
     * values 0 through 4 fill that range exactly, and the numbering need not follow declaration
     * order.
     */
    private final int TYPE_VIDEO = 0;
    private final int TYPE_READ_POS = 1;
    private final int TYPE_NATIVE_AD = 2;
    private final int TYPE_GDT_MEDIA = 4;
    private final int TYPE_TT_AD = 3;
    /**
     * Video ad objects handed in by setMediaAds; only destroyMediaAds reads this list, and it is
     * kept apart from the ads actually spliced into list.
     */
    private List<NativeMediaADData> mMediaAds; //多ADModel
    /**
     * Every method that walks visible rows dereferences this without a null check, so setListView
     * must run before any of them.
     */
    private ListView mListView;
    private final String TAG = "ZQArtListAdapter";

    public ArtListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        // The inflater is taken once from the context and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public void setMediaAds(List<NativeMediaADData> ads) {
        mMediaAds = ads;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct ids getItemViewType can return, otherwise the recycler
        // could hand back a row built for another layout.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, so an element matching more than one class gets the first
        // matching type. Any other element falls back to BaseAdapter's default of 0, which
        // inflates the article layout, but getView then leaves it unbound because none of its
        // class branches match.
        if (this.list.get(position) instanceof ArtListResponseEntity.DatasBean) {
            return TYPE_VIDEO;
        } else if (this.list.get(position) instanceof EmptyBean) {
            return TYPE_READ_POS;
        } else if (this.list.get(position) instanceof TTFeedAd) {
            return TYPE_TT_AD;
        } else if (this.list.get(position) instanceof NativeADDataRef) {
            return TYPE_NATIVE_AD;
        } else if (this.list.get(position) instanceof NativeMediaADData) {
            return TYPE_GDT_MEDIA;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null list reads as empty here, although getItem and getView still assume a non-null
        // list.
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever insertMediaAds adds or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Works in two phases: first obtain a row and its holder for the type, then fill the
        // holder from the element. A recycled convertView is assumed to have been built for the
        // same type, which ListView guarantees because getItemViewType and getViewTypeCount agree.
        int type = getItemViewType(position);
        VideoViewHolder videoViewHolder = null;
        ReadPosHolder readPosHolder = null;
        AdViewHolder adHolder = null;
        AdViewHolder ttAdHolder = null;
        GdtAdViewHolder gdtHolder = null;
        View view = null;
        // Each new row stores its holder as the view tag, so later recycles skip the findViewById
        // lookups.
        if (convertView == null) {
            //初始化
            switch (type) {
                case TYPE_VIDEO:

                    // Passing the parent with attachToRoot false keeps the parent's layout params
                    // without adding the view; ListView adds it itself.
                    view = inflater.inflate(R.layout.item_video_list_layout, parent, false);
                    videoViewHolder = new VideoViewHolder();
                    videoViewHolder.parent = (LinearLayout) view.findViewById(R.id.item_video_parent);
                    videoViewHolder.thumb = (ImageView) view.findViewById(R.id.item_video_thumb);
                    videoViewHolder.title = (TextView) view.findViewById(R.id.item_video_title);
                    videoViewHolder.playNum = (TextView) view.findViewById(R.id.item_video_play_num);
                    videoViewHolder.playTime = (TextView) view.findViewById(R.id.item_video_play_time);
                    videoViewHolder.playTypeName = (TextView) view.findViewById(R.id.item_video_play_type_name);
                    videoViewHolder.playPrice = (TextView) view.findViewById(R.id.item_video_play_price);
                    view.setTag(videoViewHolder);
                    break;
                case TYPE_READ_POS:
                    view = inflater.inflate(R.layout.item_up_read_pos_layout, parent, false);
                    // The read-position row has no bound data; its holder only fills the tag.
                    view.setTag(new ReadPosHolder());
                    break;
                case TYPE_NATIVE_AD:
                    view = inflater.inflate(R.layout.item_video_ad_list_layout, parent, false);
                    adHolder = new AdViewHolder();
                    adHolder.title = (TextView) view.findViewById(R.id.item_video_ad_title);
                    adHolder.thumb = (ImageView) view.findViewById(R.id.item_video_ad_thumb);
                    adHolder.source = (TextView) view.findViewById(R.id.item_video_ad_source);
                    adHolder.parent = (LinearLayout) view.findViewById(R.id.item_video_ad_parent);
                    view.setTag(adHolder);
                    break;
                case TYPE_TT_AD:
                    // TTFeedAd rows use the same layout and holder class as NativeADDataRef rows
                    // but keep their own view type, so recycled rows are never swapped between the
                    // two ad kinds.
                    view = inflater.inflate(R.layout.item_video_ad_list_layout, parent, false);
                    ttAdHolder = new AdViewHolder();
                    ttAdHolder.title = (TextView) view.findViewById(R.id.item_video_ad_title);
                    ttAdHolder.thumb = (ImageView) view.findViewById(R.id.item_video_ad_thumb);
                    ttAdHolder.source = (TextView) view.findViewById(R.id.item_video_ad_source);
                    ttAdHolder.parent = (LinearLayout) view.findViewById(R.id.item_video_ad_parent);
                    view.setTag(ttAdHolder);
                    break;
                case TYPE_GDT_MEDIA:
                    view = inflater.inflate(R.layout.item_gdt_video_list_ad, parent, false);
                    gdtHolder = new GdtAdViewHolder();
                    gdtHolder.mediaView = (MediaView) view.findViewById(R.id.gdt_media_view);
                    gdtHolder.adInfo = (RelativeLayout) view.findViewById(R.id.ad_info);
                    gdtHolder.loadIcon = (ImageView) view.findViewById(R.id.iv_load);
                    gdtHolder.poster = (ImageView) view.findViewById(R.id.img_poster);
                    gdtHolder.titleText = (TextView) view.findViewById(R.id.text_title);
                    gdtHolder.descText = (TextView) view.findViewById(R.id.text_desc);
                    gdtHolder.gdtIcon = (ImageView) view.findViewById(R.id.iv_gdt_icn);
                    gdtHolder.downloadButton = (TextView) view.findViewById(R.id.btn_download);
                    gdtHolder.playButton = (Button) view.findViewById(R.id.btn_play);
                    view.setTag(gdtHolder);
                    break;

            }
        } else {
            switch (type) {
                case TYPE_VIDEO:
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                case TYPE_READ_POS:
                    readPosHolder = (ReadPosHolder) convertView.getTag();
                    view = convertView;
                    break;
                case TYPE_NATIVE_AD:
                    adHolder = (AdViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                case TYPE_TT_AD:
                    ttAdHolder = (AdViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                case TYPE_GDT_MEDIA:
                    gdtHolder = (GdtAdViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                // Unreachable for the five types getItemViewType returns; it still keeps view
                // non-null.
                default:
                    view = convertView;
                    break;
            }

        }

        // Binding dispatches on the element's class and then on the type found above, so each
        // holder used in a branch is the one set for that type.
        if (this.list.get(position) instanceof ArtListResponseEntity.DatasBean) {
            final ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean) this.list.get(position);
            switch (type) {
                case TYPE_VIDEO:
                    // String concatenation turns a null field into the text "null" instead of
                    // throwing.
                    videoViewHolder.title.setText("" + bean.getArt_title());
                    videoViewHolder.playTypeName.setText("" + bean.getArt_typename());
                    videoViewHolder.playNum.setText(bean.getVistts() + "次播放");
                    videoViewHolder.playTime.setText(bean.getDuration() + "");
                    // VIP users see no price. For others a price string of exactly "0" also hides
                    // it, and any other value is shown as description, price and unit in orange,
                    // with the price in bold red when getBold() is 1.
                    if (StringUtil.isVip()) {
                        videoViewHolder.playPrice.setText("");
                    } else {
                        if (!bean.getRead_price().equals("0")) {
                            if (bean.getBold() == 1) {
                                String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<b><font color='#ff0000'>" + bean.getRead_price()+ "</font></b>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                                videoViewHolder.playPrice.setText(Html.fromHtml(html));
                            } else {
                                String html = "<font color='#fc852d'>" + bean.getRead_desc() + "</font>" + "<font color='#fc852d'>" + bean.getRead_price() + "</font>" + "<font color='#fc852d'>" + bean.getRead_unit() + "</font>";
                                videoViewHolder.playPrice.setText(Html.fromHtml(html));
                            }

                        } else {
                            videoViewHolder.playPrice.setText("");
                        }
                    }
                    // Glide loads the thumbnail asynchronously into the recycled ImageView,
                    // replacing what the row showed before.
                    Glide.with(context).load(bean.getArt_pic() + "").into(videoViewHolder.thumb);
                    break;
                case TYPE_READ_POS:
                    break;
            }
        } else if (this.list.get(position) instanceof NativeMediaADData) {
            final NativeMediaADData mediaAd = (NativeMediaADData) this.list.get(position);
            switch (type) {
                case TYPE_GDT_MEDIA:
                    gdtHolder.titleText.setText(mediaAd.getTitle());
                    gdtHolder.descText.setText(mediaAd.getDesc());
                    // The whole row forwards clicks to the ad SDK.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaAd.onClicked(v);
                        }
                    });
                    Log.e(TAG, "getView: " + mediaAd.getTitle() + mediaAd.getImgUrl());

                    // Every visibility below is reset on each bind because the row may be recycled
                    // from another video ad in a different play state.
                    gdtHolder.loadIcon.setVisibility(View.GONE);
                    if (!mediaAd.isAPP()) {
                        gdtHolder.downloadButton.setText("浏览");
                    } else {
                        // The app status picks the button label. Status 0 also shows the load
                        // icon, status 4 shows the download progress as a percentage, and unknown
                        // statuses get the same label as non-app ads. refreshAdState repeats this
                        // mapping, so change both together.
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
                        }
                    }
                    Glide.with(context).load(mediaAd.getImgUrl()).asBitmap().into(gdtHolder.poster);
                    // Exposure is reported on every bind of the row, including rebinds after
                    // scrolling back.
                    mediaAd.onExposured(gdtHolder.adInfo);
                    gdtHolder.mediaView.setVisibility(View.GONE);
                    gdtHolder.gdtIcon.setVisibility(View.VISIBLE);
                    gdtHolder.poster.setVisibility(View.VISIBLE);
                    gdtHolder.poster.setAlpha(1f);
                    gdtHolder.playButton.setVisibility(View.GONE);
                    // 2 为视频广告
                    if (mediaAd.getAdPatternType() == 2 && mediaAd.isVideoLoaded()) {
                        // Only a loaded video ad switches from poster to MediaView. An ad that is
                        // already playing keeps its media view visible. Otherwise, on Wi-Fi it is
                        // bound and started at once, and on other networks a play button waits for
                        // the user.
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
                            } else {
                                gdtHolder.playButton.setVisibility(View.VISIBLE);
                                // View.setAlpha only exists from API 11, hence the check. The
                                // poster is dimmed to mark the tap-to-play state.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    gdtHolder.poster.setAlpha(0.85f);
                                }
                                // Copied to a final local so the click listener can reach this
                                // row's holder.
                                final GdtAdViewHolder holder = gdtHolder;
                                gdtHolder.playButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.mediaView.setVisibility(View.VISIBLE);
                                        holder.poster.setVisibility(View.GONE);
                                        holder.playButton.setVisibility(View.GONE);
                                        mediaAd.bindView(holder.mediaView, true);
                                        mediaAd.play();
                                        // Playback started by the user turns sound on, unlike the
                                        // Wi-Fi autoplay path.
                                        mediaAd.setVolumeOn(true);
                                    }
                                });
                            }

                            // Set only on the path where the ad is not yet playing. Apart from
                            // logging, the listener turns sound on when entering full screen and
                            // off when leaving it.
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
                                    Log.i(TAG, String.format("onVideoError, errorCode: %d, errorMsg: %s",
                                            error.getErrorCode(), error.getErrorMsg()));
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

                    } else {
                        if (mediaAd.getImgUrl() != null && !mediaAd.getImgUrl().equals("")) {
                            gdtHolder.poster.setVisibility(View.VISIBLE);
                        } else {
                            gdtHolder.poster.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        } else if (this.list.get(position) instanceof TTFeedAd) {
            final TTFeedAd ad = (TTFeedAd) this.list.get(position);
            // The whole row serves as both the click view and the creative view of the feed ad.
            String title = "" + ad.getTitle();
            String source = "" + ad.getSource();
            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(view);
            switch (type) {
                case TYPE_TT_AD:
                    ttAdHolder.title.setText(title);
                    ttAdHolder.source.setText(source);
                    if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                        String imgUrl = "" + ad.getImageList().get(0).getImageUrl();
                        Glide.with(context).load(imgUrl).asBitmap().into(ttAdHolder.thumb);
                    }
                    break;
            }
            // Registration runs on every bind, outside the type switch, so a recycled row is
            // registered again for whichever ad it now shows.
            ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTFeedAd ad) {
                    Log.i("ttad", "artical-onAdClicked: = " + ad.getInteractionType());

                }

                @Override
                public void onAdCreativeClick(View view, TTFeedAd ad) {
                    Log.i("ttad", "artical-onAdCreativeClick: ");
                    // Reports ad type 5, image model 0, position 1 and action 1, which the upload
                    // doc names as a click. Interaction type 4 is handled as a download ad and
                    // gets a toast.
                    uploadAdClick(5, 0, 1, 1);
                    // 4 为下载类广告
                    if (ad != null && ad.getInteractionType() == 4) {
                        AppUtil.showToast("开始下载");
                    }
                }

                @Override
                public void onAdShow(TTFeedAd ad) {
                    Log.i("ttad", "artical-onAdShow: ");
                    // The same report with action 0 records an impression each time the SDK
                    // signals a show.
                    uploadAdClick(5, 0, 1, 0);
                }
            });
        } else if (this.list.get(position) instanceof NativeADDataRef) {
            final NativeADDataRef refAd = (NativeADDataRef) this.list.get(position);
            switch (type) {
                case TYPE_NATIVE_AD:
                    String title = "" + refAd.getTitle();
                    adHolder.title.setText(title);
                    // Only a null URL skips loading; the empty-string prefix just turns the value
                    // into a string.
                    if (refAd.getImgUrl() != null) {
                        Glide.with(context).load("" + refAd.getImgUrl()).asBitmap().into(adHolder.thumb);
                    }
                    // A click first reports ad type 1 to the server, then tells the SDK about the
                    // exposure and then the click. For this ad kind, exposure is sent only on
                    // click.
                    adHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadAdClick(1, 0, 1, 1);
                            refAd.onExposured(v);
                            refAd.onClicked(v);
                        }
                    });
                    break;
            }
        }
        return view;
    }

    /**
     * 广告数据上报
     * 广告动作: 0:展示,1:点击
     */
    private void uploadAdClick(int adType, int imageModel, int adPos, int adAction) {
        // Builds the report: the ad fields go into an AdUploadRequest, which is wrapped with the
        // app version in a BaseRequestEntity. Gson serializes that into the jdata field of a form
        // POST tagged with opttype AD_TOTAL.
        Log.i(TAG, "requestAdClickUpload: 广告上报-文章-头条");
        // Falls back to an empty openid when no user name is stored, so the report is still sent.
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");

        AdUploadRequest adUploadRequest = new AdUploadRequest();
        adUploadRequest.setAd_action(adAction);
        adUploadRequest.setAd_pos(adPos);
        adUploadRequest.setAd_type(adType);
        adUploadRequest.setImage_model(imageModel);
        adUploadRequest.setOpenid(openid);

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        baseRequestEntity.setPars(adUploadRequest);
        Gson jsonConverter = new Gson();
        String requestInfo = jsonConverter.toJson(baseRequestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "your_app_sign");
        params.addBodyParameter("opttype", "AD_TOTAL");
        params.addBodyParameter("jdata", requestInfo);

        // The callbacks only log, so a failed report is dropped with no retry. adAction is
        // captured by the anonymous class and must stay effectively final.
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: 广告上报成功" + adAction);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG, "onFailed: 广告上报失败" + adAction);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 添加广点通广告
     */
    public void insertMediaAds(List<Integer> positions, List<NativeMediaADData> ads) {
        // Removes video ads inserted earlier, so calling this again replaces them instead of
        // piling up duplicates.
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof NativeMediaADData) {
                iterator.remove();
            }
        }
        // Pairs positions and ads by index and stops at the shorter list. Each position indexes
        // the list as it grows. Example: with ten content rows, positions [2, 5] and ads [a, b], a
        // lands at index 2 and b at index 5 of the eleven-row list, with three content rows
        // between them. Ascending positions therefore name final indices.
        for (int i = 0; i < positions.size() && i < ads.size(); i++) {
            // A position equal to the current size appends. For a negative or larger position, the
            // paired ad is dropped.
            if (positions.get(i) >= 0 && positions.get(i) <= list.size()) {
                list.add(positions.get(i), ads.get(i));
            }
        }
        // Rows were added and removed outside getView, so the ListView must be told to rebind.
        notifyDataSetChanged();

    }

    /**
     * 指定位置是否为广点通视频广告
     */
    public boolean isMediaAdAt(int position) {
        // Guards only against positions past the end; negative positions are not checked, so
        // callers clamp their start to 0.
        if (position >= list.size()) {
            return false;
        }
        return list.get(position) instanceof NativeMediaADData;
    }

    public void handleVideoScroll() {
        // Visits from one row above the first visible position, clamped to 0, through the last
        // visible position. For example, first 3 and last 7 visit indices 2 to 7.
        int start = mListView.getFirstVisiblePosition() - 1;
        int end = mListView.getLastVisiblePosition();
        start = (start >= 0) ? start : 0;
        for (int i = start; i <= end; i++) {
            // Only video ads that are loaded receive the scroll callback, with their list index
            // and the ListView.
            if (isMediaAdAt(i) && ((NativeMediaADData) list.get(i)).isVideoAD() && ((NativeMediaADData) list.get(i)).isVideoLoaded()) {
                ((NativeMediaADData) list.get(i)).onScroll(i, mListView);
            }
        }
    }

    public void resumeVisibleVideos() {
        int start = mListView.getFirstVisiblePosition() - 1;
        int end = mListView.getLastVisiblePosition();
        start = (start >= 0) ? start : 0;
        for (int i = start; i <= end; i++) {
            // Unlike handleVideoScroll, this does not require the video to be loaded.
            if (isMediaAdAt(i) && ((NativeMediaADData) list.get(i)).isVideoAD()) {
                ((NativeMediaADData) list.get(i)).resume();
            }
        }

    }

    public void stopVisibleVideos() {
        int start = mListView.getFirstVisiblePosition() - 1;
        int end = mListView.getLastVisiblePosition();
        start = (start >= 0) ? start : 0;
        for (int i = start; i <= end; i++) {
            if (isMediaAdAt(i) && ((NativeMediaADData) list.get(i)).isVideoAD()) {
                ((NativeMediaADData) list.get(i)).stop();
            }
        }
    }

    public void destroyMediaAds() {
        // Destroys only the ads given to setMediaAds, not every ad in the list, and does nothing
        // if setMediaAds was never called.
        if (mMediaAds != null) {
            for (int i = 0; i < mMediaAds.size(); i++) {
                mMediaAds.get(i).destroy();
            }
        }
    }

    /**
     * Updates in place the download button of the visible row showing ad, for example when its app
     * status changes, without rebinding the whole list.
     */
    public void refreshAdState(NativeMediaADData ad) {
        int start = mListView.getFirstVisiblePosition() - 1;
        int end = mListView.getLastVisiblePosition();
        for (int i = (start >= 0) ? start : 0; i <= end; i++) {
            // Matches the visible list item equal to ad; only rows whose tag holds a
            // GdtAdViewHolder are changed.
            if (isMediaAdAt(i) && list.get(i).equals(ad)) {
                // The child index is the list index minus start, where start is one row above the
                // first visible position. getChildAt returns null outside the attached children,
                // and the null check skips those.
                View v = mListView.getChildAt(i - start);
                if (v != null && v.getTag() instanceof GdtAdViewHolder) {
                    GdtAdViewHolder holder = (GdtAdViewHolder) v.getTag();
                    holder.loadIcon.setVisibility(View.GONE);
                    if (!ad.isAPP()) {
                        holder.downloadButton.setText("浏览");
                    } else {
                        // Same label mapping as in getView; keep the two in step.
                        switch (ad.getAPPStatus()) {
                            case 0:
                                holder.loadIcon.setVisibility(View.VISIBLE);
                                holder.downloadButton.setText("立即下载");
                                break;
                            case 1:
                                holder.downloadButton.setText("马上启动");
                                break;
                            case 2:
                                holder.downloadButton.setText("立即更新");
                                break;
                            case 4:
                                holder.downloadButton.setText(ad.getProgress() + "%");
                                break;
                            case 8:
                                holder.downloadButton.setText("马上安装");
                                break;
                            case 16:
                                holder.downloadButton.setText("下载失败，重新下载");
                                break;
                            default:
                                holder.downloadButton.setText("浏览");
                        }
                    }
                }
            }
        }
    }
}
