/*
 * A Conversation entry for friend-request notices, wrapping the latest TIMFriendFutureItem and
 * reporting its time, a fixed name and avatar, and an unread count set from outside.
 * getLastMessageSummary builds text from the item's type. For an accepted request it also stores
 * the request wording in addWording and asynchronously queries the server's sign-application list.
 * When the reply succeeds, refreshGetData matches applicants whose real name equals that wording,
 * adds the friend to the "签约病人" group and sets the applicant's name as the friend's remark. The
 * summary string is returned before the reply arrives, so the grouping happens later on the main
 * thread.
 */
package com.fentalia.meikangdoctor.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.FriendshipManageMessageActivity;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友关系链消息会话
 */
public class FriendshipConversation extends Conversation implements FriendshipManageView {
    /**
     * what code handled by myHandler.
     */
    protected static final int GETAllPatient =0;
	/**
	 * When null, getLastMessageTime returns 0 and getLastMessageSummary returns an empty string.
	 */
	private TIMFriendFutureItem lastMessage;//timFriendFutureItem是最后一条消息（应该是消息类），timFutureItem 有请求信息，备注信息
    /**
     * Stays 0 until setUnreadCount is called.
     */
    private long unreadCount;
    private SharedPreferences preferences;
    private ArrayList<SignAppModel> signlist;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * Written in the accepted-request branch of getLastMessageSummary and later compared with each
     * applicant's real name in refreshGetData.
     */
    private String addWording;
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this object, so
     * messages are handled on that thread.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case GETAllPatient: {
                    String result = (String) msg.obj;

                }
                break;
            }
        }
    };

	public  FriendshipConversation(TIMFriendFutureItem message){
		lastMessage = message;
		// The presenter gets this object as its FriendshipManageView, so its friend callbacks
		// arrive in the overrides below.
		friendshipManagerPresenter = new FriendshipManagerPresenter(this);
	}

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getAddTime();
    }

    @Override
    public void navToDetail(Context context) {
        //导航到新好友消息页面
        Intent intent = new Intent(context, FriendshipManageMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {
        //好友关系消息一致为已读
    }

    @Override
    public int getAvatar() {
        return R.drawable.ic_news;
    }

    @Override
    public String getName() {
        return "新朋友";
    }

    @Override
    public String getLastMessageSummary() {
        if (lastMessage == null) return "";

        // The nickname is replaced at once: by the add wording when it is non-null, otherwise by
        // the identifier; an empty wording then falls back to the identifier too.
        String showName = lastMessage.getProfile().getNickName();
        if (lastMessage.getAddWording() != null){
            showName = lastMessage.getAddWording();
        }else {
            showName = lastMessage.getIdentifier();
        }
        if (showName.equals("")) showName = lastMessage.getIdentifier();
        String message = "";
        // Types not listed here leave the summary as an empty string.
        switch (lastMessage.getType()) {
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE: //好友请求
                message = showName + "请求添加好友";
                break;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                message = "我请求添加" + showName;
                break;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                String addsource = lastMessage.getAddSource(); //获取添加来源
                 // Set before the request is sent, so refreshGetData sees this value when the
                 // reply comes back.
                 addWording = new FriendFuture(lastMessage).getMessage();

                //从服务器查询签约申请列表
                Map<String, String> params = new HashMap<>();
                params.put("method", "search");
                // Adding zero days leaves the current time unchanged; it is then formatted as
                // fourteen digits of year, month, day, hour, minute and second.
                Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
                ca.setTime(new Date()); //设置时间为当前时间
                ca.add(Calendar.DATE, 0);
                Date startdate = ca.getTime(); //结果
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                String starttime = sf.format(startdate);

                params.put("doctorId", SystemConst.doctorId);
                // The sign is the MD5 of this timestamp plus a fixed suffix, and the same
                // timestamp is sent with it, so the two must come from one value.
                String signmd5=Md5Utils.md5(starttime+"YOUR_SIGN_SALT");
                params.put("sign", signmd5);
                params.put("timestamp", starttime);
                // The request runs on an IO thread, and both consumers run on the main thread.
                RetrofitUtil.getService().sign_apply(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                // A null or empty body ends the handling with no change.
                                if (s == null || s.length() == 0) {
                                    return;
                                }
                                JSONObject jsonObject = Util.strToJson(s);
                                try {
                                    // A missing "success" or "data" key throws a JSONException,
                                    // which is printed and ends the handling.
                                    if (jsonObject.getBoolean("success")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        refreshGetData(jsonArray);//处理签约申请数据
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {

                            }
                        });
                // Returned at once, without waiting for the sign-application reply.
                message = "我已添加" + showName;
                break;
            case TIM_FUTURE_FRIEND_RECOMMEND_TYPE:
                message = "推荐添加" + showName;
                break;
        }
        return message;
    }

    //设置最后一条消息
    public void setLastMessage(TIMFriendFutureItem message) {
        // The next getLastMessageTime and getLastMessageSummary calls read this item.
        this.lastMessage = message;
    }

    //设置未读消息条数
    public void setUnreadCount(long num) {
        unreadCount = num;
    }

    /**
     * Presenter callbacks from FriendshipManageView; none of them changes any state.
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status,String oldGroupName) {

    }

    /**
     * 该方法用来刷新获取签约返回的列表,判断添加的好友是否是签约病人
     */
    private void refreshGetData(JSONArray jsonArray) {

            // 清空原有的数据
        signlist = new ArrayList<>();
        // A fresh list replaces the previous one, and only entries whose state is "1" are kept; an
        // entry missing any read field throws, is printed and is skipped before being added.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {
                if (jsOb.getString("state").equals("1")) {
                    SignAppModel signitem = new SignAppModel();
                    signitem.setpatientname(jsOb.getString("realname"));
                    signitem.setImgUrl(jsOb.getString("userImage"));//头像
                    signitem.setstate(jsOb.getString("state"));
                    signitem.setId(jsOb.getString("id"));//申请id，用户同意操作时所需
                    signitem.setpatientidcard(jsOb.getString("patientIdCard"));
                    signlist.add(signitem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //遍历签约列表
        for (int i = 0; i < signlist.size(); i++) {
            //获取病人姓名
            String name = signlist.get(i).getpatientname();
            // Every applicant is compared against the same friend, because the identifier always
            // comes from lastMessage.
            String identify = new FriendFuture(lastMessage).getIdentify();
            List<String> user = new ArrayList<String>();
            user.add(identify);
            // Exact name match against addWording; a null addWording never matches, and each
            // matching entry repeats the group add and remark.
            if (signlist.get(i).getpatientname().equals(addWording)) {//判断用户是否是签约病人
                //添加好友到【签约病人】分组
                  TIMFriendshipManager.getInstance().addFriendsToFriendGroup("签约病人", user,new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            //添加成功
                        }

                        @Override
                        public void onError(int i, String s) {
                            //添加失败
                        }
                    });
                //给好友设置备注

                    friendshipManagerPresenter.setRemarkName(identify, name, new TIMCallBack() {//设置对好友的备注名
                        @Override
                        public void onSuccess() {
                            //设置备注成功
                        }

                        @Override
                        public void onError(int i, String s) {
                            //设置备注失败
                        }
                    });

              }
            }
        }
}
