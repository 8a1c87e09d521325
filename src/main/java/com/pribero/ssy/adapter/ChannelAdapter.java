/*
 * Fills item_channel_layout cells with channel name strings. Taps on the name view, not the whole
 * cell, reach the ItemClickListener with the position at tap time.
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
 * Channel names in the "more channels" grid; a tap reports the channel's position.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

    private final LayoutInflater inflater;
    private final List<String> titles;
    private ItemClickListener itemClickListener;

    public ChannelAdapter(Context context, List<String> titles) {
        // The inflater is built once from the context and reused for every cell.
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_channel_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(titles.get(position));
        // getAdapterPosition is read when the name is tapped, so the position stays right after
        // list changes and is -1 for a row being removed.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept as given, so changes the caller makes show up after a notify call.
        return titles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_channel_name);
        }
    }
}
