/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

/** A text message of a conversation. */
public class TIMMessage {
    private final String text;
    String sender;
    String receiver;

    public TIMMessage(String text) {
        this.text = text;
    }

    TIMMessage(String sender, String receiver, String text) {
        this(text);
        this.sender = sender;
        this.receiver = receiver;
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

    @Override
    public String toString() {
        return text;
    }
}
