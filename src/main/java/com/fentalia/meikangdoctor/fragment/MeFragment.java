/*
 * onCreateView builds the page once: it fills the name from SystemConst.realName, keeps both image
 * views and hooks up the two rows. onResume reloads both images from their files each time the
 * page comes back. The name is set only when the view is created, so a later change to realName
 * appears only after the view is rebuilt.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.AboutUsActivity;
import com.fentalia.meikangdoctor.activity.SavetySetActivity;
import com.fentalia.meikangdoctor.utils.ImageUtil;
import com.fentalia.meikangdoctor.utils.SystemConst;

import java.io.File;

/**
 * 我的：医生姓名、头像和登录时保存的医生二维码，安全设置、关于
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept as fields so onResume can reload them after the view exists.
     */
    private ImageView iv_face, iv_qr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ((TextView) view.findViewById(R.id.title_tv)).setText("我的");
        ((TextView) view.findViewById(R.id.tv_name_me)).setText(SystemConst.realName);
        iv_face = (ImageView) view.findViewById(R.id.iv_face_me);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr_me);
        view.findViewById(R.id.ll_savety_set_me).setOnClickListener(this);
        view.findViewById(R.id.ll_about_me).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 二维码在登录时由后台线程生成，这里每次回到界面时读取
        showImage(iv_face, ImageUtil.ALBUM_PATH_image_face);
        // The QR file sits in the app's data directory, the parent of getFilesDir().
        showImage(iv_qr, getActivity().getFilesDir().getParent() + "/qr_docimg.jpg");
    }

    private void showImage(ImageView imageView, String path) {
        // A missing file leaves the current image in place; if decodeFile returns null for an
        // unreadable file, the view is cleared.
        if (new File(path).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_savety_set_me:
                startActivity(new Intent(getActivity(), SavetySetActivity.class));
                break;
            case R.id.ll_about_me:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }
}
