/*
 * Lets the user pick an address on a Baidu map and returns it to the calling activity. The map
 * opens centred on the "lat"/"lon" extras. Each time the map stops moving, the new centre is
 * reverse-geocoded and its description shown in tv_add. Typing in the search view requests
 * suggestions within SystemConst.city, and the results replace the map with a list. Tapping a row
 * recentres the map on that place and brings the map back. The current point is kept in the static
 * SystemConst.marker as "lon,lat", and the back icon or the OK text returns tv_add's text.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.SearchAdapter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener, View.OnClickListener {
    @InjectView(R.id.mTexturemap)
    TextureMapView mTexturemap;
    @InjectView(R.id.tv_add)
    TextView tv_add;
    @InjectView(R.id.iv_pic)
    ImageView iv_pic;
    @InjectView(R.id.sv)
    SearchView sv;
    @InjectView(R.id.lv_search)
    RecyclerView lv_search;
    @InjectView(R.id.tv_ok)
    TextView tv_ok;
    @InjectView(R.id.title_image_left)
    ImageView title_image_left;
    @InjectView(R.id.title_tv)
    TextView title_tv;

    private GeoCoder mSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private BaiduMap mBaiduMap;
    private Marker maker;
    private double startLat,startLon;
    private List<SuggestionResult.SuggestionInfo> suggest;
    private List<String> list;
    private SearchAdapter adapter;
    @InjectView(R.id.btn_add1)
    Button btn_add1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        // Missing extras fall back to 1 for both coordinates, so the map would open at (1,1).
        startLat = intent.getDoubleExtra("lat",1);
        startLon = intent.getDoubleExtra("lon",1);
        // Longitude comes first: lat 31.2 and lon 121.4 give "121.4,31.2". Every later update of
        // SystemConst.marker keeps this order.
        SystemConst.marker = startLon+","+startLat;

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTexturemap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTexturemap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both searchers are created in init, which onCreate calls, so they are non-null here.
        mSearch.destroy();
        mSuggestionSearch.destroy();
        mTexturemap.onDestroy();
    }

    private void init() {

        //设置地图
        mBaiduMap = mTexturemap.getMap();

        // LatLng takes latitude first, the reverse of the order used in SystemConst.marker.
        LatLng p = new LatLng(startLat,startLon);
        //小图标
        BitmapDescriptor bdGround = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_dingwei);
        //覆盖物属性
        new MarkerOptions().position(p)
                .icon(bdGround).zIndex(9).draggable(false);
        //地图属性设置
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(p)
                .zoom(18)
                .build();
        //设置地图中心及缩放
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //设置地图
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        title_tv.setText("地址搜索");
        // Listeners are registered before the first reverseGeoCode, so the start address reaches
        // onGetReverseGeoCodeResult.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(p).newVersion(1));


        //搜索控件
        sv.setQueryHint("请输入地址");
        // Keeps the field expanded with a submit button shown, and clearFocus keeps it from
        // holding focus when the screen opens.
        sv.setIconifiedByDefault(false);
        sv.setSubmitButtonEnabled(true);
        sv.clearFocus();

        // onGetSuggestionResult refills this same list object, which is handed to the adapter
        // here, and then calls notifyDataSetChanged.
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_search.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(R.layout.item_search, list);
        lv_search.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is read from the listed suggestions, whose names the
                // adapter's string list holds in the same order.
                LatLng pt = suggest.get(position).pt;

                tv_add.setText(suggest.get(position).key);

                double lat = pt.latitude;
                double lon = pt.longitude;
                // Stores the chosen place in "lon,lat" order, matching the other writers of
                // SystemConst.marker.
                SystemConst.marker=lon+","+lat;
                LatLng p = new LatLng(lat, lon);


                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(p)
                        .zoom(18)
                        .build();
                //设置地图中心及缩放
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //设置地图
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // Undoes the visibility changes made in onGetSuggestionResult, putting the map,
                // pin image and label back in place of the list.
                lv_search.setVisibility(View.GONE);
                iv_pic.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
                mTexturemap.setVisibility(View.VISIBLE);
                list.clear();
            }
        });

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and typing send the same request, limited to SystemConst.city.
                // Returning false leaves the SearchView's default handling in place.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(query).city(SystemConst.city));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied field sends no request and only hides the keyboard if it is open, so
                // the last list stays on screen.
                if(newText.isEmpty()) {
                    if (Util.isOpen(MapActivity.this)) {
                        Util.hideKeyboard(MapActivity.this);
                    }
                }else {
                    // Each non-empty change sends a new request, and its results arrive
                    // asynchronously in onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(newText).city(SystemConst.city));

                }
                return false;
            }
        });

        //移动地图,重新设置marker位置，地址解析
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // The label is hidden and then blanked while the map moves, so an address for the
                // old centre is never shown over the new one.
                tv_add.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                tv_add.setText("");
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                tv_add.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The centre where the map stops becomes the chosen point. The marker and the
                // label are updated, and the reverse geocode refills tv_add once the result
                // returns.
                LatLng ptCenter = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
                SystemConst.marker = mapStatus.target.longitude+","+mapStatus.target.latitude;
                tv_add.setVisibility(View.VISIBLE);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter).newVersion(1));
            }
        });
        // Both controls go to onClick, which handles them the same way.
        tv_ok.setOnClickListener(this);
        title_image_left.setOnClickListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The semantic description is shown, and tv_add is what onClick hands back to the caller.
        // A failed search (no address detail) leaves the label as it is.
        if(reverseGeoCodeResult==null||reverseGeoCodeResult.getAddressDetail()==null){
            return;
        }
        String sema = reverseGeoCodeResult.getSematicDescription();

        String sema1 = reverseGeoCodeResult.getAddressDetail().toString();
        tv_add.setText(sema);
        // btn_add1 shows the same description as tv_add.
        btn_add1.setText(sema);

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a missing suggestion list returns early, leaving the current list and
        // the view visibility unchanged.
        if(res==null||res.getAllSuggestions()==null){
            return;
        }
        // The listed suggestions are kept so a tapped list row can be mapped back to its coordinates.
        suggest = new ArrayList<>();
        list.clear();
        for(SuggestionResult.SuggestionInfo info:res.getAllSuggestions()){
            if(info.key!=null&&info.pt!=null){
                // Suggestions without a key or a point are not listed.
                list.add(info.key);
                suggest.add(info);
            }
        }
        // Swaps the map for the list. INVISIBLE hides tv_add but keeps its space in the layout,
        // unlike GONE.
        iv_pic.setVisibility(View.GONE);
        lv_search.setVisibility(View.VISIBLE);
        mTexturemap.setVisibility(View.GONE);
        tv_add.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The two cases are identical: tv_add's current text goes back under the "address" extra,
        // and then the activity finishes.
        switch (view.getId()){
            case R.id.title_image_left:
                Intent intent1 = new Intent();
                intent1.putExtra("address", tv_add.getText().toString());
                // Callers that read the result get code 18, not RESULT_OK. This code is also
                // returned when the user leaves through the back icon.
                setResult(18, intent1);
                this.finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("address", tv_add.getText().toString());
                setResult(18, intent);
                this.finish();
                break;
        }

    }
}
