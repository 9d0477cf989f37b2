package com.fentalia.meikangdoctor.adapter;

import android.widget.BaseAdapter;

/**
 * 显示网络图片的列表适配器的基类。
 */
public abstract class ImageLoaderAdapter extends BaseAdapter {
}
