/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A user's profile; for a friend also the remark and the friend groups set by the signed-in user. */
public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    String remark = "";
    final List<String> friendGroups = new ArrayList<String>();

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getFriendGroups() {
        return new ArrayList<String>(friendGroups);
    }
}
