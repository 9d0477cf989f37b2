/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

/** The outcome of a friendship operation for one identifier. */
public class TIMFriendResult {
    private final String identifier;
    private final TIMFriendStatus status;

    TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
