/*
 * Lets the user pick a hospital by narrowing down a province, then a city, then a district, and
 * returns the chosen hospital to the caller through setResult. Three popup lists, fed by
 * provinceInfo lists, drive a chain of POST requests. A province choice loads its cities, the
 * first city loads its districts, and the first district loads the hospitals shown in the main
 * ListView. At start, the saved location from SystemConst seeds the same chain by matching names
 * instead of taking first entries. Each header's selected state is set when its popup opens and is
 * cleared on dismiss.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.FindHospitalAreaAdapter;
import com.fentalia.meikangdoctor.adapter.HospitalAdapter;
import com.fentalia.meikangdoctor.bean.HospitalInfos;
import com.fentalia.meikangdoctor.bean.provinceInfo;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.SystemConst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 选择医院
 */
public class ChoiceHospitalActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;
    /**
     * Header that opens the province popup; its selected state is set while that popup is open and
     * cleared by onClick or by provinceDismissListener.
     */
    @InjectView(R.id.ll_province)
    LinearLayout ll_province;
    @InjectView(R.id.ll_city)
    LinearLayout ll_city;
    @InjectView(R.id.ll_area)
    LinearLayout ll_area;
    @InjectView(R.id.listview)
    ListView listview;
    /**
     * tv_province, tv_city and tv_area show the current choice at each level, or a placeholder
     * when nothing is chosen.
     */
    @InjectView(R.id.tv_province)
    TextView tv_province;
    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.tv_area)
    TextView tv_area;
    /**
     * Anchor view: onClick drops all three popups directly beneath it.
     */
    @InjectView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * listview shows this instead of rows whenever hospitalAdapter reports no items, for example
     * right after getHospital clears the list.
     */
    @InjectView(R.id.iv_empty)
    ImageView emptyView;
    //省市区
    private String province, city, area;
    //省市区集合
    private List<provinceInfo> proList;
    /**
     * cityList and areaList, like proList, are the lists given to the three popup adapters in
     * initPopup. A click position indexes straight into them, and each entry's select flag marks
     * the current choice, which the click listeners keep to a single entry per list.
     */
    private List<provinceInfo> cityList;
    private List<provinceInfo> areaList;
    //省市区弹出窗
    private PopupWindow provincePopup;
    /**
     * One popup per level, each wrapping its own ListView; all are built in initPopup and must
     * exist before initView attaches listeners to them.
     */
    private PopupWindow cityPopup;
    private PopupWindow areaPopup;
    /**
     * ListViews inside the popups, each found by the same lv_popup id but in a separately inflated
     * copy of layout_listview.
     */
    private ListView lv_province;
    private ListView lv_city;
    private ListView lv_area;
    //省市区适配器 医院适配器
    private FindHospitalAreaAdapter province_adapter;
    private FindHospitalAreaAdapter city_adapter;
    private FindHospitalAreaAdapter area_adapter;
    private HospitalAdapter hospitalAdapter;

    /**
     * Hospitals of the selected district; getHospital refills it, and a province pick with no
     * lower levels empties it. The main list's click handler reads it by position, so it must stay
     * in step with hospitalAdapter, which is built over it.
     */
    private List<HospitalInfos> hosList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_hospital);
        // Must follow setContentView, because the injector searches the activity's current view
        // hierarchy and every bound view is required.
        ButterKnife.inject(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title.setText("选择医院");
        title_img_left.setOnClickListener(this);
        //获得省市区值
        province = SystemConst.province;
        // An empty saved province means no saved location: the placeholder labels are shown below,
        // and getProvince skips its name matching.
        city = SystemConst.city;
        area = SystemConst.district;
        hosList = new ArrayList<>();
        hospitalAdapter = new HospitalAdapter(this, hosList);
        // setEmptyView makes listview show emptyView in place of rows whenever the adapter is
        // empty, so the icon stays until hospitals arrive.
        listview.setEmptyView(emptyView);
        listview.setAdapter(hospitalAdapter);

        // Only province is tested; when it is set, city and area are shown as saved without being
        // checked.
        if (TextUtils.isEmpty(province)) {
            tv_province.setText("省份");
            tv_city.setText("城市");
            tv_area.setText("地区");
        } else {
            tv_province.setText(province);
            tv_city.setText(city);
            tv_area.setText(area);
        }
        //初始化popup
        initPopup();
        //获取省市区信息
        getProvince();
        ll_province.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        // Order matters here: initPopup, called above, creates the popups, their ListViews, and
        // the three area lists and adapters. These calls, and the getProvince callback that fills
        // proList, would fail on null fields if it ran later.
        provincePopup.setOnDismissListener(provinceDismissListener);
        cityPopup.setOnDismissListener(cityDismissListener);
        areaPopup.setOnDismissListener(areaDismissListener);
        lv_province.setOnItemClickListener(provinceItemClickListener);
        lv_city.setOnItemClickListener(cityItemClickListener);
        lv_area.setOnItemClickListener(areaItemClickListener);
        // Tapping a hospital returns it to the caller and closes the screen; position indexes
        // hosList directly because hosList is the list given to hospitalAdapter.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // Extras: hospAdd carries the hospital name, marker its marker, city its street
                // address and id its numeric id.
                intent.putExtra("hospAdd",hosList.get(position).getHospName());
                intent.putExtra("marker",hosList.get(position).getMarker());
                intent.putExtra("city",hosList.get(position).getHospAddress());
                intent.putExtra("id",hosList.get(position).getId());
                // Result code 15 is also used by the back arrow in onClick, so both exits report
                // the same code and differ only in their extras.
                setResult(15, intent);
                finish();
            }
        });
    }

    /**
     * 获得省份列表，并选中已保存的省份
     */
    private void getProvince() {
        // Start of the startup chain: province list, then getFirstCity, getFirstArea and
        // getHospital. Each step is started from the previous success callback, and only when the
        // saved name matches.
        Parameters para = new Parameters();
        //level: 0 省份, 1 城市, 2 地区
        para.put("level", "0");
        // Timeout in milliseconds, so 20000 is 20 seconds; every request in this class sets it on
        // the SDK before sending.
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/getLowerAreaList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            // The reply must be a JSON array of area objects. A missing key, or a
                            // body that is not an array, raises JSONException, which is caught
                            // below; the entries already added stay in the list.
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                provinceInfo bean = new provinceInfo();
                                bean.setCode(object.getInt("code"));
                                bean.setName(object.getString("name"));
                                bean.setLargeAreaCode(object.getString("largeAreaCode"));
                                bean.setLargeAreaName(object.getString("largeAreaName"));
                                bean.setIds(object.getString("ids"));
                                bean.setCodes(object.getString("codes"));
                                bean.setNames(object.getString("names"));
                                // proList is appended to without clearing; this method runs once,
                                // from initView, so the list starts empty.
                                proList.add(bean);
                            }
                            // Matches the saved province by exact name; on a hit, that province is
                            // marked selected and its code starts the request for the saved city.
                            if (!TextUtils.isEmpty(province)) {
                                for (int j = 0; j < proList.size(); j++) {
                                    provinceInfo bean = proList.get(j);
                                    if (bean.getName().equals(province)) {
                                        getFirstCity(bean.getCode());
                                        bean.setSelect(true);
                                        return;
                                    }
                                }
                            }
                            province_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        // On failure only a short toast appears; lists and labels keep their
                        // previous content, and no later step of the chain runs.
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获得省对应城市，并选中已保存的城市
     */
    private void getFirstCity(int code) {
        // Same lookup as getCity but for the startup chain: it selects the city whose name equals
        // the saved one rather than the first entry, and it does not clear cityList first.
        Parameters para = new Parameters();
        para.put("level", "1");
        // The province code is sent as a decimal string, so code 5 becomes "5".
        para.put("code", code + "");
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/getLowerAreaList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                provinceInfo bean = new provinceInfo();
                                bean.setCode(object.getInt("code"));
                                bean.setName(object.getString("name"));
                                bean.setLargeAreaCode(object.getString("largeAreaCode"));
                                bean.setLargeAreaName(object.getString("largeAreaName"));
                                bean.setIds(object.getString("ids"));
                                bean.setCodes(object.getString("codes"));
                                bean.setNames(object.getString("names"));
                                cityList.add(bean);
                            }
                            for (int i = 0; i < cityList.size(); i++) {
                                provinceInfo bean = cityList.get(i);
                                // equals with a null saved city returns false, so no entry
                                // matches, and the chain stops with the city list filled but
                                // nothing selected.
                                if (bean.getName().equals(city)) {
                                    bean.setSelect(true);
                                    getFirstArea(bean.getCode());
                                    return;
                                }
                            }
                            city_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获得城市对应地区，并选中已保存的地区
     *
     * @param code 城市的code
     */
    private void getFirstArea(int code) {
        // Startup counterpart of getArea: selects the district named as saved and requests its
        // hospitals, without clearing areaList first.
        Parameters para = new Parameters();
        para.put("level", "2");
        para.put("code", code + "");
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/getLowerAreaList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                provinceInfo bean = new provinceInfo();
                                bean.setCode(object.getInt("code"));
                                bean.setName(object.getString("name"));
                                bean.setLargeAreaCode(object.getString("largeAreaCode"));
                                bean.setLargeAreaName(object.getString("largeAreaName"));
                                bean.setIds(object.getString("ids"));
                                bean.setCodes(object.getString("codes"));
                                bean.setNames(object.getString("names"));
                                areaList.add(bean);
                            }
                            for (int i = 0; i < areaList.size(); i++) {
                                provinceInfo bean = areaList.get(i);
                                // Logs each district name as it is compared.
                                Log.e("TAG", bean.getName());
                                if (bean.getName().equals(area)) {
                                    bean.setSelect(true);
                                    // Only a matching saved district triggers the first hospital
                                    // load; with no match, the hospital list stays empty and
                                    // emptyView remains visible.
                                    getHospital(bean.getCode());
                                    return;
                                }
                            }
                            area_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据地区编码code 查询该地区的医院列表信息
     *
     * @param code 区域的code
     */
    private void getHospital(int code) {
        // Clearing before the request means the list is empty while the request is in flight, and
        // stays empty on error. After notifyDataSetChanged the ListView then shows emptyView.
        if (hosList.size() != 0) {
            hosList.clear();
            hospitalAdapter.notifyDataSetChanged();
        }
        Parameters para = new Parameters();
        // The hospital endpoint takes the district code under areaCode rather than code, and takes
        // no level.
        para.put("areaCode", code+"");
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/hosp/getHospitalList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {


                        try {
                            Log.e("TAG", "hospital_json:" + responseString);
                            // Each array element becomes one HospitalInfos, and all fifteen keys
                            // read below are required.
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HospitalInfos bean = new HospitalInfos();
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                bean.setAreaCode(object.getInt("areaCode"));
                                bean.setContactPhone(object.getString("contactPhone"));
                                bean.setContacts(object.getString("contacts"));
                                bean.setCreatedTime(object.getString("createdTime"));
                                bean.setHosLevel(object.getInt("hosLevel"));
                                bean.setHosType(object.getInt("hosType"));
                                bean.setHospAddress(object.getString("hospAddress"));
                                bean.setHospName(object.getString("hospName"));
                                bean.setHospShortName(object.getString("hospShortName"));
                                bean.setId(object.getInt("id"));
                                bean.setIsDel(object.getBoolean("isDel"));
                                bean.setSuperiorHospName(object.getString("superiorHospName"));
                                bean.setTownCode(object.getInt("townCode"));
                                bean.setUpdatedTime(object.getString("updatedTime"));
                                bean.setMarker(object.getString("marker"));
                                hosList.add(bean);
                            }
                            // A single refresh after the loop shows all parsed hospitals at once.
                            hospitalAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply shows the entries parsed before it.
                            hospitalAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        // After a failure, hosList stays as it was left by the clearing above.
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化选择省市区pop
     */
    private void initPopup() {
        // The lists and adapters are created here because the request callbacks add to and notify
        // them.
        proList = new ArrayList<>();
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();
        province_adapter = new FindHospitalAreaAdapter(this, proList);
        city_adapter = new FindHospitalAreaAdapter(this, cityList);
        area_adapter = new FindHospitalAreaAdapter(this, areaList);
        // All three popups share one setup: full screen width, height fitted to the list, a
        // transparent background drawable, no outside touch, and focusable.
        provincePopup = new PopupWindow(this);
        provincePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        provincePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each popup inflates its own copy of layout_listview, because one view can have only one
        // parent.
        View provinceView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        lv_province = (ListView) provinceView.findViewById(R.id.lv_popup);
        lv_province.setAdapter(province_adapter);
        provincePopup.setContentView(provinceView);
        provincePopup.setOutsideTouchable(false);
        provincePopup.setFocusable(true);
        cityPopup = new PopupWindow(this);
        cityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View cityView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        lv_city = (ListView) cityView.findViewById(R.id.lv_popup);
        lv_city.setAdapter(city_adapter);
        cityPopup.setContentView(cityView);
        cityPopup.setOutsideTouchable(false);
        cityPopup.setFocusable(true);
        areaPopup = new PopupWindow(this);
        areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        areaPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View areaView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        lv_area = (ListView) areaView.findViewById(R.id.lv_popup);
        lv_area.setAdapter(area_adapter);
        areaPopup.setContentView(areaView);
        areaPopup.setOutsideTouchable(false);
        areaPopup.setFocusable(true);
    }

    /**
     * Each dismiss listener clears its header's selected state however the popup closed, so the
     * next header tap in onClick opens the popup again instead of only clearing the flag.
     */
    private PopupWindow.OnDismissListener provinceDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ll_province.setSelected(false);

        }
    };
    private PopupWindow.OnDismissListener cityDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ll_city.setSelected(false);
        }
    };
    private PopupWindow.OnDismissListener areaDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ll_area.setSelected(false);
        }
    };
    /**
     * Handles a province pick: tapping the current province again only closes the popup. Otherwise
     * the tapped one becomes the single selected entry, and the lower levels are reloaded.
     */
    private AdapterView.OnItemClickListener provinceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            provinceInfo bean = proList.get(position);
            if (bean.isSelect()) {
                provincePopup.dismiss();
                return;
            } else {
                // Clears every flag first so that only the tapped province ends up marked in the
                // adapter.
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setSelect(false);
                }
                bean.setSelect(true);
                tv_province.setText(bean.getName());
                province_adapter.notifyDataSetChanged();
                // These three names get no city lookup: the city, district and hospital lists are
                // emptied, and both labels show a fixed placeholder, so emptyView appears.
                if (bean.getName().equals("台湾省") || bean.getName().equals("香港特别行政区") || bean.getName().equals("澳门特别行政区")) {
                    cityList.clear();
                    areaList.clear();
                    city_adapter.notifyDataSetChanged();
                    area_adapter.notifyDataSetChanged();
                    tv_city.setText("暂无");
                    tv_area.setText("暂无");
                    hosList.clear();
                    hospitalAdapter.notifyDataSetChanged();
                } else {
                    // Other provinces load their cities, which in turn selects the first city,
                    // then its first district, then that district's hospitals.
                    getCity(bean.getCode());
                }
                provincePopup.dismiss();

            }
        }
    };
    /**
     * Same pattern one level down: a new city resets the flags, updates tv_city, and reloads
     * districts and hospitals through getArea.
     */
    private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            provinceInfo bean = cityList.get(position);
            if (bean.isSelect()) {
                cityPopup.dismiss();
                return;
            } else {
                for (int i = 0; i < cityList.size(); i++) {
                    cityList.get(i).setSelect(false);
                }
                bean.setSelect(true);
                tv_city.setText(bean.getName());
                city_adapter.notifyDataSetChanged();
                getArea(bean.getCode());
                cityPopup.dismiss();
            }
        }
    };
    /**
     * District pick: a new district replaces the hospital list through getHospital; tapping the
     * current one again only closes the popup.
     */
    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            provinceInfo bean = areaList.get(position);
            if (bean.isSelect()) {
                areaPopup.dismiss();
                return;
            } else {
                for (int i = 0; i < areaList.size(); i++) {
                    areaList.get(i).setSelect(false);
                }
                bean.setSelect(true);
                tv_area.setText(bean.getName());
                area_adapter.notifyDataSetChanged();
                getHospital(bean.getCode());
                areaPopup.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_province:
                // If the header is already selected, only its flag is cleared here. Otherwise it
                // is selected, the other two headers are deselected, and its popup opens below
                // ll_main.
                if (ll_province.isSelected()) {
                    ll_province.setSelected(false);
                } else {
                    ll_province.setSelected(true);
                    ll_city.setSelected(false);
                    ll_area.setSelected(false);
                    provincePopup.showAsDropDown(ll_main);
                }
                break;
            case R.id.ll_city:
                if (ll_city.isSelected()) {
                    ll_city.setSelected(false);
                } else {
                    ll_city.setSelected(true);
                    ll_province.setSelected(false);
                    ll_area.setSelected(false);
                    cityPopup.showAsDropDown(ll_main);
                }
                break;
            case R.id.ll_area:
                if (ll_area.isSelected()) {
                    ll_area.setSelected(false);
                } else {
                    ll_area.setSelected(true);
                    ll_province.setSelected(false);
                    ll_city.setSelected(false);
                    areaPopup.showAsDropDown(ll_main);
                }
                break;
            case R.id.title_image_left:
                // The back result sets hospAdd and marker to empty strings and leaves out city and
                // id, unlike a hospital pick.
                Intent intent = new Intent();
                intent.putExtra("hospAdd","");
                intent.putExtra("marker","");
                setResult(15, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获得省对应城市，默认选中第一个
     * @param code 省份的code
     */
    private void getCity(int code) {
        // Loads the cities of a province the user picked and selects the first one, continuing to
        // getArea; the startup path uses getFirstCity instead.
        Parameters para = new Parameters();
        para.put("level", "1");
        para.put("code", code + "");
        // cityList is emptied before sending, so cities from the previous province never mix with
        // the new ones. The adapter is notified only after the reply.
        cityList.clear();
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/getLowerAreaList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                provinceInfo bean = new provinceInfo();
                                bean.setCode(object.getInt("code"));
                                bean.setName(object.getString("name"));
                                bean.setLargeAreaCode(object.getString("largeAreaCode"));
                                bean.setLargeAreaName(object.getString("largeAreaName"));
                                bean.setIds(object.getString("ids"));
                                bean.setCodes(object.getString("codes"));
                                bean.setNames(object.getString("names"));
                                cityList.add(bean);
                            }
                            // The first city in reply order becomes the selection. For a reply [A,
                            // B], A gets the flag, its name goes into tv_city, and getArea
                            // receives A's code.
                            cityList.get(0).setSelect(true);
                            tv_city.setText(cityList.get(0).getName());
                            city_adapter.notifyDataSetChanged();
                            getArea(cityList.get(0).getCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获得城市对应地区，默认选中第一个
     * @param code 城市的code
     */
    private void getArea(int code) {
        // Loads the districts of a city and selects the first one, then requests that district's
        // hospitals.
        Parameters para = new Parameters();
        para.put("level", "2");
        para.put("code", code + "");
        // Cleared before sending, as in getCity, so districts from the previous city are never
        // kept.
        areaList.clear();
        ApiStoreSDK.setConnectTimeout(20000);
        ApiStoreSDK.execute("http://cloud.hosp-service.example/cloud/app/getLowerAreaList",
                "POST",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            JSONArray jsonArray = new JSONArray(responseString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                provinceInfo bean = new provinceInfo();
                                bean.setCode(object.getInt("code"));
                                bean.setName(object.getString("name"));
                                bean.setLargeAreaCode(object.getString("largeAreaCode"));
                                bean.setLargeAreaName(object.getString("largeAreaName"));
                                bean.setIds(object.getString("ids"));
                                bean.setCodes(object.getString("codes"));
                                bean.setNames(object.getString("names"));
                                areaList.add(bean);
                            }
                            // Entry 0 becomes the selected district, sets tv_area, and supplies
                            // the areaCode for getHospital. Picking a province therefore makes
                            // three chained requests: cities, then districts, then hospitals.
                            areaList.get(0).setSelect(true);
                            tv_area.setText(areaList.get(0).getName());
                            area_adapter.notifyDataSetChanged();
                            getHospital(areaList.get(0).getCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        MyToast.showShort(ChoiceHospitalActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
