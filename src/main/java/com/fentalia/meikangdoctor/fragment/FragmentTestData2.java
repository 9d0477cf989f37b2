/*
 * Adds no fields or overrides; everything it does is inherited from FragmentTestData.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;

/**
 * 第2个检测项目的折线图页，行为同 FragmentTestData
 */
@SuppressLint("ValidFragment")
public class FragmentTestData2 extends FragmentTestData {

    /**
     * Android recreates fragments through this empty constructor, which passes no item code.
     */
    public FragmentTestData2() {
    }

    public FragmentTestData2(int testItemCode) {
        super(testItemCode);
    }
}
