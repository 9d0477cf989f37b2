/*
 * Shows a news screen with two parts: a top carousel of articles fetched with itemCode 10003, and
 * a paged article list fetched with itemCode 10004. Both come from the same listArticleData
 * endpoint through the ApiStore SDK. initView wires up the list and the pager listener, then
 * starts the carousel request, whose completion callback builds the dots, the pager adapter and
 * the timed auto-advance; the page-1 list request is started next. Each list load asks for offset
 * 0 with a limit of ten times pageId, refills ndclist and either creates or refreshes the adapter.
 * A tap on a list row or a carousel page opens InfoNcdActivity with the matching article, and
 * carouselHandler moves the pager every five seconds until onDestroyView clears its queue.
 */
package com.fentalia.meikangdoctor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.InfoNcdActivity;
import com.fentalia.meikangdoctor.adapter.InfoNcdAdapter;
import com.fentalia.meikangdoctor.bean.Ad;
import com.fentalia.meikangdoctor.bean.InfoNcdModel;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.SimpleFooter;
import com.fentalia.meikangdoctor.widget.ZrcListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc：资讯
 */
public class InformationActivity extends Fragment {

    private ZrcListView mListViewinfo;
    private ViewPager viewPager;
    private TextView tvText;
    private LinearLayout linearDot;
    private View view;
    private Handler handler;
    /**
     * Local drawable and caption pairs; initData appends three each time it runs, and carousel
     * pages pick one by position modulo the list size.
     */
    private List<Ad> adlist = new ArrayList<>();
    private boolean isBack;
    /**
     * Current list page, starting at 1; a load asks for pageId * 10 rows, so this also sets how
     * many rows the list holds after a load.
     */
    private int pageId = 1;
    private final int infolisthand = 2;
    /**
     * Rows of the article list, cleared and refilled on each list response; the adapter is built
     * from and updated with this list.
     */
    private List<InfoNcdModel> ndclist = new ArrayList<>();
    /**
     * Carousel articles; the size of this list drives the pager's page count, the number of dots
     * and the modulo in updateTextAndDot.
     */
    private List<InfoNcdModel> ndcheadlist = new ArrayList<>();
    private ProgressDialog progressDialog;
    private JSONObject jsonObject;
    private InfoNcdAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_information, null);
        // Created on the thread that runs onCreateView; loadMore posts its page step onto this
        // handler.
        handler = new Handler();
        initView(view);
        return view;
    }


    //初始化控件
    private void initView(View view) {
        mListViewinfo = (ZrcListView) view.findViewById(R.id.info_list2);
        // 设置顶部动画的偏移量
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // The multiplier is 0, so the first top offset is 0 pixels at any screen density.
        mListViewinfo.setFirstTopOffset((int) (0 * density));
        // 设置加载更多的样式(可选)
        SimpleFooter footer = new SimpleFooter(view.getContext());
        footer.setCircleColor(0xFF33bbee);
        mListViewinfo.setFootable(footer);
        mListViewinfo.setItemAnimForTopIn(R.anim.topitem_in);
        mListViewinfo.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        mListViewinfo.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            }
        });

        // 加载更多事件回调（可选）
        mListViewinfo.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The footer was reached: step to the next page and reload.
                loadMore();
            }
        });

        //ListView具体条目监听点击
        mListViewinfo.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(InformationActivity.this.getActivity(), InfoNcdActivity.class);
                Bundle mBundle = new Bundle();
                // The click position indexes ndclist directly, so the rows must keep the order
                // they were given to the adapter.
                mBundle.putSerializable("InfoNcdModel", ndclist.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });

        //开启下拉加载更多
        mListViewinfo.startLoadMore();

        viewPager = (ViewPager) view.findViewById(R.id.viewpager1);
        tvText = (TextView) view.findViewById(R.id.tvTest1);
        linearDot = (LinearLayout) view.findViewById(R.id.dot1);
        // These lookups overwrite the three fields just set, so the carousel, caption and dots
        // used from here on are viewpager2, tvTest2 and dot2.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager2);
        tvText = (TextView) view.findViewById(R.id.tvTest2);
        linearDot = (LinearLayout) view.findViewById(R.id.dot2);
        // The listener is set before either request starts, so pages selected once the carousel
        // fills update its caption and dots.
        initListener();
        // The carousel request comes first, and its completion callback builds the carousel; the
        // page-1 list request is started after it.
        initheaddate();
        initData2(pageId);
    }

    //头部数据开始加载
    private void initheaddate() {
        try {
            final Parameters para = new Parameters();
            // Offset 0 with limit 3 asks for the first three articles of item code 10003 for the
            // carousel.
            para.put("offset", "0");
            para.put("itemCode", "10003");
            para.put("limit", "3");
            ApiStoreSDK.setConnectTimeout(20000);
            ApiStoreSDK.execute("http://articles.example/release/app/listArticleData", "POST", para, new ApiCallBack() {
                @Override
                public void onSuccess(int status, String responseString) {
                    //获取到网络加载的数据
                    Log.i("sdkdemo", "onSuccess");
                    // The list is cleared before parsing, so a repeated response replaces the old
                    // articles rather than appending to them.
                    ndcheadlist.clear();
                    JSONObject object = Util.strToJson(responseString);

                    //分解json
                    try {
                        // A missing "rows" array, or a missing field on any row, throws
                        // JSONException; rows parsed before that point stay in ndcheadlist.
                        JSONArray jsArray = object.getJSONArray("rows");
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject jsOb = (JSONObject) jsArray.opt(i);
                            InfoNcdModel article = new InfoNcdModel();
                            article.setId(jsOb.getString("id")); //id
                            // Carousel image paths are always prefixed with the host, unlike the
                            // list, which keeps values that already contain "http".
                            article.setheadImageUrl("http://articles.example" + jsOb.getString("headImageUrl")); //头部url
                            article.settitle(jsOb.getString("title")); //标题
                            article.setcontent(jsOb.getString("content")); //内容
                            article.setauthor(jsOb.getString("author")); //作者
                            article.setisDel(jsOb.getString("isDel")); //isdel
                            ndcheadlist.add(article);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    Log.i("sdkdemo", "onComplete");
                    // The carousel is built here from whatever ndcheadlist then holds; with no
                    // rows parsed it gets zero pages and no dots.
                    initData();
                }

                @Override
                public void onError(int status, String responseString, Exception e) {
                    Log.i("sdkdemo", "onError, status: " + status);
                    Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //下拉刷新
    private void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the next response take the page-1 branch and build a fresh
                // adapter.
                pageId = 1;
                initData2(pageId);
            }
        }).start();
    }

    //下拉加载更多
    private void loadMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The increment runs inside the posted runnable, on the handler's thread; for
                // example, pageId goes from 1 to 2 and the request asks for limit "20".
                pageId++;
                if (pageId > 1) {
                    //第二页以后重新加载，每页十条
                    initData2(pageId);
                } else {
                    mListViewinfo.stopLoadMore();
                }

            }
        });

    }

    private void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Recomputes the caption and the active dot from the newly selected page.
                updateTextAndDot();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //首页轮播图
    private void initData() {
        // Three fixed entries are added here; instantiateItem picks one of them by position, while
        // the image URL and click target come from ndcheadlist.
        adlist
                .add(new Ad(R.mipmap.a, "第一券网官方招募合作商家，快来报名了"));
        adlist.add(new Ad(R.mipmap.b, "海量优惠券　免费领取中　ing..."));
        adlist.add(new Ad(R.mipmap.c, "去论坛发帖、回帖、赚积分　安卓源码伴你成长"));


        // One dot is made per carousel article, and the dots are added before the first
        // updateTextAndDot call so that it finds them.
        initDots();
        viewPager.setAdapter(new MyViewPager());
        // 无限轮播图片
        int centerValue = Integer.MAX_VALUE / 2;
        // centerValue is 1073741823. Subtracting centerValue % size leaves a multiple of the
        // article count, which maps to index 0 under the modulo in updateTextAndDot. With 3
        // articles the remainder is 0, so the target is 1073741823. With no articles, value stays
        // 0 and no modulo by zero is done.
        int value = 0;
        if (ndcheadlist.size() != 0) {
            value = centerValue % ndcheadlist.size();
        }
        viewPager.setCurrentItem(centerValue - value);

        // Shows the first caption and dot now; the first automatic advance is queued 3 seconds
        // later, and after that carouselHandler steps every 5 seconds.
        updateTextAndDot();

        // 3秒后开始轮播
        carouselHandler.sendEmptyMessageDelayed(0, 3000L);

    }

    //列表数据开始加载
    private void initData2(int pagenum) {
        try {
            // A dialog is shown for every list load; onComplete, onError, the JSON catch and the
            // outer catch each dismiss it.
            progressDialog = ProgressDialog.show(InformationActivity.this.getActivity(), "加载中", "请稍等...");
            final Parameters para = new Parameters();
            para.put("offset", "0");
            para.put("itemCode", "10004");
            // The window always starts at offset 0 and grows by ten per page, so page 2 asks for
            // "20" rows and the whole list is reloaded instead of the next ten being appended.
            para.put("limit", String.valueOf(pagenum * 10));
            ApiStoreSDK.setConnectTimeout(20000);
            ApiStoreSDK.execute("http://articles.example/release/app/listArticleData", "POST", para, new ApiCallBack() {
                // ndclist is cleared first, so each response replaces the list with the first
                // pagenum * 10 rows.
                @Override
                public void onSuccess(int status, String responseString) {
                    //获取到网络加载的数据
                    ndclist.clear();
                    JSONObject object = Util.strToJson(responseString);
                    try {
                        JSONArray jsArray = object.getJSONArray("rows");
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject jsOb = (JSONObject) jsArray.opt(i);
                            InfoNcdModel article = new InfoNcdModel();
                            article.setId(jsOb.getString("id")); //id
                            //头部url
                            if (jsOb.getString("headImageUrl").contains("http")) {
                                // A value that contains "http" is taken as a full URL; any other
                                // value, such as "/img/a.jpg", gets the host prepended.
                                article.setheadImageUrl(jsOb.getString("headImageUrl")); //头部url
                            } else {
                                article.setheadImageUrl("http://articles.example" + jsOb.getString("headImageUrl")); //头部url
                            }
                            article.settitle(jsOb.getString("title")); //标题
                            article.setcontent(jsOb.getString("content")); //内容
                            article.setauthor(jsOb.getString("author")); //作者
                            article.setisDel(jsOb.getString("isDel")); //isdel
                            // Only list rows read issueTime; a row without it throws and stops
                            // parsing at that row.
                            article.setIssueTime(jsOb.getString("issueTime"));//时间
                            ndclist.add(article);

                        }
                        // pageId is read when the response arrives. Page 1 creates and sets a new
                        // adapter, and later pages reuse it through updateListView (or create it when
                        // page 1 never came).
                        if (pageId != 1 && adapter != null) {
                            adapter.updateListView(ndclist);
                        } else {
                            adapter = new InfoNcdAdapter(InformationActivity.this.getActivity(), ndclist);
                            mListViewinfo.setAdapter(adapter);
                        }
                        // Ends the footer's loading state; onComplete calls it again.
                        mListViewinfo.setLoadMoreSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On bad JSON, the rows parsed so far stay in ndclist, but the adapter is
                        // not touched.
                        mListViewinfo.setLoadMoreSuccess();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onComplete() {
                    Log.i("sdkdemo", "onComplete");
                    mListViewinfo.setLoadMoreSuccess();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(int status, String responseString, Exception e) {
                    Log.i("sdkdemo", "onError, status: " + status);
                    Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
                    mListViewinfo.setLoadMoreSuccess();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Ends the loading state and closes the dialog when setting up the request throws.
            mListViewinfo.setLoadMoreSuccess();
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }

    // 更新文本及dot的展示
    private void updateTextAndDot() {
        // Returns early so the modulo below never divides by a zero article count.
        if (ndcheadlist.size() == 0) {
            return;
        }
        // The pager index is reduced modulo the article count; with 3 articles, index 1073741824
        // maps to 1.
        int currentPage = viewPager.getCurrentItem() % ndcheadlist.size();
        tvText.setText(ndcheadlist.get(currentPage).gettitle());
        for (int i = 0; i < linearDot.getChildCount(); i++) {
            // Enables only the dot at the current index.
            linearDot.getChildAt(i).setEnabled(i == currentPage);
        }
    }

    //动态生成相应数量的小圆点
    private void initDots() {
        for (int i = 0; i < ndcheadlist.size(); i++) {
            // 生成一个点
            View view = new View(getActivity());
            // Sizes are raw pixels, not scaled by density: 8x8 dots with 5-pixel gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, 8);//设置宽 高
            // The first dot has no left margin, so gaps fall only between dots.
            if (i != 0) {
                params.leftMargin = 5;
            }
            view.setLayoutParams(params);//params设置到view上
            view.setBackgroundResource(R.drawable.selecter_dot);
            linearDot.addView(view);//添加到线性布局
        }
    }

    class MyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count equals the article count, so positions run from 0 to size - 1 and
            // index ndcheadlist directly.
            return ndcheadlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Ad ad = adlist.get(position % adlist.size());
            View view = View.inflate(getActivity(), R.layout.adapter, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(InformationActivity.this.getActivity(), InfoNcdActivity.class);
                    Bundle mBundle = new Bundle();
                    // position is captured as final for each page, so each page opens the article
                    // it shows.
                    mBundle.putSerializable("InfoNcdModel", ndcheadlist.get(position));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });

            ImageView image = (ImageView) view.findViewById(R.id.image);
            // The image URL comes from the carousel article at this position, and it was already
            // host-prefixed during parsing.
            String imageUrl = ndcheadlist.get(position).getheadImageUrl();
            // 内存及磁盘缓存
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            // The image is cached in memory and on disk, so revisiting a page reuses the loaded
            // image.
            ImageLoader.getInstance().displayImage(imageUrl, image, options);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((View) object);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel starts again with the next view (initData).
        carouselHandler.removeCallbacksAndMessages(null);
    }

    // 用handler延时发消息，发了消息后再handler再接受并处理，就是轮播图效果了
    private Handler carouselHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment; onDestroyView empties its
        // queue.
        public void handleMessage(Message msg) {
            // At the last page (count - 1) it wraps to 0; otherwise it steps forward one page.
            // With 3 articles the order is 0, 1, 2, 0 and so on.
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

            // 每隔5秒发一次消息到handler里面，就每隔5秒切换页面了
            carouselHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    };

}
