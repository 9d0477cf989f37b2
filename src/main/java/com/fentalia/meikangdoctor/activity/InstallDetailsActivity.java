/*
 * Shows one device installation passed in through the intent: instrument id, SIM code, install
 * type, hospital, address, time, contact, installer, activation outcome, a hospital picture, a map
 * marker and a grid of report images. onCreate inflates the layout, binds the views, reads the
 * serialized DataBean extra and calls init, which fills every view from that bean. The report
 * value is split into urls1, which the inner GridAdapter both counts and loads from with Picasso.
 * Tapping a grid cell opens the photo activity with that cell's URL.
 */
package com.fentalia.meikangdoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.ImageLoaderAdapter;
import com.fentalia.meikangdoctor.bean.InstallListBean;
import com.fentalia.meikangdoctor.utils.Bimp;
import com.fentalia.meikangdoctor.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InstallDetailsActivity extends Activity implements View.OnClickListener{
    private GridAdapter adapter;
    @InjectView(R.id.tv_sn)
    TextView tv_sn;
    @InjectView(R.id.tv_sim)
    TextView tv_sim;
    @InjectView(R.id.tv_hosp)
    TextView tv_hosp;
    @InjectView(R.id.tv_add_hosp)
    TextView tv_add_hosp;
    @InjectView(R.id.tv_add)
    TextView tv_add;
    @InjectView(R.id.tv_install_time)
    TextView tv_install_time;
    @InjectView(R.id.tv_contactman)
    TextView tv_contactman;
    @InjectView(R.id.tv_contact_phone)
    TextView tv_contact_phone;
    @InjectView(R.id.tv_install_man)
    TextView tv_install_man;
    @InjectView(R.id.tv_activation)
    TextView tv_activation;
    @InjectView(R.id.tv_unactivationCause)
    TextView tv_unactivationCause;
    @InjectView(R.id.tv_unactivationDetail)
    TextView tv_unactivationDetail;
    @InjectView(R.id.mTexturemap)
    TextureMapView mTexturemap;
    @InjectView(R.id.noScrollgridview)
    GridView noScrollgridview;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;

    private BaiduMap mBaiduMap;
    private InstallListBean.DataBean dataBean;
    @InjectView(R.id.v_map)
    View v_map;
    /**
     * Overwritten by GridAdapter.getView with the URL of the cell being drawn; init declares a
     * local url of its own that shadows this field.
     */
    private String url;
    @InjectView(R.id.iv_hosp)
    ImageView iv_hosp;
    private String urls;
    /**
     * Report URLs split out of urls in init; left null when urls is empty or the text "null".
     */
    private String[] urls1;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_details);
        ButterKnife.inject(this);
        // init reads dataBean straight away, so the launching intent must carry a DataBean under
        // the key "dataBean".
        dataBean = (InstallListBean.DataBean)getIntent().getSerializableExtra("dataBean");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view depends on the activity's lifecycle calls being forwarded to it: onResume
        // here, and onPause and onDestroy below, each after the super call.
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
        mTexturemap.onDestroy();
    }

    private void init() {
        // Only a non-empty picture is loaded. substring(1, length - 1) drops the first and last
        // characters, so a value of "[abc]" yields "abc", which Picasso loads into iv_hosp without
        // reading its memory cache.
        if (dataBean.getPicture()!=null&&!dataBean.getPicture().isEmpty()) {
            String url = dataBean.getPicture().substring(1,dataBean.getPicture().length()-1);
            Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_hosp);
        }
        tv_sn.setText(dataBean.getMkMedicalInstrumenId());
        tv_sim.setText(dataBean.getSimCode());
        title.setText("装机详情");
        title_img_left.setOnClickListener(this);
        // Concatenating with "" turns installType into text whatever its type. "2" shows the
        // individual label; any other value, including a null type that becomes "null", shows the
        // hospital label.
        String installType = ""+dataBean.getInstallType();
        if ("2".equals(installType)){
            tv_hosp.setText("个人");
        }else {
            tv_hosp.setText("医院");
        }
        tv_add_hosp.setText(dataBean.getHospName());
        tv_add.setText(dataBean.getInstallAddress());
        tv_install_time.setText(dataBean.getInstallTime());
        tv_contactman.setText(dataBean.getContactMan());
        tv_contact_phone.setText(dataBean.getContactTel());
        tv_install_man.setText(dataBean.getInstallMan());
        String cause = dataBean.getUnactivationCauseStr();
        // A cause that is null or the text "null" counts as a successful activation. Only
        // otherwise are the failure label, the cause and the detail filled in, so on success the
        // cause and detail views are left untouched.
        if ("null".equals(cause) || cause == null){
            tv_activation.setText("激活成功");
        }else {
            tv_activation.setText("激活失败");
            tv_unactivationCause.setText(cause);
            tv_unactivationDetail.setText((String) dataBean.getUnactivationDetail());
        }
        //位置初始化
        String hospname = dataBean.getHospName();
        // The map is hidden when the hospital name is empty or "null". Otherwise it stays visible
        // only if the marker is neither null, empty nor "null". mBaiduMap is taken from the view
        // before locationBymarker, which needs it.
        if ("".equals(hospname) || "null".equals(hospname)){
            mTexturemap.setVisibility(View.GONE);
        }else {
            String marker = (String) dataBean.getMarker();
            mBaiduMap = mTexturemap.getMap();
            if ("".equals(marker) || "null".equals(marker) || marker == null){
                mTexturemap.setVisibility(View.GONE);
            }else {
                v_map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                locationBymarker(marker);
            }
        }
        // Adding "" makes urls non-null and turns a null report into the text "null"; the checks
        // below treat that, like an empty string, as having no reports.
        urls = dataBean.getReport()+"";
        if (!"".equals(urls) && !"null".equals(urls) && urls!=null){
            // Brackets are removed and the rest is split on commas, so "[a.jpg,b.jpg]" becomes
            // {"a.jpg", "b.jpg"}; spaces around commas are not trimmed.
            urls1 = urls.replace("[", "").replace("]", "").split(",");
        }
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        // The clicked position indexes urls1 directly. This lines up because getCount returns
        // urls1.length whenever there are any cells.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InstallDetailsActivity.this, photo.class);
                intent.putExtra("url",urls1[position]);
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the marker as longitude, comma, latitude: for "116.40,39.91", lonText is "116.40" and
     * latText is "39.91", and LatLng takes latitude first. A marker without a comma makes
     * substring throw, and a non-numeric part makes parseDouble throw.
     */
    private void locationBymarker(String marker) {
        if (!"null".equals(marker)) {
            String lonText = marker.substring(0, marker.indexOf(","));
            String latText = marker.substring(marker.indexOf(",") + 1, marker.length());
            Double lat = Double.parseDouble(latText);
            Double lon = Double.parseDouble(lonText);
            LatLng p = new LatLng(lat, lon);
            BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            MarkerOptions ooA = new MarkerOptions().position(p).icon(bdGround)
                    .zIndex(9).draggable(false);
            // The camera is centred on the same point as the fixed icon_gcoding marker, at zoom
            // 18. The overlay is added before the status is set, both on the mBaiduMap that init
            // assigned.
            MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.addOverlay(ooA);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow in the title bar is handled, and it just finishes this activity.
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    public class ViewHolder {
        public ImageView image;
    }

    /**
     * Feeds the report grid from the enclosing activity's urls and urls1 rather than from data of
     * its own. getItem and getItemId return placeholders, so the item click listener reads urls1
     * itself.
     */
    public class GridAdapter extends ImageLoaderAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private DisplayImageOptions options;
        private ImageLoadingListener animateFirstListener  = new AnimateFirstDisplayListener();
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }
        /**
         * Starts the background thread in loading(); nothing in init calls it.
         */
        public void update() {
            loading();
        }
        public int getCount() {
            // Uses the same tests init used before splitting, so urls1 is non-null whenever it is
            // read here; for example, "[a,b]" gives 2 cells, and "null" or "" gives 0.
            if (InstallDetailsActivity.this.urls.length()>0&&!"".equals(InstallDetailsActivity.this.urls)&&!"null".equals(InstallDetailsActivity.this.urls)) {
                return urls1.length;
            }else {
                return 0;
            }
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }
        public class ViewHolder {
            public ImageView image;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated, and its ImageView cached in the tag, only when convertView is
            // null; a recycled cell takes its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent,false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each call stores the cell's URL in the activity field url, then loads it into the
            // cell with Picasso, bypassing the memory cache.
            if (InstallDetailsActivity.this.urls.length()>0) {
                url = urls1[position];
                Picasso.with(InstallDetailsActivity.this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.image);
            }
            return convertView;
        }
        /**
         * Built together with the adapter in init on the main thread, so it handles messages
         * there. Each what == 1 sent from the loading thread becomes a notifyDataSetChanged on the
         * activity's adapter field.
         */
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * On a new thread, Bimp.max serves as the index of the next path in Bimp.drr. Each path is
         * shrunk with Bimp.revitionImageSize, appended to Bimp.bmp and saved through
         * FileUtils.saveBitmap. A refresh message is posted after each image and once more when
         * max reaches drr's size.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                // Takes the text between the last "/" and the last ".", so
                                // "/a/b/photo.jpg" is saved under the name "photo".
                                String newStr = path.substring(  path.lastIndexOf("/") + 1,  path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + newStr);
                                // Bimp.max advances after the bitmap is added and saved; a file
                                // that fails is passed over.
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Bimp.max += 1;
                            }
                        }
                    }
                }
            }).start();
        }
    }
    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. displayedImages is
     * static and synchronized, so every instance shares one record of shown URIs, which lasts as
     * long as the class stays loaded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored and its URI is not recorded, so a later successful load
            // still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
