/*
 * Adds no fields or overrides; everything it does is inherited from FragmentTestData.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;

/**
 * 第11个检测项目的折线图页，行为同 FragmentTestData
 */
@SuppressLint("ValidFragment")
public class FragmentTestData11 extends FragmentTestData {

    /**
     * Android recreates fragments through this empty constructor, which passes no item code.
     */
    public FragmentTestData11() {
    }

    public FragmentTestData11(int testItemCode) {
        super(testItemCode);
    }
}
