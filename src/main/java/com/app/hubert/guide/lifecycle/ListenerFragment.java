/*
 * Forwards the framework fragment's start, stop, view-destroy and destroy callbacks to one
 * LifecycleListener, each after the superclass call, logging start and destroy. setListener must
 * run before the fragment starts, because every callback calls the listener field without a null
 * check.
 */
package com.app.hubert.guide.lifecycle;

import android.app.Fragment;

import com.app.hubert.guide.util.LogUtil;

/**
 * 管理一个内嵌Fragment，在内嵌Fragment内用于监听生命周期
 */
public class ListenerFragment extends Fragment {
    LifecycleListener listener;

    public void setListener(LifecycleListener l) {
        this.listener = l;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy: ");
        listener.onDestroy();
    }
}
