/*
 * Adds no fields or overrides; everything it does is inherited from FragmentTestData.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;

/**
 * 第12个检测项目的折线图页，行为同 FragmentTestData
 */
@SuppressLint("ValidFragment")
public class FragmentTestData12 extends FragmentTestData {

    /**
     * Android recreates fragments through this empty constructor, which passes no item code.
     */
    public FragmentTestData12() {
    }

    public FragmentTestData12(int testItemCode) {
        super(testItemCode);
    }
}
