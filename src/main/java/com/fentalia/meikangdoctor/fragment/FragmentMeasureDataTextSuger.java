package com.fentalia.meikangdoctor.fragment;

import android.support.v4.app.Fragment;

/**
 * 血糖的文字页（MeasureDataActivity20160330 建了它又换成 FragmentMeasureDataText，所以不显示）
 */
public class FragmentMeasureDataTextSuger extends Fragment {
}
