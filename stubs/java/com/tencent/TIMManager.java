/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * login succeeds for the identifier and user sig that the app's own login answer gave:
 * the stand-in server signs a user as "usersig_" + the phone number (sigFor).
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser;
    private String loginSig;

    public static TIMManager getInstance() {
        return instance;
    }

    public static String sigFor(String identifier) {
        return "usersig_" + identifier;
    }

    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = user.getIdentifier();
                if (id != null && id.length() > 0 && sigFor(id).equals(userSig)) {
                    loginUser = id;
                    loginSig = userSig;
                    callBack.onSuccess();
                    deliverOffline(id);
                } else {
                    callBack.onError(70001, "userSig invalid");
                }
            }
        });
    }

    /** Messages sent to the user while away reach MessageEvent's observers once the user is signed in. */
    private void deliverOffline(String identifier) {
        List<TIMMessage> offline = ImStore.get().offline;
        for (TIMMessage message : new ArrayList<>(offline)) {
            if (identifier.equals(message.receiver)) {
                offline.remove(message);
                MessageEvent.getInstance().post(message);
            }
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getLoginSig() {
        return loginSig;
    }
}
