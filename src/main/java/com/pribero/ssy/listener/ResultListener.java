/*
 * Three callbacks a caller receives as something it follows starts, stops and yields a result of
 * any type.
 */
package com.pribero.ssy.listener;

/**
 * Start, stop and result of something a caller follows, e.g. the pinned row of a list page.
 */
public interface ResultListener {
    void onStart();

    void onStop();

    void onResult(Object result);
}
