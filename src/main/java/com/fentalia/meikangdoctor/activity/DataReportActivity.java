/*
 * Shows a data report screen where the doctor picks a hospital and opens blood-pressure or
 * blood-sugar statistics for it. onCreate binds views through ButterKnife and creates a
 * cancellable spinner. initView then builds a popup list of hospitals, and initData fetches the
 * doctor's hospitals into mList. mList, hosId and hosName are shared by the fetch callback, the
 * popup's item clicks and onViewClicked. The two statistics rows pass the current selection and a
 * sort code to DataStatisticsActivity.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.DataReportPopupAdapter;
import com.fentalia.meikangdoctor.bean.ChronicHospitalBean;
import com.fentalia.meikangdoctor.retrofit.BaseRetrofitUtils;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.widget.RecycleViewDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataReportActivity extends Activity {

    @InjectView(R.id.title_image_left)
    ImageView titleImageLeft;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.iv_arrow)
    ImageView ivArrow;
    @InjectView(R.id.ll_hospital)
    LinearLayout llHospital;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.tv_hospital)
    TextView tv_hospital;
    /**
     * Created in initView and shown from the hospital row; it holds the RecyclerView that lists
     * mList.
     */
    private PopupWindow mPopupWindow;
    @InjectView(R.id.tv_pressure)
    TextView tv_pressure;
    @InjectView(R.id.tv_sugar)
    TextView tv_sugar;
    @InjectView(R.id.ll_main)
    LinearLayout ll_main;
    @InjectView(R.id.ll_blood_pressure)
    LinearLayout ll_blood_pressure;
    @InjectView(R.id.ll_blood_sugar)
    LinearLayout ll_blood_sugar;
    /**
     * Handed to the popup adapter in initView; each change to it is followed by
     * notifyDataSetChanged. At most one item has its select flag set, and that item's id and name
     * sit in hosId and hosName.
     */
    private List<ChronicHospitalBean> mList = new ArrayList<>();
    private DataReportPopupAdapter adapter;
    private KProgressHUD loadProgressHUD;
    /**
     * The two sort codes are put in the "sort" extra so DataStatisticsActivity can tell which
     * statistics were asked for.
     */
    public static final int PRESSURE_STATISTICS=104;
    public static final int SUGAR_STATISTICS=105;
    /**
     * Until the hospitals load, hosId stays 0 and hosName null; the statistics rows refuse to
     * start while mList is empty, so these defaults are never sent.
     */
    private int hosId;
    private String hosName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        // inject must follow setContentView so the ids it looks up already exist in the view tree.
        ButterKnife.inject(this);
        // setCancellable(true) lets the user close the spinner; this does not cancel the request,
        // whose callbacks still run and dismiss it.
        loadProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中，请稍后")
                .setCancellable(true);
        initView();
        initData();

    }


    /**
     * 慢病院区初始化
     */
    private void initData() {
        // The spinner is dismissed first thing in both the success and the error consumer, so it
        // closes however the request ends.
        loadProgressHUD.show();
        BaseRetrofitUtils.getService().getChronicHospital(SystemConst.doctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        loadProgressHUD.dismiss();
                        // A body that is not JSON makes this constructor throw. RxJava then
                        // disposes the subscription and sends the exception to the error consumer
                        // below, which shows the failure toast.
                        JSONObject jsonObject = new JSONObject(s);
                        if (!jsonObject.getBoolean("success")) {
                            ToastUtils.showShortToast(jsonObject.getString("msg"));
                        } else {
                            // The data field is read as a string and parsed by Gson. The TypeToken
                            // keeps the element type, so the result holds ChronicHospitalBean
                            // objects rather than maps.
                            List<ChronicHospitalBean> list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ChronicHospitalBean>>() {
                            }.getType());
                            // Items are appended; initData runs once per onCreate, when mList is
                            // still empty, so the list ends up holding exactly the returned
                            // hospitals.
                            mList.addAll(list);
                            // The first hospital starts out selected, matching hosId, hosName and
                            // the label. A doctor without hospitals keeps the empty list.
                            if (mList.size() == 0) return;
                            mList.get(0).setSelect(true);
                            hosId = mList.get(0).getId();
                            hosName = mList.get(0).getHospName();
                            adapter.notifyDataSetChanged();
                            tv_hospital.setText(mList.get(0).getHospName());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loadProgressHUD.dismiss();
                        ToastUtils.showShortToast("数据加载失败");
                    }
                });

    }

    private void initView() {
        tv_pressure.getPaint().setFakeBoldText(true);
        tv_sugar.getPaint().setFakeBoldText(true);
        titleImageLeft.setVisibility(View.VISIBLE);
        titleTv.setText("数据报表");

        // The inflated layout has no parent, so its RecyclerView lives only inside the popup
        // content set below.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.base_recyclerview_layout, null);
        RecyclerView mRecyclerView = contentView
                .findViewById(R.id.recyclerview);
        adapter = new DataReportPopupAdapter(R.layout.datareport_popup_item,
                mList);
        mRecyclerView
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView
                .addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
                        1, Color.parseColor("#e6e6e6")));
        mRecyclerView.setAdapter(adapter);

        // The transparent background, outside touch and focus settings let a tap outside the
        // popup, or the back key, close it; either way the dismiss listener runs.
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Undoes what opening the popup did in onViewClicked, restoring the arrow state and the
        // normal background however the popup is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrow.setSelected(false);
                ll_main.setBackgroundColor(Color.parseColor("#F4F4F6"));
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected hospital only closes the popup and leaves hosId,
                // hosName and the label as they were.
                if (mList.get(position).isSelect()) {
                    mPopupWindow.dismiss();
                } else {
                    // All flags are cleared before the tapped one is set, keeping a single
                    // selection. For example, with three hospitals and the first selected, tapping
                    // the third leaves the flags false, false, true, and hosId and hosName take
                    // the third item's values.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(false);
                    }
                    hosId = mList.get(position).getId();
                    hosName = mList.get(position).getHospName();
                    mList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                    tv_hospital
                            .setText(mList.get(position).getHospName());
                }
            }
        });


    }


    @OnClick({R.id.title_image_left, R.id.ll_hospital, R.id.ll_blood_pressure, R.id.ll_blood_sugar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.ll_hospital:
                // The picker opens only with two or more hospitals; with zero or one there is
                // nothing to choose, so the tap does nothing.
                if (mList.size() >= 2) {
                    // The popup is anchored below the line view, and the dimmed background and
                    // selected arrow stay until the dismiss listener resets them.
                    mPopupWindow.showAsDropDown(line);
                    ivArrow.setSelected(true);
                    ll_main.setBackgroundColor(Color.parseColor("#50000000"));
                }
                break;
            case R.id.ll_blood_pressure:
                // Leaves before building the Intent when no hospitals have loaded, so
                // DataStatisticsActivity is never started without a real hospital.
                if (mList.size()==0) return;
                Intent pressureIntent = new Intent(this, DataStatisticsActivity.class);
                // The three extras carry the selected hospital's id, the pressure sort code and
                // the hospital name, under the keys hosId, sort and hosName.
                pressureIntent.putExtra("hosId",hosId);
                pressureIntent.putExtra("sort",PRESSURE_STATISTICS);
                pressureIntent.putExtra("hosName",hosName);
                startActivity(pressureIntent);
                break;
            case R.id.ll_blood_sugar:
                if (mList.size()==0) return;
                Intent sugarIntent = new Intent(this, DataStatisticsActivity.class);
                // Same extras as the pressure row; only the sort code differs, so both rows always
                // send the same hospital.
                sugarIntent.putExtra("hosId",hosId);
                sugarIntent.putExtra("sort",SUGAR_STATISTICS);
                sugarIntent.putExtra("hosName",hosName);
                startActivity(sugarIntent);
                break;
        }
    }
}
