/*
 * Stand-in for the Baidu location SDK (a device): reports one fix per start(), posted to the main
 * looper, at the position these Java system properties give (read at each start()):
 *   standin.location.lat       latitude in degrees        (default 22.54)
 *   standin.location.lng       longitude in degrees       (default 113.93)
 *   standin.location.province  province name              (default 广东省)
 *   standin.location.city      city name                  (default 深圳市)
 *   standin.location.district  district name             (default 南山区)
 *   standin.location.address   full address text          (default 广东省深圳市南山区)
 * The names and address are only reported when the option asks for an address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    /** Accuracy radius in metres that every fix reports. */
    private static final float RADIUS = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** A fix not yet reported is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("standin.location.lat", "22.54")),
                Double.parseDouble(System.getProperty("standin.location.lng", "113.93")),
                RADIUS);
        if (option.isNeedAddress) {
            location.province = System.getProperty("standin.location.province", "广东省");
            location.city = System.getProperty("standin.location.city", "深圳市");
            location.district = System.getProperty("standin.location.district", "南山区");
            location.addrStr = System.getProperty("standin.location.address", "广东省深圳市南山区");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
