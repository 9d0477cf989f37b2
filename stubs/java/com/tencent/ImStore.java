/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service's state: users, friends, friend requests and messages, per signed-in user. Seeded at
 * first use from stubs/im-data.json (or the file named by the system property "im.data").
 */
final class ImStore {
    private static ImStore instance;
    private final Map<String, String> nickNames = new HashMap<>();
    /** owner -> friends, each with the owner's remark and groups */
    final Map<String, List<TIMUserProfile>> friends = new HashMap<>();
    /** recipient -> friend requests */
    final Map<String, List<TIMFriendFutureItem>> requests = new HashMap<>();
    final List<TIMMessage> messages = new ArrayList<>();
    /** messages sent while their receiver was away: handed over (MessageEvent) at the receiver's next login */
    final List<TIMMessage> offline = new ArrayList<>();

    static synchronized ImStore get() {
        if (instance == null) {
            instance = new ImStore();
            instance.load(System.getProperty("im.data", "stubs/im-data.json"));
        }
        return instance;
    }

    /** Runs a reply later on the main thread, as the service answers asynchronously. */
    static void reply(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void load(String path) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                nickNames.put(users.getJSONObject(i).getString("identifier"), users.getJSONObject(i).getString("nickName"));
            }
            JSONArray friendList = data.getJSONArray("friends");
            for (int i = 0; i < friendList.length(); i++) {
                JSONObject f = friendList.getJSONObject(i);
                makeFriends(f.getString("owner"), f.getString("friend"));
            }
            JSONArray requestList = data.getJSONArray("requests");
            for (int i = 0; i < requestList.length(); i++) {
                JSONObject r = requestList.getJSONObject(i);
                requestsOf(r.getString("to")).add(new TIMFriendFutureItem(profile(r.getString("from")), r.getString("wording"),
                        r.getString("source"), r.getLong("time"), TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE));
            }
            JSONArray messageList = data.getJSONArray("messages");
            for (int i = 0; i < messageList.length(); i++) {
                JSONObject m = messageList.getJSONObject(i);
                TIMMessage message = new TIMMessage(m.getString("from"), m.getString("text"), m.getLong("time"));
                message.receiver = m.getString("to");
                messages.add(message);
                if (m.optBoolean("offline")) {
                    offline.add(message);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("IM stand-in data " + path, e);
        }
    }

    TIMUserProfile profile(String identifier) {
        String nick = nickNames.get(identifier);
        return new TIMUserProfile(identifier, nick == null ? "" : nick);
    }

    List<TIMFriendFutureItem> requestsOf(String identifier) {
        List<TIMFriendFutureItem> list = requests.get(identifier);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(identifier, list);
        }
        return list;
    }

    List<TIMUserProfile> friendsOf(String identifier) {
        List<TIMUserProfile> list = friends.get(identifier);
        if (list == null) {
            list = new ArrayList<>();
            friends.put(identifier, list);
        }
        return list;
    }

    TIMUserProfile friend(String owner, String identifier) {
        for (TIMUserProfile profile : friendsOf(owner)) {
            if (profile.getIdentifier().equals(identifier)) {
                return profile;
            }
        }
        return null;
    }

    void makeFriends(String a, String b) {
        if (friend(a, b) == null) {
            friendsOf(a).add(profile(b));
        }
        if (friend(b, a) == null) {
            friendsOf(b).add(profile(a));
        }
    }
}
