/*
 * Bottom tab host that creates each tab's fragment on first selection and keeps it in a map keyed
 * by radio button id. After that it only hides and shows fragments, so a tab keeps its state while
 * the user is away. The current field tracks the visible fragment, so each switch hides exactly
 * that one.
 */
package com.fentalia.meikangdoctor.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.fragment.InformationActivity;
import com.fentalia.meikangdoctor.fragment.ConversationFragment;
import com.fentalia.meikangdoctor.fragment.MainFragment;
import com.fentalia.meikangdoctor.fragment.MeFragment;

/**
 * 主界面：底部标签栏切换各个页面，每个页面第一次选中时创建
 */
public class MainTab extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Maps a radio button id to its fragment; an entry is added the first time that tab is chosen
     * and never removed.
     */
    private final SparseArray<Fragment> tabs = new SparseArray<>();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        RadioGroup rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        rg_main_tab.setOnCheckedChangeListener(this);
        // The listener is registered first, so checking the home tab makes the first callback
        // create and add the home page.
        rg_main_tab.check(R.id.rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup.check() reports the same tab twice: a tab already shown is left as it is
        Fragment fragment = tabs.get(checkedId);
        if (fragment != null && fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // First visit: the fragment is created, remembered and added in the same transaction that
        // hides the previous tab.
        if (fragment == null) {
            fragment = newTab(checkedId);
            tabs.put(checkedId, fragment);
            transaction.add(R.id.fl_main_tab, fragment);
        } else {
            transaction.show(fragment);
        }
        current = fragment;
        transaction.commit();
    }

    private Fragment newTab(int checkedId) {
        switch (checkedId) {
            case R.id.rb_info:
                return new InformationActivity();
            case R.id.rb_news:
                return new ConversationFragment();
            case R.id.rb_me:
                return new MeFragment();
            case R.id.rb_home:
            // Any unknown id also yields the home page, so a tab without its own case still gets a
            // fragment.
            default:
                return new MainFragment();
        }
    }
}
