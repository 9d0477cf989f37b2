/*
 * Shows a paged list of instruments with status 1, fetched ten rows at a time through
 * RetrofitUtil2's findInstrumentList, and lets the user search it by SN. init wires the
 * RecyclerView, adapter and SearchView, then requests the first page. The adapter's load-more
 * callback calls onLoadMoreRequested, which uses mCurrentCounter and pageNum to decide whether
 * another page exists and, after a one-second delay, calls loadData. Replies arrive on the main
 * thread and are parsed from their "data" field into InstallListBean.DataBean rows that are
 * appended to the list; a search replaces the rows and ends paging. Tapping a row opens
 * InstallDetailsActivity with that row's bean.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.InstallListAdapter;
import com.fentalia.meikangdoctor.bean.InstallListBean;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil2;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallListActivity extends Activity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    @InjectView(R.id.rv_install)
    RecyclerView rv_install;
    private List<InstallListBean.DataBean> installBeans;
    private InstallListAdapter installAdapter;
    private static final int PAGE_SIZE = 6;
    private JSONObject jsonObject;
    /**
     * Last page requested, counted from 1; the error path in loadData lowers it again.
     */
    private int pageNum = 1;
    private boolean mLoadMoreEndGone = false;
    /**
     * Row count the adapter held when the latest page was requested; onLoadMoreRequested expects
     * it to equal (pageNum - 1) * 10 while every earlier page came back full.
     */
    private int mCurrentCounter = 0;
    private boolean isErr;// 控制RecyclerView加载错误
    @InjectView(R.id.title_image_left)
    ImageView title_image_left;
    int TOTAL_COUNTER = 0;
    private int size;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_list);
        // Must run before init, which uses rv_install, title_image_left and sv.
        ButterKnife.inject(this);
        init();
    }

    @InjectView(R.id.sv)
    SearchView sv;

    private void init() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        title_image_left.setOnClickListener(this);
        rv_install.setLayoutManager(layoutManager);
        //填充数据
        installBeans = new ArrayList<>();
        sv.setQueryHint("输入设备SN号搜索");
        // Keeps the field expanded rather than shown as an icon, and the submit button makes
        // onQueryTextSubmit fire on a tap as well as on the keyboard's enter.
        sv.setIconifiedByDefault(false);
        sv.setSubmitButtonEnabled(true);
        sv.clearFocus();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // installAdapter is assigned further down in init; this listener only runs on a
                // user submit, by which time it exists.
                installBeans.clear();
                installAdapter.notifyDataSetChanged();
                Map parms = new HashMap();
                parms.put("status","1");
                // A search always asks for the first ten matches from offset 0; its results are
                // not paged.
                parms.put("iDisplayStart", 0);
                parms.put("iDisplayLength", 10);
                parms.put("mkMedicalInstrumenId", query);
                RetrofitUtil2.getService().findInstrumentList(parms)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String jsonStr) throws Exception {
                                jsonObject = Util.strToJson(jsonStr);
                                try {
                                    String data = jsonObject.getString("data");
                                    List<InstallListBean.DataBean> found = JSONArray.parseArray(data, InstallListBean.DataBean.class);
                                    if (found != null && found.size() > 0) {
                                        size = found.size();
                                        // installBeans is refilled with the matches as well as
                                        // handed to the adapter.
                                        installBeans.addAll(found);
                                    }
                                    // With pageNum back to 1, the next load-more check compares 10
                                    // with 0, so paging stops after a search.
                                    mCurrentCounter = 10;
                                    pageNum = 1;
                                    installAdapter.setNewData(found);
                                    installAdapter.notifyDataSetChanged();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        });

                // Returning false lets the SearchView run its own submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit searches.
                return false;
            }
        });

        installAdapter = new InstallListAdapter(R.layout.item_install_list, installBeans);
        // The adapter calls onLoadMoreRequested when rv_install is scrolled to its end.
        installAdapter.setOnLoadMoreListener(this, rv_install);
        installAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //添加适配器
        rv_install.setAdapter(installAdapter);
        //设置监听事件
        installAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
             @Override
             public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // Reads from the adapter's current data, so after a search the position points
                 // into the search results.
                 InstallListBean.DataBean dataBean = installAdapter.getData().get(position);
                 Intent intent = new Intent(InstallListActivity.this, InstallDetailsActivity.class);
                 Bundle bundle = new Bundle();
                 // putSerializable needs DataBean to be Serializable.
                 bundle.putSerializable("dataBean", dataBean);
                 intent.putExtras(bundle);
                 startActivity(intent);
             }
         });

        loadData(1, false);
        // Set after the first request so that the first load-more takes the delayed-request
        // branch.
        isErr = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so returning from the details screen leaves the field expanded
        // and without focus.
        sv.setIconifiedByDefault(false);
        sv.setSubmitButtonEnabled(true);
        sv.clearFocus();
    }

    /**
     * The parameter shadows the field, so both callbacks see the page number passed in, not later
     * changes to the field.
     */
    private void loadData(int pageNum, boolean isloadmore) {

        Map parms = new HashMap();
        parms.put("status","1");
        // Example: page 1 starts at 0 and page 3 at (3 - 1) * 10 = 20; the formula would also give
        // 0 for page 1.
        if (pageNum == 1) {
            parms.put("iDisplayStart", 0);
        } else {
            parms.put("iDisplayStart", (pageNum - 1) * 10);
        }

        // Ten rows per request matches the * 10 arithmetic here and in onLoadMoreRequested.
        parms.put("iDisplayLength", 10);

        RetrofitUtil2.getService().findInstrumentList(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        jsonObject = Util.strToJson(jsonStr);
                        try {
                            String data = jsonObject.getString("data");
                            List<InstallListBean.DataBean> page = JSONArray.parseArray(data, InstallListBean.DataBean.class);

                            if (page != null && page.size() > 0) {
                                size = page.size();
                            }
                            // Rows are appended to those already shown. loadMoreComplete lets the
                            // adapter ask for more on the next scroll to the end. A reply whose
                            // JSON lacks "data" goes to the catch before either call.
                            installAdapter.addData(page);
                            installAdapter.loadMoreComplete();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Back to the state before this page was asked, so tapping the failed row
                        // asks it again.
                        InstallListActivity.this.pageNum = pageNum - 1;
                        // Example: if page 3 fails, the field becomes 2 and mCurrentCounter
                        // becomes 10, which equals (2 - 1) * 10, so the next check passes and page
                        // 3 is requested again.
                        mCurrentCounter = (pageNum - 2) * 10;
                        installAdapter.loadMoreFail();
                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // Example: a full first page gives pageNum 2 and counter 10 after the first load-more,
        // which match, so page 3 is fetched. A first page of 6 rows gives 6 against 10, so loading
        // ends and passing true hides the footer.
        if (mCurrentCounter != (pageNum - 1) * 10) {
            //数据全部加载完毕
            installAdapter.loadMoreEnd(true);
        } else {
            if (isErr) {
                // Waits one second on rv_install's handler before requesting the page.
                rv_install.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = pageNum + 1;
                        loadData(pageNum, true);
                        // Read right after loadData starts and before its reply, so the count
                        // covers only the earlier pages; two full pages give 20 when page 3 is
                        // requested, matching (3 - 1) * 10 at the next check.
                        mCurrentCounter = installAdapter.getData().size();
                    }
                }, 1000);
            } else {
                // Without requesting anything, marks isErr and shows the failed footer, so the
                // next load-more takes the request branch.
                isErr = true;
                installAdapter.loadMoreFail();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }
    }
}
