/*
 * Supplies pre-built channel fragments to a FragmentPagerAdapter. Page i uses fragments[i] and
 * channels[i], so both lists must be in the same order and channels must be at least as long as
 * fragments.
 */
package com.pribero.ssy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribero.ssy.net.response.ZQArticalTypeResponseEntity;

import java.util.List;

/**
 * One page per channel, titled with the channel name.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<ZQArticalTypeResponseEntity.DatasBean> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ZQArticalTypeResponseEntity.DatasBean> channels) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when no fragment for it is attached, and then
        // reuses that instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getArt_typename();
    }
}
