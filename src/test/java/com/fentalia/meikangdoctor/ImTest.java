/*
 * Tests the IM parts of the app: friend requests in FriendshipManageMessageActivity, accepting or
 * refusing them, the 新朋友 entry at the top of ConversationFragment, and sending a chat message.
 * Each test first logs in as a doctor's identifier and waits for the login callback. It then
 * builds screens and reads list rows by asking the adapter for a new view. Results are checked on
 * the screens and in the FriendshipInfo singleton, which holds friends' profiles.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.ChatActivity;
import com.fentalia.meikangdoctor.activity.FriendshipManageMessageActivity;
import com.fentalia.meikangdoctor.fragment.ConversationFragment;
import com.fentalia.meikangdoctor.model.FriendFuture;
import com.fentalia.meikangdoctor.model.FriendshipInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16 new friends (accept, refuse, the 新朋友 entry) and J14's chat with a patient, on the IM stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
    }

    @Test
    public void acceptedRequestMakesThePatientAFriend() throws Exception {
        // The identifier logged in decides whose conversations and requests appear; the last test
        // uses 13800000002 to see a different pending request.
        imLogin("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView conversations = conversations(host);
        // Row 0 of the conversation list is the new-friends entry, and clicking it starts the
        // request screen.
        conversations.performItemClick(row(conversations, 0), 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendshipManageMessageActivity.class.getName(), next.getComponent().getClassName());

        ListView requests = requests(Robolectric.buildActivity(FriendshipManageMessageActivity.class, next).setup().get());
        // Positions are looked up by identifier on each use, because accepting or refusing can
        // change the rows.
        row(requests, indexOf(requests, "13900000001")).findViewById(R.id.btn_future_agree).performClick();
        // The profile arriving in FriendshipInfo and the row's state label are separate effects,
        // so each is awaited.
        await(() -> FriendshipInfo.getInstance().getProfile("13900000001") != null);
        await(() -> text(row(requests, indexOf(requests, "13900000001")), R.id.tv_future_state).equals("已同意"));
        assertEquals("赵患者", FriendshipInfo.getInstance().getProfile("13900000001").getName());
    }

    @Test
    public void sentMessageShowsInTheChat() throws Exception {
        imLogin("13800000001");
        Intent intent = new Intent().putExtra("identify", "13900000001").putExtra("type", TIMConversationType.C2C);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // The chat opens with earlier messages, at least two, and the first is from the patient.
        await(() -> messages.getAdapter().getCount() >= 2);
        assertEquals("王医生您好，我最近血压有点高", text(row(messages, 0), R.id.tv_chat_text));

        // The count before sending fixes where the new message must appear: at exactly that
        // position.
        int before = messages.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("明天来复诊");
        chat.findViewById(R.id.btn_chat_send).performClick();
        await(() -> messages.getAdapter().getCount() == before + 1);
        View last = row(messages, before);
        assertEquals("明天来复诊", text(last, R.id.tv_chat_text));
        assertEquals("我", text(last, R.id.tv_chat_sender));
        // Sending also clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test
    public void refusedRequestIsDroppedAndNoFriendMade() throws Exception {
        imLogin("13800000001");
        // Built without an intent; the screen loads the pending requests itself.
        ListView requests = requests(Robolectric.buildActivity(FriendshipManageMessageActivity.class).setup().get());
        assertEquals("钱患者", text(row(requests, indexOf(requests, "13900000002")), R.id.tv_future_name));
        row(requests, indexOf(requests, "13900000002")).findViewById(R.id.btn_future_refuse).performClick();
        // A refused request disappears from the list, a toast confirms it, and no profile is
        // created.
        await(() -> indexOf(requests, "13900000002") < 0);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(FriendshipInfo.getInstance().getProfile("13900000002"));
    }

    @Test
    public void newFriendsEntrySummarisesTheLatestPendingRequest() throws Exception {
        imLogin("13800000002");
        ListView conversations = conversations(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        View entry = row(conversations, 0);
        assertEquals("新朋友", text(entry, R.id.tv_conversation_name));
        assertEquals("孙患者请求添加好友", text(entry, R.id.tv_conversation_summary));
        // One pending request gives an unread count of 1.
        assertEquals("1", text(entry, R.id.tv_conversation_unread));
    }

    /**
     * Logs in through TIMManager with the signature for the identifier and waits until onSuccess
     * sets the flag. The one-element array lets the anonymous callback write a value the method
     * can read. onError does nothing, so a failed login leaves the flag false.
     */
    private static void imLogin(String identifier) throws Exception {
        final boolean[] done = {false};
        TIMUser user = new TIMUser();
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(0, user, TIMManager.sigFor(identifier), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * Adds ConversationFragment synchronously to the host's content, then waits until its list has
     * at least one row.
     */
    private static ListView conversations(FragmentActivity host) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lv_conversation);
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static ListView requests(FriendshipManageMessageActivity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_friend_future);
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Returns the position of the request whose identify matches, or -1 when none does; the
     * refusal test waits for that -1.
     */
    private static int indexOf(ListView requests, String identify) {
        for (int i = 0; i < requests.getAdapter().getCount(); i++) {
            if (((FriendFuture) requests.getAdapter().getItem(i)).getIdentify().equals(identify)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getView with no view to reuse builds a new row on each call, so reading it after a change
     * shows the current state.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
