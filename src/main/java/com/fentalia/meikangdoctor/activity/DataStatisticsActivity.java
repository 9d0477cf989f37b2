/*
 * Loads yearly statistics for one hospital from the server and lists them in a RecyclerView, with
 * an explanatory footer under the list. onCreate reads sort, hosId and hosName from the intent.
 * initView sets the title, and initData builds the year list, the drop-down popup and the list
 * adapter, then issues the first request. Tapping ll_time opens the popup. Picking a different
 * year updates the shared year field and calls requestData again, which refills chronicList in
 * place so the adapter built in initData shows the new rows.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.fentalia.meikangdoctor.adapter.ChronicDataAdapter;
import com.fentalia.meikangdoctor.adapter.DataStatisticsPopupAdapter;
import com.fentalia.meikangdoctor.bean.ChronicBean;
import com.fentalia.meikangdoctor.bean.YearBean;
import com.fentalia.meikangdoctor.retrofit.BaseRetrofitUtils;
import com.fentalia.meikangdoctor.widget.RecycleViewDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows yearly statistics for one hospital. The year comes from a drop-down popup and the category
 * from the "sort" extra, where DataReportActivity.PRESSURE_STATISTICS means blood pressure and any other value means blood sugar.
 */
public class DataStatisticsActivity extends Activity {

    @InjectView(R.id.title_image_left)
    ImageView titleImageLeft;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_expect)
    TextView tvExpect;
    @InjectView(R.id.iv_arrow)
    ImageView ivArrow;
    @InjectView(R.id.tv_hospital)
    TextView tvHospital;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    //下拉列表
    private List<YearBean> mList = new ArrayList<>();
    //默认选中的年份
    private int year;
    /**
     * Year picker, built once in initData and shown below the line view by onViewClicked.
     */
    private PopupWindow mPopupWindow;
    @InjectView(R.id.line)
    View line;
    private ChronicDataAdapter mAdapter;
    /**
     * The same list instance is handed to ChronicDataAdapter, so requestData must clear and refill
     * it rather than replace it.
     */
    private List<ChronicBean> chronicList = new ArrayList<>();
    /**
     * The category code is sent with the request, passed to the adapter, and used to choose the
     * title and footer text.
     */
    private int sort;
    private int hosId;
    private String hosName;
    /**
     * The loader is shown at the start of every request and dismissed in both the success and
     * error callbacks.
     */
    private KProgressHUD loadProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics);
        ButterKnife.inject(this);
        loadProgressHUD = KProgressHUD.create(this).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载中，请稍后")
                .setCancellable(true);
        if (getIntent()!=null){
            // Missing extras fall back to blood pressure (DataReportActivity.PRESSURE_STATISTICS) and hosId 1.
            sort = getIntent().getIntExtra("sort",DataReportActivity.PRESSURE_STATISTICS);
            hosId = getIntent().getIntExtra("hosId",1);
            // If no hosName extra is given this stays null, and the hospital label is then set to
            // null.
            hosName = getIntent().getStringExtra("hosName");
        }
        // initView reads sort and hosName, so it has to run after the intent extras are copied,
        // and both steps need the views injected above.
        initView();
        initData();
    }

    private void initData() {
        Calendar c = Calendar.getInstance();
        //取出当前年份
        year = c.get(Calendar.YEAR);
        Log.e("TAG", year + "");
        // When the current year is Y, the list holds every year from 2015 through Y, which is
        // Y-2014 entries, and only the last one is flagged as selected.
        for (int i = 2015; i < year + 1; i++) {
            if (i == year) {
                mList.add(new YearBean(i, true));
            } else {
                mList.add(new YearBean(i, false));
            }
        }
        tvExpect.setText(year + "年");

        //初始化PopupWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_recyclerview_layout, null);
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        final DataStatisticsPopupAdapter popupAdapter = new DataStatisticsPopupAdapter(R.layout.data_statistics_popup_item, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#E6E6E6")));
        mRecyclerView.setAdapter(popupAdapter);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background combined with outside-touchable and focusable lets taps outside
        // the popup, or the back key, close it, which fires the dismiss listener.
        mPopupWindow.setFocusable(true);


        //请求数据
        requestData();


        //初始化RecyclerView
        mAdapter = new ChronicDataAdapter(R.layout.data_report_item, chronicList ,sort);
        View footView = LayoutInflater.from(this).inflate(R.layout.data_report_item_footer, null, false);
        TextView tv_explain = (TextView) footView.findViewById(R.id.tv_explain);
        mAdapter.addFooterView(footView);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is assigned only here, after the first requestData call; the response is posted
        // to the main thread, so it runs after initData returns and the adapter exists.
        recyclerview.setAdapter(mAdapter);
        // The footer text uses the same sort test as the title in initView.
        if (sort==DataReportActivity.PRESSURE_STATISTICS){
            tv_explain.setText("1、此处高血压人群/脉搏异常人群为疑似高血压人群/脉搏异常人群，以检测数据结果总次超过60%为高血压/脉搏异常时判断为该人群。\n" +
                    "\n" +
                    "2、统计来源为使用着联网血压仪的签约患者。");
        }else{
            tv_explain.setText("1、此处高血糖人群为疑似高血糖人群，以检测数据结果总次超过60%为高血糖异常时判断为该人群。\n" +
                    "\n" +
                    "2、统计来源为使用着联网血糖仪的签约患者。");
        }




        // Undoes the arrow state and the dimmed list background set in onViewClicked, whether the
        // popup closed through a selection or an outside tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrow.setSelected(false);
                recyclerview.setBackgroundColor(Color.parseColor("#F4F4F6"));
            }
        });

        popupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the year that is already selected only closes the popup, with no new
                // request.
                if (mList.get(position).isSelect()) {
                    mPopupWindow.dismiss();
                } else {
                    // Every flag is cleared before the tapped one is set, so exactly one year
                    // stays selected.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(false);
                    }
                    mList.get(position).setSelect(true);
                    // year must be updated before requestData, because the request reads this
                    // field.
                    year = mList.get(position).getYear();
                    popupAdapter.notifyDataSetChanged();
                    tvExpect.setText(mList.get(position).getYear() + "年");
                    mPopupWindow.dismiss();
                    requestData();
                }

            }
        });

    }

    private void requestData() {
        loadProgressHUD.show();
        // The request sends year, sort and hosId, runs the network call on the io scheduler and
        // delivers both callbacks on the main thread.
        BaseRetrofitUtils.getService().getChronicData(year,sort,hosId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                // The loader is dismissed before parsing starts, so it closes even when the body
                // is malformed.
                loadProgressHUD.dismiss();
                // data is read as text and parsed again, so it works whether the server sends it
                // as an embedded JSON string or as a nested object. If any parsing step throws,
                // RxJava passes the exception to the error consumer, which shows the same network
                // toast.
                JSONObject object = new JSONObject(s);
                String data = object.getString("data");
                JSONObject dataObject = new JSONObject(data);
                JSONArray jsonArray = dataObject.getJSONArray("slowDiseaseStatisticsEntitys");
                List<ChronicBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ChronicBean>>() {
                }.getType());
                // Clearing and then adding keeps the list instance the adapter holds; an empty
                // array from the server leaves the list empty apart from the footer.
                chronicList.clear();
                chronicList.addAll(list);

                mAdapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                loadProgressHUD.dismiss();
                ToastUtils.showShortToast("网络异常");
            }
        });
    }

    /**
     * The title depends only on sort: PRESSURE_STATISTICS gives the blood pressure title and any
     * other value gives the blood sugar title.
     */
    private void initView() {
        titleImageLeft.setVisibility(View.VISIBLE);
        tvHospital.setText(hosName);
        if (sort==DataReportActivity.PRESSURE_STATISTICS){
            titleTv.setText("血压检测统计");
        }else{
            titleTv.setText("血糖检测统计");
        }

    }

    @OnClick({R.id.title_image_left, R.id.ll_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.ll_time:
                ivArrow.setSelected(true);
                // A translucent dark tint dims the list while the popup is open; the dismiss
                // listener restores the original color.
                recyclerview.setBackgroundColor(Color.parseColor("#50000000"));
                // The popup is anchored directly below the divider view injected as line.
                mPopupWindow.showAsDropDown(line);
                break;
        }
    }
}
