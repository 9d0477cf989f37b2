/*
 * A lazily created singleton that registers itself with MessageEvent in its constructor, so
 * notifications start only after getInstance is first called. Each later non-null update from
 * MessageEvent posts a notification whose text is data.toString().
 */
package com.fentalia.meikangdoctor.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.utils.Utils;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息通知：监听MessageEvent，收到IM消息时在通知栏提示
 */
public class PushUtil implements Observer {
    private static final String CHANNEL_ID = "im_message";
    private static final int PUSH_ID = 1;
    private static PushUtil instance;

    private PushUtil() {
        // getInstance builds the object only once, so the observer is added only once.
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null payloads and updates from any other observable are ignored.
        if (observable instanceof MessageEvent && data != null) {
            // Takes the app-wide context from Utils, not an Activity.
            Context context = Utils.getContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            android.app.Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 and later need a channel; creating it again with the same id does
                // not add a second channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new android.app.Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new android.app.Notification.Builder(context);
            }
            builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle("新消息")
                    .setContentText(data.toString())
                    .setAutoCancel(true);
            // The fixed id makes each message replace the previous notification instead of
            // stacking.
            manager.notify(PUSH_ID, builder.build());
        }
    }
}
