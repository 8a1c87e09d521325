package com.pribero.ssy.activity.fragment;

/**
 * The `mobile` object the distribution and mine pages get; they call no method of it.
 */
public class WebCallback {
}
