/*
 * Tests the information tab fragment hosted in a bare FragmentActivity. setUp attaches the
 * fragment with commitNow and waits until the list shows ten article rows, and the rows and row
 * helpers subtract header and footer views so tests can count articles by index. The tests cover
 * opening an article from a row tap, loading a second page of ten near the list's end, resolving
 * and loading header image URLs, and keeping the carousel still once the host activity is
 * destroyed.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.InfoNcdActivity;
import com.fentalia.meikangdoctor.bean.InfoNcdModel;
import com.fentalia.meikangdoctor.fragment.InformationActivity;
import com.fentalia.meikangdoctor.widget.ZrcListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J7: the 资讯 tab hosted in a plain FragmentActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * Kept as the controller, not just the activity, so the carousel test can drive pause, stop
     * and destroy.
     */
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    private ZrcListView list;

    @Before
    public void showTab() throws Exception {
        TestSupport.server();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        // commitNow creates the fragment's view synchronously, so the info_list2 lookup on the
        // next line finds the list; a plain commit() would leave it unattached at that point.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InformationActivity()).commitNow();
        list = (ZrcListView) activity.findViewById(R.id.info_list2);
        // Ten is one page; the load-more test expects the count to grow to exactly 20.
        await(() -> rows() == 10);
    }

    /** Rows of articles (the adapter without header and footer views). */
    private int rows() {
        ListAdapter adapter = list.getAdapter();
        // A null adapter, before the first reply, counts as 0 so await keeps polling instead of
        // throwing; with one header and one footer, an adapter count of 12 gives 10 articles.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private InfoNcdModel row(int i) {
        // List positions include header views, so article i sits at the header count plus i.
        return (InfoNcdModel) list.getItemAtPosition(list.getHeaderViewsCount() + i);
    }

    @Test
    public void rowOpensArticle() {
        assertEquals("血压知识：第1期", row(0).gettitle());
        // Index 2 is the third article; the same value is passed as child index, position and id.
        int position = list.getHeaderViewsCount() + 2;
        list.performItemClick(list.getChildAt(position), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoNcdActivity.class.getName(), intent.getComponent().getClassName());
        // The article screen is built from the captured intent, so the title and author checks
        // prove the row's data travelled in the extras.
        InfoNcdActivity page = Robolectric.buildActivity(InfoNcdActivity.class, intent).setup().get();
        assertEquals("血脂知识：第3期", ((TextView) page.findViewById(R.id.tv_ncd_title)).getText().toString());
        assertEquals("健康教育中心", ((TextView) page.findViewById(R.id.tv_ncd_author)).getText().toString());
    }

    @Test
    public void loadMoreAtTheEndAsksTenMore() throws Exception {
        // Selecting the second-to-last adapter position brings the list's end into view, which
        // should request the next page.
        list.setSelection(list.getAdapter().getCount() - 2);
        await(() -> rows() == 20);
        // Row 13 is the fourth article of the second page, so the new page is appended after the
        // first ten in order.
        assertEquals("心率管理：第14期", row(13).gettitle());
    }

    @Test
    public void imageUrlKeepsItsHostOrGetsTheArticleHost() throws Exception {
        assertEquals("http://articles.example/upload/news/n1.jpg", row(0).getheadImageUrl());
        assertEquals("http://img.example/news/n2.jpg", row(1).getheadImageUrl());
        // Child views follow header views, so the first article's view is at the header count when
        // the list sits at the top.
        int first = list.getHeaderViewsCount();
        // both pictures come through the stand-in server
        await(() -> head(first) != null && head(first + 1) != null);
    }

    @Test
    public void carouselStopsTurningWhenThePageCloses() throws Exception {
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.viewpager2);
        // The carousel gets its adapter only after its data arrives, so the current item is read
        // after that.
        await(() -> carousel.getAdapter() != null);
        int shown = carousel.getCurrentItem();
        host.pause().stop().destroy();
        // Six seconds of idle time would let a still-running timer advance the page, and any
        // change would fail the equality check.
        TestSupport.idleFor(6000);
        assertEquals(shown, carousel.getCurrentItem());
    }

    private Object head(int child) {
        // The drawable stays null until the image has been fetched and set, which is what the
        // image test waits for.
        return ((ImageView) list.getChildAt(child).findViewById(R.id.iv_info_head)).getDrawable();
    }
}
