/*
 * Binds centre-menu beans into item_mine_center_menu cells through MenuHolder. MenuHolder takes
 * the icon URL, title and listener as plain arguments rather than a bean, so BottomMenuAdapter can
 * share it.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribero.ssy.R;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.net.response.MineInfoResponseEntity.DatasBean.MenuBean.CenterBean;

import java.util.List;

/**
 * 我的 页面中间菜单（图标 + 标题的格子）；点击把 item_mine_menu_layout 与位置交给监听者。
 */
public class CenterMenuAdapter extends RecyclerView.Adapter<CenterMenuAdapter.MenuHolder> {

    private final Context context;
    private final List<CenterBean> menus;
    private ItemClickListener itemClickListener;

    public CenterMenuAdapter(Context context, List<CenterBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    /**
     * Rows that are already bound keep the listener they were bound with until they are bound
     * again.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_center_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        holder.bind(context, menus.get(position).getIcon(), menus.get(position).getTitle(), itemClickListener);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /** 一行菜单：图标、标题，整行可点。 */
    static class MenuHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;

        /**
         * Every layout given to this holder needs both ids, or icon and title come back null.
         */
        MenuHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_mine_menu_icon);
            title = (TextView) itemView.findViewById(R.id.item_mine_menu_title);
        }

        void bind(Context context, String iconUrl, String text, final ItemClickListener listener) {
            // ico_image_load_default shows while the icon loads, and loading into the same
            // ImageView replaces the earlier request of a recycled row.
            Glide.with(context).load(iconUrl).placeholder(R.drawable.ico_image_load_default).into(icon);
            title.setText(text);
            // getAdapterPosition is read at tap time, so it reflects later inserts and removals;
            // it can be NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
