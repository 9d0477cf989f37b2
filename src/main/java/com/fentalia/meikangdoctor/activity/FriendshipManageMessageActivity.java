/*
 * Lists pending friend requests from the instant messaging SDK and lets the user accept or refuse
 * each one. refresh reloads the whole request list into a list shared with the adapter. The agree
 * and refuse buttons reach onClick with their FriendFuture stored as the view tag. Accepting goes
 * through the presenter, which reports back through onAddFriend, while refusing uses a direct
 * callback. Any event from the friendship event singleton triggers another refresh, so the list is
 * rebuilt after each change.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.FriendFutureAdapter;
import com.fentalia.meikangdoctor.model.FriendFuture;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 新朋友：患者的好友请求，同意后成为好友，拒绝后请求删除
 */
public class FriendshipManageMessageActivity extends Activity implements View.OnClickListener, FriendshipManageView, Observer {
    private TextView title;
    private ImageView title_img_left;
    private ListView lv_friend_future;
    /**
     * Shared with FriendFutureAdapter by reference. refresh clears and refills it in place instead
     * of replacing it, so the adapter always sees the same list object.
     */
    private List<FriendFuture> list = new ArrayList<FriendFuture>();
    private FriendFutureAdapter adapter;
    private FriendshipManagerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_manage_message);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("新朋友");
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        lv_friend_future = (ListView) findViewById(R.id.lv_friend_future);
        adapter = new FriendFutureAdapter(this, list, this);
        lv_friend_future.setAdapter(adapter);
        // The presenter receives this activity as its view and answers through the
        // FriendshipManageView methods below.
        presenter = new FriendshipManagerPresenter(this);
        FriendshipEvent.getInstance().addObserver(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        FriendshipEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void refresh() {
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(FriendshipManageMessageActivity.this, "获取好友请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                // Cleared only on success; on error, the requests already shown stay in place.
                list.clear();
                for (TIMFriendFutureItem item : items) {
                    list.add(new FriendFuture(item));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.btn_future_agree:
                // Requires the adapter to store the row's FriendFuture as the button tag; a button
                // without that tag fails here.
                presenter.acceptRequest(((FriendFuture) v.getTag()).getIdentify());
                break;
            case R.id.btn_future_refuse:
                presenter.refuseRequest(((FriendFuture) v.getTag()).getIdentify(), new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(FriendshipManageMessageActivity.this, "已拒绝", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(FriendshipManageMessageActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    //好友关系有变化（同意、拒绝）时刷新列表
    @Override
    public void update(Observable observable, Object data) {
        // Ignores the event payload and fetches the whole list again, so each friendship change
        // costs one request.
        refresh();
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Only TIM_FRIEND_STATUS_SUCC counts as success; every other status shows the same failure
        // text.
        Toast.makeText(this, status == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC ? "已添加为好友" : "操作失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty: deletions and group changes show no message on this screen.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
    }
}
