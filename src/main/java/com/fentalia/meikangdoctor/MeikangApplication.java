/*
 * Initializes the shared ImageLoader singleton with its default configuration once at process
 * start, before any activity can use it.
 */
package com.fentalia.meikangdoctor;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：任何界面使用ImageLoader之前先初始化一次
 */
public class MeikangApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
