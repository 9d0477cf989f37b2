/*
 * Collects the install location for a device: a location client feeds fixes into a gesture-locked
 * map preview, and the user can pick a hospital, open a full map screen or accept an address
 * suggestion, each of which updates the coordinates and the install address field. Results come
 * back through onActivityResult and onGetSuggestionResult, which write SystemConst.marker as
 * "lon,lat", while the location callback fills SystemConst province, city and district. The next
 * button copies the address field into SystemConst.installAddress and opens the fourth step,
 * clearing the hospital marker and id first when a non-hospital option is checked. init must run
 * after ButterKnife.inject, and onDestroy releases the location client, both searches and the map
 * view that init set up.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.utils.ScreenManager;
import com.fentalia.meikangdoctor.utils.SystemConst;

import java.util.ArrayList;
import java.util.List;

/***
 * 添加设备第三步
 */

public class InstallThirdActivity extends Activity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;
    @InjectView(R.id.rg)
    RadioGroup rg;
    @InjectView(R.id.rb_hospital)
    RadioButton rb_hospital;
    @InjectView(R.id.ll_choice)
    LinearLayout ll_choice;
    @InjectView(R.id.ll_choice_hosp)
    RelativeLayout ll_choice_hosp;
    @InjectView(R.id.mTexturemap)
    TextureMapView mTexturemap;
    @InjectView(R.id.tv_location)
    TextView tv_location;
    @InjectView(R.id.et_scan)
    EditText et_scan;
    @InjectView(R.id.bt_back)
    Button bt_back;
    @InjectView(R.id.bt_next)
    Button bt_next;
    @InjectView(R.id.ch_hosp)
    TextView ch_hosp;
    @InjectView(R.id.v_map)
    View v_map;
    /**
     * Starts true, so hospital data is kept on next unless the radio group moves to a button whose
     * label is not 医院.
     */
    private boolean isHosp = true;
    private BaiduMap mBaiduMap;
    /**
     * Lets only the first location fix move the camera; later fixes just move the location dot.
     */
    private Boolean firstLoc = true;
    private LocationClient mLocationClient;
    /**
     * Coordinates drawn as the location dot; once res is 15 they come from the hospital marker or
     * the map screen, and no longer from GPS.
     */
    public double lat = 0;
    public double lon = 0;
    private String address;
    private BDLocation location1;
    /**
     * Request codes; a reply is accepted only when its result code also matches, 15 for the
     * hospital chooser and 18 for the map screen.
     */
    private static final int CHOICE_HOSP = 99;
    private static final int MAP_LATLON = 999;
    /**
     * Set to 15 by a hospital result that has a marker; from then on location fixes stop
     * overwriting lat, lon and the picked point.
     */
    public int res;
    //建立BDLocationListener实现类
    private BDLocationListener mLocationClientListener = new BDLocationListener() {
        // Runs for each fix after mLocationClient.start, and ignores a null location. With res at
        // 15 the dot is drawn at the hospital coordinates, but with this fix's accuracy radius.
        @Override
        public void onReceiveLocation(BDLocation location) {//定位请求回调接口
            if (location != null) {
                SystemConst.province = location.getProvince();
                SystemConst.city = location.getCity();
                SystemConst.district = location.getDistrict();
                address = location.getAddrStr();
                float radius = location.getRadius();
                if (res != 15) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    pickedLat = lat;
                    pickedLon = lon;
                }
                MyLocationData.Builder builder = new MyLocationData.Builder();
                builder.accuracy(radius);
                builder.latitude(lat);
                builder.longitude(lon);
                MyLocationData data = builder.build();
                mBaiduMap.setMyLocationData(data);
                if (firstLoc) {
                    firstLoc = false;
                    MapStatus.Builder builder2 = new MapStatus.Builder();
                    LatLng ll = new LatLng(lat, lon);
                    builder2.target(ll);
                    MapStatus mapStatus = builder2.build();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    mBaiduMap.animateMapStatus(mapStatusUpdate);

                }
            }
        }
    };
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private List<String> suggest;

    /**
     * setContentView has to come before ButterKnife.inject, which looks the views up in that
     * layout, and init uses the injected fields, so it comes last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_third);
        ScreenManager.getScreenManager().pushActivity(this);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Assumes init completed, since all four objects released here are created there; a null field
     * would throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(mLocationClientListener);
        mLocationClient.stop();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mTexturemap.onDestroy();
    }

    private void init() {
        title.setText("第三步");
        title_img_left.setOnClickListener(this);
        ll_choice_hosp.setOnClickListener(this);
        mBaiduMap = mTexturemap.getMap();
        bt_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        // Gestures are off so the preview cannot be panned or zoomed; taps on v_map open
        // MapActivity instead.
        uiSettings.setAllGesturesEnabled(false);// 禁用所有手势
        uiSettings.setZoomGesturesEnabled(false);// 禁用缩放手势
        v_map.setOnClickListener(this);
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Fixes arrive in this coordinate type and are passed to the map without conversion.
        option.setCoorType("bd09ll");//设置坐标类型
        option.setIsNeedAddress(true);//是否返回地址信息
        option.setAddrType("all");
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        // Turns on the location layer that setMyLocationData draws on in the listener.
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient.registerLocationListener(mLocationClientListener);    //注册监听函数
        // Fixes arrive asynchronously in mLocationClientListener; the listener is registered
        // before start so none is missed.
        mLocationClient.start();
        mTexturemap.invalidate();
        mPoiSearch = PoiSearch.newInstance();//初始化搜索模块，注册搜索事件监听
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mSuggestionSearch = SuggestionSearch.newInstance();//初始化在线建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        tv_location.setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Decides by the checked button's label text, not its id, so the label must stay
            // exactly 医院 for hospital mode; any other label hides the hospital picker and clears
            // isHosp.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                if (!radioButton.getText().toString().equals("医院")) {
                    ll_choice.setVisibility(View.GONE);
                    isHosp = false;
                } else {
                    isHosp = true;
                    ll_choice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_map:
                Intent mapIntent = new Intent(InstallThirdActivity.this, MapActivity.class);
                // address is only set by location fixes, so it is null until the first fix
                // arrives.
                mapIntent.putExtra("lat", pickedLat);
                mapIntent.putExtra("lon", pickedLon);
                mapIntent.putExtra("add", address);
                startActivityForResult(mapIntent, MAP_LATLON);
                break;
            case R.id.bt_next:
                // Without a hospital neither the marker nor the hospital id of an earlier choice is sent on.
                if (!isHosp) {
                    SystemConst.marker = "";
                    SystemConst.id = -999;
                }
                // Stored before the empty check, so an empty address is also written to
                // SystemConst.
                SystemConst.installAddress = et_scan.getText().toString();
                // Only a completely empty field is rejected; whitespace passes.
                if ("".equals(et_scan.getText().toString())) {
                    Toast.makeText(InstallThirdActivity.this, "请输入实际装机地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(InstallThirdActivity.this, InstallFourthActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.title_image_left:
                finish();
                break;
            case R.id.ll_choice_hosp:
                Intent hospitalIntent = new Intent(InstallThirdActivity.this, ChoiceHospitalActivity.class);
                startActivityForResult(hospitalIntent, CHOICE_HOSP);
                break;
            case R.id.tv_location:
                // Recentres on pickedLat/pickedLon at zoom 18 without animation; before any fix or hospital
                // choice this is 0,0.
                LatLng p = new LatLng(pickedLat, pickedLon);
                MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                break;
        }
    }

    /**
     * Point handed to the map screen and used by the re-centre tap; location fixes set it while
     * res is not 15, as do a hospital marker and a suggestion, but the map-screen result changes
     * only lat and lon.
     */
    private double pickedLat;
    private double pickedLon;

    //跳转Activity回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes, including a cancelled chooser, fall through both branches
        // and change nothing.
        if (requestCode == CHOICE_HOSP && resultCode == 15) {
            String hospAdd = data.getStringExtra("hospAdd");
            String marker = data.getStringExtra("marker");
            String city = data.getStringExtra("city");
            // -999 when the chooser sends no id, the same value next uses to mean no hospital.
            int id = data.getIntExtra("id", -999);
            SystemConst.id = id;
            // The literal string "null" is treated like an empty address.
            if (!"".equals(hospAdd) && !"null".equals(hospAdd)) {
                ch_hosp.setText(hospAdd);
            }
            if (!"".equals(marker) && !"null".equals(marker)) {
                SystemConst.marker = marker;
                res = resultCode;
                // marker is "lon,lat": "121.47,31.23" gives lonS 121.47 and latS 31.23. A marker
                // without a comma makes indexOf return -1 and substring throw.
                String lonS = marker.substring(0, marker.indexOf(","));
                String latS = marker.substring(marker.indexOf(",") + 1, marker.length());
                lat = Double.parseDouble(latS);
                lon = Double.parseDouble(lonS);
                pickedLat = lat;
                pickedLon = lon;
                // The install address field gets the city sent with the hospital, replacing any
                // typed text.
                et_scan.setText(city);
                LatLng p = new LatLng(lat, lon);
                BitmapDescriptor bdGround = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding);
                MarkerOptions ooA = new MarkerOptions().position(p).icon(bdGround)
                        .zIndex(9).draggable(false);
                MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.addOverlay(ooA);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            } else {
                // Without coordinates the hospital address is looked up within its city; the
                // answer arrives later in onGetSuggestionResult, which sets the picked point and
                // the address field.
                if (!"".equals(hospAdd)) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(hospAdd)
                            .city(city));
                }
            }
        }
        // Coordinates come from SystemConst.marker in "lon,lat" form, not from the intent, so it
        // must hold that form when this reply arrives; only the address is read from data.
        if (requestCode == MAP_LATLON && resultCode == 18) {
            String add = data.getStringExtra("address");
            String marker = SystemConst.marker;
            String lonS = marker.substring(0, marker.indexOf(","));
            String latS = marker.substring(marker.indexOf(",") + 1, marker.length());
            lat = Double.parseDouble(latS);
            lon = Double.parseDouble(lonS);
            et_scan.setText(add);
            LatLng p = new LatLng(lat, lon);
            MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18f).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * The three POI callbacks are required by the interface; no POI search is started on
     * mPoiSearch here, so they stay empty.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        //获取POI检索结果
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        //获取Place详情页检索结果
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Only the first suggestion is used, and its name replaces the typed install address. Nothing
     * changes when there is none or it has no point.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null || res.getAllSuggestions().isEmpty() || res.getAllSuggestions().get(0).pt == null) {
            return;
        }
        suggest = new ArrayList<String>();
        LatLng pt = res.getAllSuggestions().get(0).pt;
        String key = res.getAllSuggestions().get(0).key;
        et_scan.setText(key);
        // A point at latitude 39.9, longitude 116.4 is stored as marker "116.4,39.9", the order
        // onActivityResult parses.
        double latitude = pt.latitude;
        double longitude = pt.longitude;
        // Only the picked point and marker change; lat and lon, and so the location dot, keep
        // their earlier values.
        pickedLat = latitude;
        pickedLon = longitude;
        SystemConst.marker = longitude + "," + latitude;
        LatLng p = new LatLng(latitude, longitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }
}
