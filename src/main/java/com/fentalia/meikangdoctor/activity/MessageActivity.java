/*
 * Shows one pushed test result, passed in as a serialized MessageInfo.DataBean under the
 * "messageinfo" extra. onCreate reads the bean, and initview parses its push payload into JSON. It
 * fills the patient, test, reference-range and normal/abnormal views, and picks icons by test name
 * and kind code. A one-time tip dialog, gated by the static SystemConst.firstMessage flag, and the
 * share button both start ShareActivity with the bean and the current suggestion text. The edit
 * link opens MessageEditActivity for a result, and onActivityResult writes the returned text into
 * that same suggestion view, so a later share sends the edited text.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.MessageInfo;
import com.fentalia.meikangdoctor.utils.IdcardUtils;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends Activity implements View.OnClickListener{
    /**
     * Set in onCreate before initview runs; initview calls getJpushInfo on it without a null
     * check, so the "messageinfo" extra must be present.
     */
    private MessageInfo.DataBean messageinfo;
    private TextView tv_message_time;
    private ImageView iv_video;
    private TextView tv_message_name;
    private TextView tv_message_id;
    private ImageView title_image_left;
    private ImageView title_image_right;
    private TextView tv_message_age;
    private TextView tv_message_project;
    private TextView tv_message_value;
    private TextView tv_message_number;
    private TextView tv_message_capacity;
    private ImageView iv_message_hight;
    private TextView tv_message_message;
    private TextView tv_edit;
    /**
     * Request code for MessageEditActivity; onActivityResult accepts a reply only when it matches
     * and the result code is 16.
     */
    private static final int MESSAGE_EDIT = 15;
    private ImageView iv_message_imaging;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        messageinfo = (MessageInfo.DataBean) getIntent().getSerializableExtra("messageinfo");


       // Must follow setContentView, because initview looks up views in the activity_message
       // layout.
       initview();
    }

    private void initview() {

        // Every field below is read with getString, which throws JSONException on a missing key;
        // the catch at the end of the try then skips every later field, leaving those views at
        // their layout defaults.
        JSONObject jPushInfo = Util.strToJson(messageinfo.getJpushInfo());


        // These views are found before the try block, so the share and edit handlers and the tip
        // dialog still have them if parsing stops early.
        tv_message_time = (TextView) findViewById(R.id.tv_message_time);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        title_image_right = (ImageView) findViewById(R.id.title_image_right);
        tv_edit= (TextView) findViewById(R.id.tv_edit);
        tv_message_message = (TextView) findViewById(R.id.tv_message_message);

        title_image_right.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        try {
            String testItemNameEn = jPushInfo.getString("TestItemNameen");
            // iv_video must already be assigned here, since setImage sets its background.
            setImage(testItemNameEn);
            tv_message_time.setText(jPushInfo.getString("TestTime"));
            tv_message_name = (TextView) findViewById(R.id.tv_message_name);
            tv_message_name.setText(jPushInfo.getString("PatientName"));
            tv_message_id = (TextView) findViewById(R.id.tv_message_id);
            tv_message_id.setText("ID : " + jPushInfo.getString("IDCard"));
            title_image_left = (ImageView) findViewById(R.id.title_image_left);
            title_image_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tv_message_age = (TextView) findViewById(R.id.tv_message_age);
            int age = Util.getAge(jPushInfo.getString("IDCard"));
            // Gender and age are both derived from the same IDCard string.
            tv_message_age.setText("性别 : " + IdcardUtils.getGenderByIdCard(jPushInfo.getString("IDCard")) + "   年龄 : " + age);

            tv_message_project = (TextView) findViewById(R.id.tv_message_project);
            tv_message_project.setText(jPushInfo.getString("TestItemName"));
            tv_message_value = (TextView) findViewById(R.id.tv_message_value);
            // Bounds stay as strings because two text values are special: "null" (which getString
            // also yields for a JSON null) hides the range, and "9999" marks that side as open.
            String high = jPushInfo.getString("ConsultHigh");
            String low = jPushInfo.getString("ConsultLow");
            // Example: high "9999", low "3.5" shows "参考值 : > 3.5"; low "0", high "6.1" shows "参考值
            // : 0 - 6.1". Either bound being "null" hides the range line.
            if (high.equals("null") | low.equals("null")) {
               tv_message_value.setVisibility(View.GONE);
            } else if (high.equals("9999")) {
                tv_message_value.setText("参考值 : > " + low);

            } else if (low.equals("9999")) {
                tv_message_value.setText("参考值 : < " + high);

            } else {

                tv_message_value.setText("参考值 : " + low + " - " + high);
            }
            tv_message_number = (TextView) findViewById(R.id.tv_message_number);
            // TestValue, and any bound that is not a sentinel, go through Double.parseDouble
            // below, so they must be numeric text; the catch handles only JSONException.
            String value = jPushInfo.getString("TestValue");
            tv_message_number.setText(jPushInfo.getString("TestValue"));
            tv_message_capacity = (TextView) findViewById(R.id.tv_message_capacity);
            tv_message_capacity.setText(jPushInfo.getString("ValueUnit"));
            iv_message_hight = (ImageView) findViewById(R.id.iv_message_hight);

            // Uses the same cases as the range text to choose the warning icon and the verdict
            // string. Comparisons are strict, so a value equal to a bound counts as normal.
            // Example: low 3.5, high 6.1, value 7.0 gives 7.0 > 6.1, so the high icon and
            // message_abnormal.
            if (high.equals("null") | low.equals("null")) {
                iv_message_hight.setVisibility(View.GONE);
            } else if (high.equals("9999")) {

                if (Double.parseDouble(value) < Double.parseDouble(low)) {

                    iv_message_hight.setBackgroundResource(R.mipmap.icon_warn_low);
                    tv_message_message.setText(R.string.message_abnormal);
                } else {
                    iv_message_hight.setVisibility(View.GONE);
                    tv_message_message.setText(R.string.message_normal);
                }
            } else if (low.equals("9999")) {
                if (Double.parseDouble(value) > Double.parseDouble(high)) {

                    iv_message_hight.setBackgroundResource(R.mipmap.icon_warn_high);
                    tv_message_message.setText(R.string.message_abnormal);
                } else {
                    iv_message_hight.setVisibility(View.GONE);
                    tv_message_message.setText(R.string.message_normal);
                }

            } else {
                if (Double.parseDouble(value) > Double.parseDouble(high)) {

                    iv_message_hight.setBackgroundResource(R.mipmap.icon_warn_high);
                    tv_message_message.setText(R.string.message_abnormal);
                } else if (Double.parseDouble(value) < Double.parseDouble(low)) {
                    iv_message_hight.setBackgroundResource(R.mipmap.icon_warn_low);
                    tv_message_message.setText(R.string.message_abnormal);
                } else {
                    iv_message_hight.setVisibility(View.GONE);
                    tv_message_message.setText(R.string.message_normal);
                }
            }
            // Codes "201" to "209" map to testkind_01 to testkind_09; any other code falls through
            // to testkind_10.
            String kindCode = jPushInfo.getString("TestKindCode");
            iv_message_imaging = (ImageView) findViewById(R.id.iv_message_imaging);
            if(kindCode.equals("201")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_01);
            }else if(kindCode.equals("202")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_02);
            }else if(kindCode.equals("203")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_03);
            }else if(kindCode.equals("204")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_04);
            }else if(kindCode.equals("205")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_05);
            }else if(kindCode.equals("206")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_06);
            }else if(kindCode.equals("207")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_07);
            }else if(kindCode.equals("208")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_08);
            }else if(kindCode.equals("209")){
                iv_message_imaging.setImageResource(R.mipmap.testkind_09);
            }else{
                iv_message_imaging.setImageResource(R.mipmap.testkind_10);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is static and is cleared before the dialog is built, so later instances skip
        // the tip while it stays false.
        if(SystemConst.firstMessage) {
            SystemConst.firstMessage = false;
            AlertDialog.Builder dialog = new AlertDialog.Builder(MessageActivity.this);
            dialog.setTitle("温馨提示").setMessage("点击右上角分享按钮可以将检测结果分享给患者哦!您还可以在诊断建议填上您专业有水准的建议哦!");
            // Empty handler: the button only dismisses the dialog.
            dialog.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.setPositiveButton("马上分享", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(MessageActivity.this, ShareActivity.class);
                    intent.putExtra("messageinfo", messageinfo);
                    // Sends the suggestion view's current text, which is the computed verdict
                    // string unless it was replaced through the editor.
                    intent.putExtra("proposal",tv_message_message.getText().toString());
                    startActivity(intent);
                }
            });
            dialog.show();
        }


    }

    /**
     * Maps the English test abbreviation to a background for iv_video; an unmatched name leaves
     * the layout's default background.
     */
    private void setImage(String testItemNameEn) {

        switch (testItemNameEn)
        {
            //肾功能
            case "BUN" :
                iv_video.setBackgroundResource(R.mipmap.bun);
                break;
            case "β2-MG" :
                iv_video.setBackgroundResource(R.mipmap.b2_mg);
                break;
            case "mALB" :
                iv_video.setBackgroundResource(R.mipmap.malb);
                break;
            case "UA" :
                iv_video.setBackgroundResource(R.mipmap.ua);
                break;
            //血脂
            case "TG" :
                iv_video.setBackgroundResource(R.mipmap.tg);
                break;
            case "T-CH" :
                iv_video.setBackgroundResource(R.mipmap.t_ch);
                break;
            case "LDL-C" :
                iv_video.setBackgroundResource(R.mipmap.ldl_c);
                break;
            case "HDL-C" :
                iv_video.setBackgroundResource(R.mipmap.hdl_c);
                break;
            //肝功能
            case "AST" :
                iv_video.setBackgroundResource(R.mipmap.ast);
                break;
            case "ALT" :
                iv_video.setBackgroundResource(R.mipmap.alt);
                break;
            //血液感染
            case "PCT" :
                iv_video.setBackgroundResource(R.mipmap.pct);
                break;
            //炎症
            case "Hs-CRP" :
                iv_video.setBackgroundResource(R.mipmap.hs_crp);
                break;
            //胃功能
            case "PGI" :
                iv_video.setBackgroundResource(R.mipmap.pgi);
                break;
            case "PGII" :
                iv_video.setBackgroundResource(R.mipmap.pgii);
                break;
            //风湿免疫
            case "CCP" :
                iv_video.setBackgroundResource(R.mipmap.ccp);
                break;
            case "RF" :
                iv_video.setBackgroundResource(R.mipmap.rf);
                break;
            //肿瘤标志物
            case "AFP" :
                iv_video.setBackgroundResource(R.mipmap.afp);
                break;
            case "CEA" :
                iv_video.setBackgroundResource(R.mipmap.cea);
                break;
            case "SA" :
                iv_video.setBackgroundResource(R.mipmap.sa);
                break;
            //酶
            case "α-AMY" :
                iv_video.setBackgroundResource(R.mipmap.a_amy);
                break;
            default:

                break;

        }

    }

    @Override
    public void onClick(View view) {
        // Handles the two listeners registered in initview; the back arrow has its own anonymous
        // listener.
        switch (view.getId()){
            case R.id.title_image_right:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("messageinfo", messageinfo);
                // Same extras as the tip dialog's share button, so ShareActivity gets the same
                // data from both paths.
                intent.putExtra("proposal",tv_message_message.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_edit:
                Intent intent1 = new Intent(this, MessageEditActivity.class);
                // The reply comes back to onActivityResult under MESSAGE_EDIT.
                startActivityForResult(intent1,MESSAGE_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the result code MessageEditActivity sets on both of its save paths; leaving the
        // editor any other way returns a different code, and the suggestion stays unchanged.
        if(requestCode==MESSAGE_EDIT&&resultCode==16) {
           String s = data.getStringExtra("edit");
           if(s!=null){tv_message_message.setText(s);}
        }
    }
}
