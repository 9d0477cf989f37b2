/*
 * Shows an operating-help screen with three tappable rows: one opens a PDF viewer, one opens a
 * video activity with a fixed web address in the "Uri" extra, and one opens FPActivity. The view
 * is inflated and wired once and cached in a field, so later onCreateView calls return the same
 * view after detaching it from any earlier parent.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.FPActivity;
import com.fentalia.meikangdoctor.activity.OperatingVideoActivity;
import com.fentalia.meikangdoctor.activity.PDFActivity;

public class OperatingFragment extends Fragment {
    private View view;
    private LinearLayout ll_operating, ll_video,ll_fp100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_operating, container, false);
            ll_operating = (LinearLayout) view.findViewById(R.id.ll_operating);
            ll_operating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    startActivity(intent);
                }
            });
            ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
            ll_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OperatingVideoActivity.class);
                    // The extra key "Uri" has to match the key the video activity reads.
                    intent.putExtra("Uri", "https://m.v.qq.com/play.html?vid=v0538k35zig&ptag=v_qq_com%23v.play.adaptor%233");
                    startActivity(intent);
                }
            });
            ll_fp100 = (LinearLayout) view.findViewById(R.id.ll_fp100);
            ll_fp100.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FPActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The cached view may still belong to the previous container; if it is not removed, the
        // new container throws IllegalStateException when adding it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
}
