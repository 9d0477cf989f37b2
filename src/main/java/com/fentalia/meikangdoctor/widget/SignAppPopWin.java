/*
 * Shows a full-screen bottom popup with agree, ignore and cancel buttons over a dimmed backdrop.
 * The caller's listener handles agree and ignore, cancel dismisses, and a release above the
 * pop_layout panel dismisses the window too.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;

/**
 *
 * 类作用:	同意/忽略操作的底部弹出对话框
 */
public class SignAppPopWin extends PopupWindow {

	private View view;
	private Context mContext;
	private TextView btn_aggre_app, btn_ignore_app, btn_cancel;

	public SignAppPopWin(Context context, View.OnClickListener itemsOnClick) {
		super();
		this.view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_pop_layout, null);

		this.btn_aggre_app = (TextView)view.findViewById(R.id.btn_aggre_app);
		this.btn_ignore_app = (TextView)view.findViewById(R.id.btn_ignore_app);
		this.btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

		//取消按钮
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		//设置按键监听
		this.btn_aggre_app.setOnClickListener(itemsOnClick);
		this.btn_ignore_app.setOnClickListener(itemsOnClick);

		//点击弹出布局上方区域时关闭弹出框
		this.view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Compares the touch y in the root view with pop_layout's top relative to its
				// parent; only ACTION_UP can dismiss, and returning true consumes every touch.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()== MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				return true;
			}
		});
		
		//设置弹出窗体的View
		this.setContentView(view);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);

		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// Black at alpha 0xb0 dims whatever lies behind the popup.
		this.setBackgroundDrawable(dw);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.take_photo_anim);
	}

}
