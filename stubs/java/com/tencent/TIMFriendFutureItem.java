/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

/** One entry of the signed-in user's friend requests: who, with what wording, from where, when, and its state. */
public class TIMFriendFutureItem {
    private final TIMUserProfile profile;
    private final String addWording;
    private final String addSource;
    private final long addTime;
    TIMFutureFriendType type;

    TIMFriendFutureItem(TIMUserProfile profile, String addWording, String addSource, long addTime, TIMFutureFriendType type) {
        this.profile = profile;
        this.addWording = addWording;
        this.addSource = addSource;
        this.addTime = addTime;
        this.type = type;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    /** Seconds since the epoch. */
    public long getAddTime() {
        return addTime;
    }

    public TIMFutureFriendType getType() {
        return type;
    }
}
