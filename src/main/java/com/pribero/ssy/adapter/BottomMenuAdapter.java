/*
 * Binds the Mine page's bottom menu by reusing CenterMenuAdapter.MenuHolder for every row, so icon
 * loading and click reporting match the centre grid. Only the layout inflated per item type
 * differs.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pribero.ssy.R;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.net.response.MineInfoResponseEntity.DatasBean.MenuBean.BottomBean;

import java.util.List;

/**
 * 我的 页面底部菜单列表：type 为 "3" 的项用另一种行（上方留出分组间隔，id item_mine_menu_type3_parent），
 * 其余用 item_mine_menu_parent 行。
 */
public class BottomMenuAdapter extends RecyclerView.Adapter<CenterMenuAdapter.MenuHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_3 = 1;

    private final Context context;
    private final List<BottomBean> menus;
    private ItemClickListener itemClickListener;

    public BottomMenuAdapter(Context context, List<BottomBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "3" selects TYPE_3; a null or any other type gets the normal row.
        return "3".equals(menus.get(position).getType()) ? TYPE_3 : TYPE_NORMAL;
    }

    @Override
    public CenterMenuAdapter.MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain item_mine_menu_icon and item_mine_menu_title, because
        // MenuHolder looks these ids up.
        int layout = viewType == TYPE_3 ? R.layout.item_mine_bottom_menu_type3 : R.layout.item_mine_bottom_menu;
        return new CenterMenuAdapter.MenuHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CenterMenuAdapter.MenuHolder holder, int position) {
        // The listener is passed at bind time, so setting a new one affects only rows bound
        // afterwards.
        holder.bind(context, menus.get(position).getIcon(), menus.get(position).getTitle(), itemClickListener);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
