/*
 * Creates a BDFragmentContent for each ranking type from that type's id and name.
 */
package com.pribero.ssy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribero.ssy.activity.fragment.BDFragmentContent;
import com.pribero.ssy.net.response.ZQArticalTypeResponseEntity;

import java.util.List;

/**
 * One ranking page per type, titled with the type name.
 */
public class TypeTabAdapter extends FragmentPagerAdapter {

    private final List<ZQArticalTypeResponseEntity.DatasBean> types;

    public TypeTabAdapter(FragmentManager fm, List<ZQArticalTypeResponseEntity.DatasBean> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        // A page is built only when FragmentPagerAdapter has no fragment for that position.
        // Prefixing "" turns the id and name into strings, so a null name becomes "null".
        return BDFragmentContent.newInstance("" + types.get(position).getArt_typeid(), "" + types.get(position).getArt_typename());
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getArt_typename();
    }
}
