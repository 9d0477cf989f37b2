/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class RefreshEvent extends Observable {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void init() {
    }

    /**
     * Tells every observer about a change (a message, a friend request, ...).
     */
    public void post(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
