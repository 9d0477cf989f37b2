package com.fentalia.meikangdoctor.model;

import com.tencent.TIMUserProfile;

/**
 * 好友资料
 */
public class FriendProfile {
    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getIdentify() {
        return profile.getIdentifier();
    }

    /**
     * 显示名：有备注用备注，其次昵称，最后帐号
     */
    public String getName() {
        if (profile.getRemark() != null && !profile.getRemark().equals("")) {
            return profile.getRemark();
        }
        if (profile.getNickName() != null && !profile.getNickName().equals("")) {
            return profile.getNickName();
        }
        return profile.getIdentifier();
    }
}
