package com.fentalia.meikangdoctor.fragment;

import android.support.v4.app.Fragment;

/**
 * 全部项目的测试数据页（只作为 FragmentMeasureDataChartNormal 里一个字段的类型）
 */
public class FragmentTestDataAll extends Fragment {
}
