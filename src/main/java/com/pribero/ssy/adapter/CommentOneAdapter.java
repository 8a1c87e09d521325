/*
 * Binds each first-level comment into item_comment_one_layout: the avatar through Glide, the
 * formatted time, reply and like counts, and a like icon and colour chosen by isCommentUp. The
 * whole row and its like area share one click listener, so the receiver tells them apart by the
 * view it gets, and the position is read at tap time.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribero.ssy.R;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.net.response.ArticalCommentOneResponse;

import java.util.Date;
import java.util.List;

/**
 * First-level comment rows (avatar, name, text, time, likes, reply count); a tap on the row or on its like area
 * goes to the listener with the row's position.
 */
public class CommentOneAdapter extends RecyclerView.Adapter<CommentOneAdapter.Holder> {

    private Context context;
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list;
    private ItemClickListener listener;

    public CommentOneAdapter(Context context, List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_comment_one_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean = list.get(position);
        // ico_user_header_default shows while the avatar loads and stays there when the load
        // fails.
        Glide.with(context).load(bean.getUpic()).placeholder(R.drawable.ico_user_header_default)
                .error(R.drawable.ico_user_header_default).into(holder.header);
        holder.nick.setText(bean.getUname());
        holder.content.setText(bean.getContent());
        // intime is in seconds and Date takes milliseconds, and the 1000L keeps the product in
        // long math; for example, 1500000000 becomes 1500000000000 ms.
        holder.time.setText(StringUtil.formatTime(new Date(bean.getIntime() * 1000L)));
        // For example, allcomment 3 shows "3回复".
        holder.replies.setText(bean.getAllcomment() + "回复");
        // Appending "" makes text, because setText with an int would be read as a string resource
        // id.
        holder.likeNum.setText(bean.getAllup() + "");
        // Only exactly 1 counts as liked; 0 or any other value shows the unliked state.
        boolean liked = bean.getIsCommentUp() == 1;
        holder.likeImg.setImageResource(liked ? R.drawable.ico_dianzan : R.drawable.ico_default_dianzan);
        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // comment's like state.
        holder.likeNum.setTextColor(Color.parseColor(liked ? "#DC4B29" : "#949494"));
        // One listener serves the row and the like area, and listener is read at tap time, so it
        // can be set after binding.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.like.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView header, likeImg;
        TextView nick, content, time, replies, likeNum;
        View like;

        Holder(View v) {
            super(v);
            header = (ImageView) v.findViewById(R.id.item_user_comment_header);
            nick = (TextView) v.findViewById(R.id.item_user_comment_nick);
            content = (TextView) v.findViewById(R.id.item_user_comment_content);
            time = (TextView) v.findViewById(R.id.item_user_comment_time);
            replies = (TextView) v.findViewById(R.id.item_user_comment_replies);
            like = v.findViewById(R.id.ll_item_user_comment_dianzan);
            likeImg = (ImageView) v.findViewById(R.id.item_user_comment_dianzan_img);
            likeNum = (TextView) v.findViewById(R.id.item_user_comment_dianzan_num);
        }
    }
}
