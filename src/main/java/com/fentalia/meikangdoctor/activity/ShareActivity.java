/*
 * Builds a text summary of one test result from the JSON in the passed message and shows it with
 * the doctor's proposal. The result and proposal are shared as plain text through the system
 * chooser. The text is assembled once in onCreate and reused on every share tap.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.MessageInfo;
import com.fentalia.meikangdoctor.utils.Util;

import org.json.JSONObject;

/**
 * 分享检测结果：显示检测结果和医生的诊断建议，通过系统分享把它们作为文字发给患者
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("分享检测结果");
        ImageView title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);

        MessageInfo.DataBean messageinfo = (MessageInfo.DataBean) getIntent().getSerializableExtra("messageinfo");
        String proposal = getIntent().getStringExtra("proposal");
        String result = getResult(messageinfo);
        ((TextView) findViewById(R.id.tv_share_result)).setText(result);
        ((TextView) findViewById(R.id.tv_share_proposal)).setText(proposal);
        // A null proposal adds only the label; with no message the text starts with the newline.
        shareText = result + "\n诊断建议：" + (proposal == null ? "" : proposal);
    }

    /**
     * 推送内容里的患者、项目、数值和参考范围（9999 表示该侧无参考限）
     */
    private String getResult(MessageInfo.DataBean messageinfo) {
        if (messageinfo == null) {
            return "";
        }
        // optString returns "" for absent keys, so missing fields appear blank rather than
        // throwing, and the equals calls below cannot hit null.
        JSONObject info = Util.strToJson(messageinfo.getJpushInfo());
        String low = info.optString("ConsultLow");
        String high = info.optString("ConsultHigh");
        // The high side is checked first: low "3.9" with high "9999" gives "> 3.9", low "9999"
        // with high "6.1" gives "< 6.1", and "3.9" with "6.1" gives "3.9 - 6.1". If both are
        // "9999" the result is "> 9999".
        String range = high.equals("9999") ? "> " + low : low.equals("9999") ? "< " + high : low + " - " + high;
        return "患者：" + info.optString("PatientName")
                + "\n检测项目：" + info.optString("TestItemName")
                + "\n检测结果：" + info.optString("TestValue") + " " + info.optString("ValueUnit")
                + "\n参考值：" + range
                + "\n检测时间：" + info.optString("TestTime");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.bt_share:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser asks which app to use on each share instead of going to a default.
                startActivity(Intent.createChooser(send, "分享给患者"));
                break;
        }
    }
}
