/*
 * Declares static TextView and ImageView fields for a measurement's value, name, unit, type icon
 * and date-time, with no layout or behaviour of its own.
 */
package com.fentalia.meikangdoctor.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

public class FragmentMeasureDataChart extends Fragment {
	public static TextView tv_value;
	public static TextView tv_name;
	public static TextView tv_unit;
	public static ImageView iv_type;
	public static TextView tv_dateandtime;
}
