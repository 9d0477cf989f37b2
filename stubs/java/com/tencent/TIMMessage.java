/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

/** A text message of a conversation. */
public class TIMMessage {
    private final String text;
    String sender;
    String receiver;
    long timestamp;

    public TIMMessage(String text) {
        this.text = text;
    }

    TIMMessage(String sender, String text, long timestamp) {
        this(text);
        this.sender = sender;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return text;
    }
}
