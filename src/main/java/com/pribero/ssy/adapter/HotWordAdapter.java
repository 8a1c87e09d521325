/*
 * Binds hot-word beans into item_search_hot_layout text cells. Taps on the word view report that
 * view and the position read at tap time.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.net.response.SearchHotResponseEntity;

import java.util.List;

/**
 * The hot search words; a tap reports the word's text view and position.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.Holder> {

    private final LayoutInflater inflater;
    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    private final List<SearchHotResponseEntity.DatasBean.HotwordBean> words;
    private ItemClickListener itemClickListener;

    public HotWordAdapter(Context context, List<SearchHotResponseEntity.DatasBean.HotwordBean> words) {
        this.inflater = LayoutInflater.from(context);
        this.words = words;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_search_hot_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The text is the bean's hot_word field.
        holder.word.setText(words.get(position).getHot_word());
        // Only the word view takes taps, and the listener field is read when the tap happens.
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position can be -1 for a row that is being removed.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, a null list gives 0 rows, and a list of 8 words gives 8.
        return words == null ? 0 : words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;

        Holder(View view) {
            super(view);
            word = (TextView) view.findViewById(R.id.item_search_hot_text);
        }
    }
}
