/*
 * Shows the last guide page: after a short delay a text view slides in from above, and tapping it
 * ends the guide, opening the login screen only on the first run.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.LoginActivity;

public class FragmentGuide4 extends Fragment {
	private TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.layout_guide_image4, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		textView = (TextView) getView().findViewById(R.id.tvInNew);
		// The Handler is created on the main thread, so the posted runnable also runs there and
		// may change the view.
		Handler handler = new Handler();
		Runnable updateThread = new Runnable(){

			@Override
			public void run(){
				// Moves from one view height above its place (y -1.0 relative to itself) down to 0
				// over 500 ms, starting 500 ms after the page is created.
				Animation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(500);
				textView.setAnimation(mShowAction);
				textView.setVisibility(View.VISIBLE);
			}

		};
		handler.postDelayed(updateThread, 500);

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
				// The flag defaults to yes when it is absent, so the first tap writes no, commits
				// it synchronously and then shows LoginActivity; later taps only close the hosting
				// activity.
				if (prefs.getString("isFirstUse20151223", "yes").equals("yes")) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("isFirstUse20151223", "no");
					editor.commit();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					getActivity().finish();
				}
			}
		});
	}


}
