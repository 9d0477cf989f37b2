/*
 * Binds a list of signing-application records to list rows, each showing the patient name, a
 * status line and an action button whose text, colors and click handling follow the record's state
 * string. Rows still in state "0" get a clickable button that reports its row position to an
 * OnButtonClickListener; other states show a fixed label. Requests build a parameter map with a
 * method name, the doctor id, a yyyyMMddHHmmss timestamp and an MD5 of that timestamp joined to a
 * fixed suffix, then run on an IO thread and deliver on the main thread. The search reply is
 * parsed into models and swapped in through updateListView, while a Handler turns successful AGREE
 * or REFUSE replies into an AdapterlistListener refresh.
 */
package com.fentalia.meikangdoctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.model.SignAppModel;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.SignAppPopWin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.qcloud.ui.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignAppAdapter extends ImageLoaderAdapter implements View.OnClickListener {
    /**
     * AGREE and REFUSE serve both as the answer codes passed to answerSign and as Handler message
     * codes; Getsignlist is only a Handler message code.
     */
    private static final int AGREE = 1;
    private static final int REFUSE = 2;
    private static final int Getsignlist = 3;
    private DisplayImageOptions options;
    /**
     * Static, so one list is shared by every adapter instance; explainData replaces it with a new
     * list and hands it to updateListView, after which list and signlist are the same object.
     */
    private static ArrayList<SignAppModel> signlist;
    private Context mContext;
    private OnButtonClickListener mOnButtonClickListener = null;
    /**
     * The listener's displayedImages list is static, so each image URL fades in once per process,
     * whichever adapter shows it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null once the list view
     * asks for rows.
     */
    private List<SignAppModel> list = null;
    /**
     * Written by onClick from the button's tag and read later by onClickListener to choose which
     * record's id to answer.
     */
    private int listindex;
    private Dialog dialog;
    private SignAppPopWin signAppPopWin;

    /**
     * Caches the four child views of a row so a recycled row skips the findViewById lookups.
     */
    static final class ViewHolder {

        TextView tv_name_recipes;
        TextView tv_material_recipes;
        TextView buttoncl;
        CircleImageView iv_recipes_item;
    }

    public SignAppAdapter(Context context, List<SignAppModel> list) {
        this.mContext = context;
        this.list = list;
        // Images are cached in memory and on disc and drawn with corners rounded by a radius of
        // 20.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();
    }

    /**
     * Stores the given list reference without copying it, then asks the list view to redraw every
     * row.
     */
    public void updateListView(List<SignAppModel> newlist) {
        this.list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list is replaced.
        return position;
    }


    public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SignAppModel model = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // The tag set below is what the else-branch reads back when a row is recycled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signapp, null);
            holder.tv_name_recipes = (TextView) convertView.findViewById(R.id.tv_name_recipes);
            holder.tv_material_recipes = (TextView) convertView.findViewById(R.id.tv_material_recipes);
            holder.buttoncl = (TextView) convertView.findViewById(R.id.button_cl);
            holder.iv_recipes_item = (CircleImageView) convertView.findViewById(R.id.iv_recipes_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_name_recipes.setText(model.getpatientname());

        // Only state "2" gets the cancelled text; every other state, "0" and "1" included, shows
        // the application text. getstate() must not return null here.
        if(model.getstate().equals("2")){
            holder.tv_material_recipes.setText("用户取消签约");
        }else{
            holder.tv_material_recipes.setText("申请签约");
        }

        // Reset on each bind because a recycled row may still carry the white background set for a
        // handled record.
        holder.buttoncl.setBackgroundResource(R.drawable.btn_green_style);



        //        判断是否已处理（state 为 0 表示未处理）
        if (!model.getstate().equals("0")) {
            // Handled rows start gray on white with no click listener, so a row recycled from a
            // pending record stops being clickable; state "1" then switches back to white on
            // green.
            holder.buttoncl.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.buttoncl.setBackgroundResource(R.color.white);
            holder.buttoncl.setOnClickListener(null);

            if (model.getstate().equals("1")) {
                holder.buttoncl.setText("已同意");
                holder.buttoncl.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.buttoncl.setBackgroundResource(R.drawable.btn_green_style);
            } else if (model.getstate().equals("2")) {
                holder.buttoncl.setText("用户已取消");
            }else{
                // Any state other than "0", "1" or "2", for example "3", is labelled as refused.
                holder.buttoncl.setText("已拒绝");
            }

        } else {
            holder.buttoncl.setText("处理");
            holder.buttoncl.setTextColor(mContext.getResources().getColor(R.color.white));
            // The adapter itself handles clicks; it reads the position from the tag set just
            // below, so a recycled button reports its current row.
            holder.buttoncl.setOnClickListener(this);
        }
        // Stored as an Integer, which onClick casts back.
        holder.buttoncl.setTag(position);

        return convertView;
    }


    //    发送同意或拒绝签约申请的请求
//      answer   1  同意   2    拒绝
    private void answerSign(final String signId,final int answer) {
        // AGREE maps to "agree"; any other answer value, not just REFUSE, maps to "refuse".
        Map<String, String> params = new HashMap<>();
        if(answer==AGREE) {
            params.put("method", "agree");
        }else{
            params.put("method", "refuse");
        }
        params.put("id", signId);
        // Adding zero days leaves the date unchanged, so the timestamp is the current local time
        // as 14 digits from year down to seconds.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.add(Calendar.DATE, 0);
        Date startdate = ca.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String starttime = sf.format(startdate);

        params.put("doctorId", SystemConst.doctorId);
        // 签名：时间戳拼接密钥后取 MD5
        String startmd5 = starttime+"SIGN_KEY_PLACEHOLDER";
        // The sign and the timestamp parameter come from the same starttime string, so both must
        // be taken from one formatting call.
        String signmd5 = Md5Utils.md5(startmd5);
        params.put("sign", signmd5);
        params.put("timestamp", starttime);
        // subscribeOn runs the request on an IO thread and observeOn moves both callbacks to the
        // main thread.
        RetrofitUtil.getService().sign_apply(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String jsonStr) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView; a view without that tag would fail this
        // cast.
        listindex = (Integer) view.getTag();
        // listindex is updated even when no listener has been registered.
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onItemClick(view, listindex);
        }
    }

    public interface OnButtonClickListener {
        public void onItemClick(View view, int position);
    }

    //    处理签约请求的网络返回结果
    private Handler myHandler = new Handler() {
        // Each case expects msg.obj to be the reply string; the AGREE and REFUSE branches apply
        // the same rules: null or empty means a network toast, success true asks the listener to
        // refresh, and success false shows the server's msg.
        public void handleMessage(Message msg) {
            switch (msg.what) {
//请求网络的result  获取签约列表
                case Getsignlist:
                    String obj = (String) msg.obj;
                    break;

                case AGREE:
                    String str = (String) msg.obj;
                    if (str != null && str.length() != 0) {
                        JSONObject jsOb = Util.strToJson(str);
                        try {
                            if (jsOb.getBoolean("success")) {

                                // Requires setAdapterlistListener to have been called first, or
                                // this call throws.
                                mAdapterListener.onRefresh();
                            } else {
                                MyToast.show(mContext, jsOb.getString("msg"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToast.show(mContext, "请检查网络设置！", Toast.LENGTH_SHORT);
                    }
                    break;

                case REFUSE:
                    String jsonStr = (String) msg.obj;
                    if (jsonStr != null && jsonStr.length() != 0) {
                        JSONObject jsOb = Util.strToJson(jsonStr);
                        try {
                            if (jsOb.getBoolean("success")) {
                                mAdapterListener.onRefresh();
                            } else {
                                MyToast.show(mContext, jsOb.getString("msg"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToast.show(mContext, "请检查网络设置！", Toast.LENGTH_SHORT);
                    }
                    break;

            }
        }
    };
    /**
     * Dispatches the agree and ignore buttons by view id and always uses the record at listindex
     * from the last row click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

//                同意签约
                case R.id.btn_aggre_app:
                    // The agree path starts a new thread, so list.get(listindex) is read on that
                    // thread when it runs; the refuse path below calls answerSign on the clicking
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            answerSign(list.get(listindex).getId(),AGREE);
                        }
                    }).start();

                    // The pop-up is dismissed at once, without waiting for the request to finish.
                    signAppPopWin.dismiss();
                    break;

//                拒绝签约
                case R.id.btn_ignore_app:
                    answerSign(list.get(listindex).getId(),REFUSE);
                    signAppPopWin.dismiss();
                    break;

                default:
                    break;
            }

        }
    };

    private AdapterlistListener mAdapterListener;

    public interface AdapterlistListener {
        public void onRefresh();
    }

    public void setAdapterlistListener(AdapterlistListener mAdapterListener) {
        this.mAdapterListener = mAdapterListener;
    }


    /**
     * Fades an image in over 500 ms the first time its URL finishes loading; later loads of the
     * same URL show it without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Synchronized because loading callbacks can reach it from several adapters; it grows by
         * one entry per distinct URL and contains() scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed or empty load brings a null bitmap, which is skipped without recording the
            // URL.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Uses the same service call and signing steps as answerSign, with method "search" and no
     * record id.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "search");
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.add(Calendar.DATE, 0);
        Date startdate = ca.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String starttime = sf.format(startdate);

        params.put("doctorId", SystemConst.doctorId);
        String startmd5 = starttime+"SIGN_KEY_PLACEHOLDER";
        String signmd5 = Md5Utils.md5(startmd5);
        params.put("sign", signmd5);
        params.put("timestamp", starttime);
        RetrofitUtil.getService().sign_apply(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String jsonStr) throws Exception {
                if (jsonStr != null && jsonStr.length() != 0) {
                    JSONObject jsOb = Util.strToJson(jsonStr);
                    try {
                        if (jsOb.getBoolean("success")) {
                            // Only a success reply reaches explainData; its "data" field must be
                            // an array or a JSONException is printed and the list is left as it
                            // was.
                            JSONArray jsonArray = jsOb.getJSONArray("data");
                            explainData(jsonArray);
                        } else {
                            MyToast.show(mContext, jsOb.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null or empty reply is treated as a network problem.
                    MyToast.show(mContext, "请检查网络设置！", Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    private void explainData(JSONArray jsonArray) {
        // A fresh list is built each time, so records from earlier searches are dropped.
        signlist = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each array element is cast to JSONObject.
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {
                SignAppModel signitem = new SignAppModel();
                signitem.setpatientname(jsOb.getString("realname"));
                signitem.setImgUrl(jsOb.getString("userImage"));
                signitem.setstate(jsOb.getString("state"));
                signitem.setId(jsOb.getString("id"));
                // An element missing any of the four keys throws before this add and is skipped;
                // for example, three elements with the second lacking "state" yield a list of two.
                signlist.add(signitem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on the main thread here because getData observes its reply there.
        updateListView(signlist);
    }

}
