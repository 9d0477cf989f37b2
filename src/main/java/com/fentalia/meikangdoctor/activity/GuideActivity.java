/*
 * Shows the onboarding pager: one page per entry of GUIDE_IMAGES, followed by a final
 * FragmentGuide4 page. Image pages are built through newInstance, which stores the resource id in
 * the fragment arguments so the page can be rebuilt from them.
 */
package com.fentalia.meikangdoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.fragment.FragmentGuide4;

/**
 * 引导页：前三页是引导图片，最后一页是FragmentGuide4（进入应用）
 */
public class GuideActivity extends FragmentActivity {
    /**
     * Order here is the order of the image pages.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With three images, positions 0 to 2 give image pages and position 3 gives
                // FragmentGuide4.
                if (position < GUIDE_IMAGES.length) {
                    return GuideImageFragment.newInstance(GUIDE_IMAGES[position]);
                }
                return new FragmentGuide4();
            }

            @Override
            public int getCount() {
                // The extra page is the closing one. Adding an image to the array adds a page
                // before it with no other change.
                return GUIDE_IMAGES.length + 1;
            }
        });
    }

    public static class GuideImageFragment extends Fragment {

        static GuideImageFragment newInstance(int image) {
            GuideImageFragment fragment = new GuideImageFragment();
            Bundle args = new Bundle();
            args.putInt("image", image);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.layout_guide_image, container, false);
            // Reads the id from the arguments rather than from a field, so it survives the
            // fragment being recreated by the fragment manager.
            imageView.setImageResource(getArguments().getInt("image"));
            return imageView;
        }
    }
}
