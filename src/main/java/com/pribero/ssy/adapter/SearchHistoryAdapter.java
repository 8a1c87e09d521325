/*
 * Binds saved search words into item_search_history_layout rows. The row and its delete icon share
 * one listener, so the receiver decides between searching and deleting by the view it gets.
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

import java.util.List;

/**
 * The saved search words; a tap on a row or on its delete icon reports that view and the position.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    private final LayoutInflater inflater;
    private final List<String> words;
    private ItemClickListener itemClickListener;

    public SearchHistoryAdapter(Context context, List<String> words) {
        this.inflater = LayoutInflater.from(context);
        this.words = words;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_search_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.word.setText(words.get(position));
        // One listener object serves both views, and itemClickListener is read at tap time.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        // The delete icon is clickable on its own, so a tap on it reports the icon view rather
        // than the row.
        holder.delete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // The words list is kept as given, so a caller that removes a word must notify before the
        // count changes show.
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final View delete;

        Holder(View view) {
            super(view);
            word = (TextView) view.findViewById(R.id.item_search_history_text);
            delete = view.findViewById(R.id.item_search_history_delete_image);
        }
    }
}
