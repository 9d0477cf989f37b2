/*
 * Shows the bundled manual one page at a time. The raw resource is copied to a cache file, opened
 * read-only, and each page is rendered into a bitmap sized to the screen width. The current page
 * index drives the prev and next buttons. The renderer and descriptor stay open for the activity's
 * life until onDestroy closes them.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 操作说明书：随应用附带的PDF（res/raw/operating_manual.pdf），用PdfRenderer逐页画到ImageView上
 */
public class PDFActivity extends Activity implements View.OnClickListener {
    private ImageView iv_pdf;
    private TextView tv_pdf_page;
    /**
     * Null if opening failed; showPage then does nothing.
     */
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /**
     * Zero-based index of the page on screen; changed only by a showPage call that passes its
     * range check.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("操作说明书");
        ImageView title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        findViewById(R.id.bt_pdf_prev).setOnClickListener(this);
        findViewById(R.id.bt_pdf_next).setOnClickListener(this);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        tv_pdf_page = (TextView) findViewById(R.id.tv_pdf_page);
        try {
            // PdfRenderer要可定位的文件，先把资源复制到缓存目录
            descriptor = ParcelFileDescriptor.open(copyManual(), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            showPage(0);
        } catch (IOException | RuntimeException | LinkageError e) {
            e.printStackTrace();
            tv_pdf_page.setText("说明书无法打开");
        }
    }

    private File copyManual() throws IOException {
        // Same file name every time, so each creation overwrites the previous copy.
        File file = new File(getCacheDir(), "operating_manual.pdf");
        try (InputStream in = getResources().openRawResource(R.raw.operating_manual);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the resource, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored, so prev on the first page and next on the last do
        // nothing and page stays unchanged.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        PdfRenderer.Page pdfPage = renderer.openPage(index);
        // 按屏幕宽度等比缩放
        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps precision in integer math: a 595 by 842 point page on
        // a 1080-pixel-wide screen gives 1080 * 842 / 595 = 1528 pixels high.
        int height = width * pdfPage.getHeight() / pdfPage.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new bitmap is transparent, so the white fill gives pages without their own background
        // a white page.
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows one open page at a time, so the page is closed before the next
        // showPage opens another.
        pdfPage.close();
        iv_pdf.setImageBitmap(bitmap);
        // The label is one-based, for example "1 / 12" on the first of twelve pages.
        tv_pdf_page.setText((index + 1) + " / " + renderer.getPageCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.bt_pdf_prev:
                showPage(page - 1);
                break;
            case R.id.bt_pdf_next:
                showPage(page + 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (renderer != null) {
                // The renderer is closed first, then the descriptor it reads from.
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
