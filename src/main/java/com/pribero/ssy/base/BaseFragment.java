/*
 * Three visibility sources feed one check: activity creation, the pager's user-visible hint, and
 * hide/show. The check does nothing until onActivityCreated has run initPrepare, because those
 * callbacks can arrive before the host activity exists. onCreate also builds the DownloadHelper
 * and, for subclasses that opt in, registers with EventBus; onDestroy undoes the registration.
 */
package com.pribero.ssy.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pribero.ssy.jsbridge.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's fragments. initPrepare and initData run once the host activity exists;
 * lazyLoad runs the first time the fragment is both prepared and visible (pager page or shown
 * tab), onInvisible each time it leaves the screen.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Built in onCreate from getContext(), so it is null before then.
     */
    protected DownloadHelper mDownloadManager = null;
    private boolean isPrepared = false;
    /**
     * Never reset, so lazyLoad runs at most once per instance even if the fragment is hidden and
     * shown again; onInvisible, by contrast, fires on every hide.
     */
    private boolean isLoaded = false;

    protected abstract void initData();

    protected void initPrepare() {
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
    }

    /**
     * Defaults to false, so EventBus registration is opt-in for each subclass.
     */
    public boolean isRegEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadManager = new DownloadHelper(getContext());
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (isRegEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
        // Set after initPrepare, so any visibility change raised inside initPrepare is dropped;
        // initData then runs with the flag already true.
        isPrepared = true;
        initData();
        // Replays the visibility that was dropped while unprepared: a fragment already shown gets
        // lazyLoad now, while one that is not shown gets onInvisible at creation.
        visibilityChanged(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged(!hidden);
    }

    private void visibilityChanged(boolean visible) {
        if (!isPrepared) {
            return;
        }
        if (!visible) {
            onInvisible();
        } else if (!isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks EventBus's own state rather than isRegEventBus, so any registration of this
        // fragment is undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
