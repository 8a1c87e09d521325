package com.pribero.ssy.adapter.holder;

/**
 * Tag of the "read up to here" row, which has no views to fill.
 */
public class ReadPosHolder {
}
