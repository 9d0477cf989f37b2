/*
 * A lazily created singleton that looks up friends by account in TIM's current friend list on
 * every call; it keeps no copy of the list.
 */
package com.fentalia.meikangdoctor.model;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;

/**
 * 好友关系链：当前登录帐号的好友
 */
public class FriendshipInfo {
    private static FriendshipInfo instance;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    /**
     * 好友资料，不是好友时返回null
     */
    public FriendProfile getProfile(String identify) {
        // A linear scan with an exact, case-sensitive identifier match; a new wrapper is returned
        // each time.
        for (TIMUserProfile profile : TIMFriendshipManager.getInstance().getFriends()) {
            if (profile.getIdentifier().equals(identify)) {
                return new FriendProfile(profile);
            }
        }
        return null;
    }
}
