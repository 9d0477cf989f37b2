/*
 * Fifth install step. It shows either a success panel or a failure panel, depending on the
 * "isInstall" extra. In the success case, next simply opens InstallEquipmentActivity. In the
 * failure case, tapping the reason row fetches the "activationCause" dictionary from the server
 * and shows it in a bottom picker; the picked row's label goes to tv_unactivationCause and its
 * index to dictIndex. Next then validates the label and the detail text and posts the cause code,
 * the detail and the SN stored in SystemConst by the first step. On reply it opens the equipment
 * screen and finishes.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.CardBean;
import com.fentalia.meikangdoctor.bean.DictsBean;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil2;
import com.fentalia.meikangdoctor.utils.ScreenManager;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallLastActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;
    @InjectView(R.id.rl_reason)
    RelativeLayout rl_reason;
    @InjectView(R.id.et_address)
    EditText et_address;
    @InjectView(R.id.bt_back)
    Button bt_back;
    @InjectView(R.id.bt_next)
    Button bt_next;
    @InjectView(R.id.ll_success)
    LinearLayout ll_success;
    @InjectView(R.id.ll_fail)
    LinearLayout ll_fail;
    private OptionsPickerView pvCustomOptions;
    @InjectView(R.id.tv_unactivationCause)
    TextView tv_unactivationCause;
    /**
     * Entries from the most recent dictionary fetch. Null until the reason row has loaded once.
     */
    private List<DictsBean.DataBean> dicts;
    /**
     * Picker rows kept index-aligned with dicts: row i is built from dicts.get(i). This alignment
     * is what lets dictIndex look up a code.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Holds the last dictionary reply; it is reassigned on every fetch.
     */
    private JSONObject jsonObject;
    private int dictIndex;
    /**
     * True selects the success panel; false selects the failure panel with its reason picker.
     */
    private boolean isInstall;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_last);
        ScreenManager.getScreenManager().pushActivity(this);
        ButterKnife.inject(this);
        Intent intent=getIntent();
        // A missing extra defaults to true, which shows the success panel.
        isInstall = intent.getBooleanExtra("isInstall",true);
        init();
    }

    private void init() {
        title.setText("第五步");
        if(isInstall) {
            ll_success.setVisibility(View.VISIBLE);
            ll_fail.setVisibility(View.GONE);
        }else {
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
        }
        title_img_left.setOnClickListener(this);
        rl_reason.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.rl_reason:
                // Each tap fetches the list again, so the picker always reflects the server's
                // current dictionary.
                Map<String, String> parms = new HashMap<>();
                parms.put("dictName", "activationCause");
                RetrofitUtil2.getService().findDicts(parms)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                // The Consumer is raw, so the reply arrives as Object and is
                                // turned back into text before parsing.
                                String s = o.toString();
                                jsonObject = Util.strToJson(s);
                                String data;
                                try {
                                    data = jsonObject.getString("data");
                                    // fastjson parses the "data" array text into one bean per
                                    // entry.
                                    dicts = JSONArray.parseArray(data, DictsBean.DataBean.class);
                                    // Cleared first so that reopening the picker does not append a
                                    // second copy of the rows.
                                    cardItem.clear();
                                    for (int i = 0; i < dicts.size(); i++) {
                                        CardBean cardBean = new CardBean(i, dicts.get(i).getName());
                                        cardItem.add(cardBean);
                                    }
                                    // The picker is rebuilt around the refreshed rows before it is
                                    // shown.
                                    initCustomOptionPicker();
                                    pvCustomOptions.show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // A failed fetch shows the network hint, and the picker does not
                                // open.
                                Toast.makeText(InstallLastActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.bt_back:
                // Same effect as the title's back arrow.
                finish();
                break;
            case R.id.bt_next:
                if(isInstall){
                    // Success panel: no input is checked and nothing is sent.
                    Intent intent=new Intent(InstallLastActivity.this,InstallEquipmentActivity.class);
                    startActivity(intent);
                }else {
                    String unactivationDetail=et_address.getText().toString();
                    String unactivationCause=tv_unactivationCause.getText().toString();
                    // An empty label or the text "选择" counts as no cause picked. So dicts has been
                    // loaded whenever this check passes through a picker selection.
                    if("".equals(unactivationCause)||"选择".equals(unactivationCause)){
                        Toast.makeText(this,"请选择未激活原因",Toast.LENGTH_SHORT).show();
                    }else if("".equals(unactivationDetail)){
                        Toast.makeText(this,"请输入详细的未激活原因",Toast.LENGTH_SHORT).show();
                    }else {
                        Map causeParams = new HashMap<>();
                        // Maps the chosen row back to its code: picking the third row sets
                        // dictIndex to 2, so the code of dicts.get(2) is sent.
                        causeParams.put("unactivationCause",dicts.get(dictIndex).getCode());
                        causeParams.put("unactivationDetail",unactivationDetail);
                        causeParams.put("mkMedicalInstrumenId", SystemConst.mkMedicalInstrumenId);
                        RetrofitUtil2.getService().instrumentUnactiveCause(causeParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                // The reply body is not examined; any emitted reply is treated as
                                // a finished install.
                                Toast.makeText(InstallLastActivity.this, "装机完成", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(InstallLastActivity.this,InstallEquipmentActivity.class);
                                startActivity(intent);
                                // Finished, so that back from the equipment screen does not return
                                // to this form.
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            // The user stays on this screen with the network hint.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InstallLastActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                break;

            default:
                break;
        }
    }

    private void initCustomOptionPicker() {
        // Rebuilt on every fetch; the listener writes to tv_unactivationCause and dictIndex on
        // this activity.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index. It is kept in dictIndex so that submission can look up the
                // matching code.
                String tx = cardItem.get(options1).getPickerViewText();
                dictIndex=options1;
                tv_unactivationCause.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current position to
                                // onOptionsSelect, which updates the label and dictIndex; the
                                // picker is then closed.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without touching the label or
                                // dictIndex, so any earlier choice stays.
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .build();
        // The rows come from cardItem as it was just filled from the latest dicts.
        pvCustomOptions.setPicker(cardItem);
    }
}
