/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
