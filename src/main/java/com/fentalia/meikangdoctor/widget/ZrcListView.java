/*
 * ListView that handles its own scroll callbacks to add pull-to-refresh, load-more and entry
 * animations. Touch handling tracks a downward drag that starts from the top. Past 60dp it adds
 * the header, and releasing there sets refreshing and calls the refresh listener until
 * setRefreshSuccess or setRefreshFail clears it. onScroll starts a load when the footer comes into
 * view while load-more is on and idle, and setLoadMoreSuccess ends it. Because the header and
 * footer are added and removed on demand, click positions are shifted back by the current header
 * count.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 下拉刷新需要设置头部(setHeadable)：在顶部下拉超过头部高度后松开即开始刷新，setRefreshSuccess或setRefreshFail结束。
 * 加载更多需要先startLoadMore：底部(setFootable)滑动出现时开始加载，setLoadMoreSuccess结束，stopLoadMore关闭。
 * 条目点击的position不计头部和底部。
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener onRefreshStart;
    private OnStartListener onLoadMoreStart;
    /**
     * loadMoreOn is set by startLoadMore and cleared by stopLoadMore; loadingMore is true from a
     * load's start until setLoadMoreSuccess or stopLoadMore.
     */
    private boolean loadMoreOn;
    private boolean loadingMore;
    /**
     * While true, the pull handling in onTouchEvent is bypassed, so a second refresh cannot start.
     */
    private boolean refreshing;
    /**
     * Footer visibility from the previous onScroll, so a load starts only when the footer comes
     * into view, not on every scroll while it stays visible.
     */
    private boolean footerWasShown;
    private int animTopIn;
    private int animBottomIn;
    /**
     * Previous first and last visible positions; lastLast of -1 means no earlier range, which
     * suppresses entry animations on the first callback.
     */
    private int lastFirst = -1;
    private int lastLast = -1;
    /**
     * Y where the current pull started once the list was at the top; -1 while no pull is tracked.
     */
    private float downY = -1;

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later outside call to setOnScrollListener would replace this listener and stop
        // load-more and the entry animations.
        super.setOnScrollListener(this);
    }

    // 设置顶部偏移
    public void setFirstTopOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    public void setHeadable(SimpleHeader header) {
        // The previous header is removed before the swap so it does not stay in the list.
        showHeader(false);
        this.header = header;
    }

    public void setFootable(SimpleFooter footer) {
        showFooter(false);
        this.footer = footer;
        // Adds the new footer at once if load-more is already on.
        showFooter(loadMoreOn);
    }

    // 头部、底部只在用到时加入列表
    private void showHeader(boolean show) {
        // The header-count check stops repeated ACTION_MOVE events from adding the header twice;
        // it relies on no other header views being added to the list.
        if (show && getHeaderViewsCount() == 0) {
            addHeaderView(header, null, false);
        } else if (!show && header != null) {
            removeHeaderView(header);
        }
    }

    private void showFooter(boolean show) {
        if (show && footer != null && getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        } else if (!show && footer != null) {
            removeFooterView(footer);
        }
    }

    public void setItemAnimForTopIn(int animRes) {
        animTopIn = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        animBottomIn = animRes;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        onRefreshStart = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        onLoadMoreStart = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header, so the header count is subtracted; clicks on the
                // header or footer fall outside the data range and are dropped. With a header
                // shown, list position 3 is data item 2.
                int index = position - getHeaderViewsCount();
                if (index >= 0 && index < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(ZrcListView.this, view, index, id);
                }
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - getHeaderViewsCount();
                // Same mapping; a long press outside the data range returns false, so it is not
                // consumed.
                return index >= 0 && index < getCount() - getHeaderViewsCount() - getFooterViewsCount()
                        && listener.onItemLongClick(ZrcListView.this, view, index, id);
            }
        });
    }

    // 开启加载更多
    public void startLoadMore() {
        loadMoreOn = true;
        // Reset so that a footer already on screen counts as newly shown and triggers a load at
        // the next scroll.
        footerWasShown = false;
        showFooter(true);
        if (footer != null) {
            footer.setLoading(false);
        }
    }

    // 关闭加载更多
    public void stopLoadMore() {
        loadMoreOn = false;
        loadingMore = false;
        showFooter(false);
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
        if (footer != null) {
            footer.setLoading(false);
        }
    }

    /**
     * Shows the result text for 800 ms before removing the header; the check inside skips the
     * removal if a new refresh began meanwhile.
     */
    public void setRefreshSuccess(String msg) {
        refreshing = false;
        if (header != null && getHeaderViewsCount() > 0) {
            header.setText(msg);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) {
                        showHeader(false);
                    }
                }
            }, 800);
        }
    }

    // 刷新失败：同样显示结果并收起头部，可以再次下拉
    public void setRefreshFail(String msg) {
        setRefreshSuccess(msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header != null && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull counts only if the first row is at the top; otherwise downY stays -1
                    // until a later move reaches the top.
                    downY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && atTop()) {
                        // Tracking starts mid-gesture once scrolling back reaches the top, and
                        // distance is measured from that point.
                        downY = ev.getY();
                    }
                    // On a density-3 screen the threshold is 180px, so dragging 200px below the
                    // start adds the header with the release prompt.
                    if (downY >= 0 && ev.getY() - downY > pullDistance()) {
                        showHeader(true);
                        header.setText("松开刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing beyond the threshold starts the refresh; a shorter release removes
                    // any header shown during the move.
                    if (downY >= 0 && ev.getY() - downY > pullDistance()) {
                        refreshing = true;
                        showHeader(true);
                        header.setText("正在刷新...");
                        if (onRefreshStart != null) {
                            onRefreshStart.onStart();
                        }
                    } else {
                        showHeader(false);
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    break;
            }
        }
        // Always passed on, so normal scrolling and clicks keep working alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // True when position 0, header included, is visible and not scrolled above the top
        // padding; an empty list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private float pullDistance() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int last = first + visible - 1;
        // Animates only when an earlier visible range is known, so the first layout does not
        // animate every row.
        if (visible > 0 && lastLast >= 0) {
            // 新出现在顶部或底部的条目播放进入动画
            if (first < lastFirst && animTopIn != 0) {
                // When the first position decreases, child 0 is the row that just appeared at the
                // top, which can be the header.
                getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), animTopIn));
            }
            if (last > lastLast && animBottomIn != 0) {
                // visible - 1 is the last child index, the row that just appeared at the bottom.
                getChildAt(visible - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), animBottomIn));
            }
        }
        lastFirst = first;
        lastLast = visible > 0 ? last : -1;
        // 底部刚刚滑出来时开始加载更多（列表中有数据时）
        boolean footerShown = footer != null && visible > 0 && last == total - 1
                && total > getHeaderViewsCount() + getFooterViewsCount();
        // footerShown needs more rows than the header and footer alone, so an empty data list
        // never triggers load-more.
        if (footerShown && !footerWasShown && loadMoreOn && !loadingMore) {
            loadingMore = true;
            footer.setLoading(true);
            if (onLoadMoreStart != null) {
                onLoadMoreStart.onStart();
            }
        }
        // Updated on every callback, so scrolling the footer out of view and back starts the next
        // load.
        footerWasShown = footerShown;
    }
}
