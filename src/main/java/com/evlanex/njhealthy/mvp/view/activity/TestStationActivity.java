/*
 * Map screen that first finds the user's location, then loads test stations and pins them on an
 * AMap map. Tapping a pin shows a panel with the station's details and distance. Control runs
 * initData → permission → getLocation, where registering this activity as the map's LocationSource
 * leads the map to call activate, which starts an AMapLocationClient. The first successful fix
 * centers the camera, stops location and calls getData, whose result feeds setMapPoint. The
 * markers list and mTestStationList share index order, and aMapLocation is the origin for
 * distances.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TestStationBean;
import com.evlanex.njhealthy.utils.DistanceUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class TestStationActivity extends MyActivity implements LocationSource, AMap.OnMarkerClickListener, AMapLocationListener {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Kept so that initView can hand it to mapView.onCreate.
     */
    Bundle savedInstanceState;
    //定位客户端
    AMapLocationClient locationClient;
    /**
     * Map-side listener handed to activate. It is non-null only between activate and deactivate,
     * and onLocationChanged ignores fixes while it is null.
     */
    OnLocationChangedListener mListener;
    AMapLocationClientOption clientOption;
    /**
     * Last successful fix, null until the first one. onResume uses it to decide whether to restart
     * location, and setMarkerInfoToView uses it as the distance origin.
     */
    AMapLocation aMapLocation;
    /**
     * When set, its coordinates replace the fix's coordinates for centering the camera.
     */
    PoiItem poiItem;
    //标记集合
    ArrayList<Marker> markers;
    /**
     * Station last tapped. It stays null until a marker is tapped, so both buttons do nothing
     * before that.
     */
    TestStationBean currentTestStationBean;

    /**
     * Server list, filled in getData's success callback, in the same order as markers.
     */
    List<TestStationBean> mTestStationList;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_station;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set if the base class reaches
        // initView during that call.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Stations are not requested here. They load only after a location fix.
        permission();
    }

    /*请求数据*/
    private void getData(){
        Http.http.createApi(HttpApi.class)
                .getTestStationList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<TestStationBean>>() {
                    @Override
                    public void success(List<TestStationBean> testStationList) {
                        mTestStationList = testStationList;
                        setMapPoint();
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /*权限申请*/
    private void permission() {
        if (XXPermissions.isHasPermission(this, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION")) {
            getLocation();
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            getLocation();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A denial closes the screen, since nothing on it works without a
                            // location fix.
                            finish();
                        }
                    });
        }
    }


    private void getLocation() {
        // Reuses the existing map if getLocation runs again, so only the style and listeners are
        // reapplied.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(10000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeWidth(1.0f);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_mine_position));//设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.parseColor("#3D99FF")); //设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.parseColor("#30A5D0FF"));
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮
        // Zoom 11 matches the level used when the camera jumps to the first fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11f));// 设置自定义缩放级别
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setLocationSource(this);//设置了定位的监听,这里要实现LocationSource接口
        // Enabling my-location, with this activity already set as LocationSource, leads the map to
        // call activate. The source must therefore be set before this line.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only once. A second activate while it exists only replaces
        // mListener.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getActivity());
                //设置定位参数
                clientOption = new AMapLocationClientOption();
                // 位置更改监听
                locationClient.setLocationListener(this);
                // 设置为高精度定位模式
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置定位参数
                locationClient.setLocationOption(clientOption);
                // 开始定位
                locationClient.startLocation();
            } catch (Exception e) {
                // If construction fails, locationClient stays null, no fixes arrive and getData is
                // never reached.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Location stopped by onPause before the first good fix starts again.
        if (locationClient != null && aMapLocation == null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // Location stops here only when mapView is non-null. After the first fix, the client
            // has already been stopped.
            if (locationClient != null) {
                locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (mapView != null) {
            mapView.onSaveInstanceState(outstate);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
    }

    @Override
    public void deactivate() {
        // Nulling the client after destroying it lets a later activate build a new one.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Index i in markers matches index i in mTestStationList because setMapPoint adds one
        // option per station, in list order.
        for (int i = 0; i < markers.size(); i++) {
            if (marker.equals(markers.get(i)) && aMap != null) {
                setMarkerInfoToView(mTestStationList.get(i));
            }
        }
        // Returning true marks the click as handled, so the map skips its default marker
        // behaviour.
        return true;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are dropped.
        if (mListener == null || amapLocation == null) {
            return;
        }
        if (amapLocation != null) {
            // Error code 0 means a valid fix. Any other code is only logged, and location is not
            // stopped.
            if (amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                aMapLocation = amapLocation;
                String city;
                LatLng latLng;
                if (poiItem != null) {
                    city = poiItem.getCityName();
                    latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                } else {
                    city = amapLocation.getCity();
                    latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
                // Zoom 11 with tilt and bearing 0, the same zoom that getLocation set.
                CameraPosition cameraPosition = new CameraPosition(latLng, 11, 0, 0);
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Stopped after the first good fix so getData does not repeat on every update.
                // Because aMapLocation is now set, onResume will not restart it.
                locationClient.stopLocation();
                //请求数据
                getData();

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /*设置地图标记*/
    private void setMapPoint(){
        // Builds one option for every station, even one without a usable location, so marker
        // indexes stay aligned with the list.
        ArrayList<MarkerOptions> options = new ArrayList<>();
        for (int i = 0; i < mTestStationList.size(); i++) {
            TestStationBean bean = mTestStationList.get(i);
            MarkerOptions mo = new MarkerOptions() ;
            String location = bean.getLocation();
            LatLng latLng = new LatLng(0,0);
            if (!TextUtils.isEmpty(location)) {
                // The location string is "longitude,latitude": "118.8,32.0" splits into
                // ["118.8","32.0"] and becomes LatLng(32.0, 118.8). A missing or comma-free value
                // leaves the pin at (0,0).
                if (location.contains(",")){
                    String[] split = location.split(",");
                    latLng = new LatLng(Double.parseDouble(split[1]),Double.parseDouble(split[0]));
                }
            }
            mo.position(latLng);
            mo.draggable(false);//设置Marker不可拖动
            mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_point)));
            mo.setFlat(true);
            options.add(mo);
            Log.e("MapPoint", "count="+i);
        }


        // Passing false keeps the camera where onLocationChanged put it instead of moving to the
        // markers. onMarkerClick assumes the returned list follows the order of options.
        markers = aMap.addMarkers(options,false);
        Log.e("markers", ""+markers.size());
    }

    @OnClick({R.id.btn_go, R.id.tv_phone})
    public void onViewClicked(View  view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // Passes the raw "longitude,latitude" string to MapUtil, not a parsed point.
                if (currentTestStationBean!=null)MapUtil.toNavigate(this,currentTestStationBean.getAddress(),currentTestStationBean.getLocation());
                break;
            case R.id.tv_phone:// 调用拨号界面
                if (currentTestStationBean!=null && !TextUtils.isEmpty(currentTestStationBean.getContactInfo())) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentTestStationBean.getContactInfo()));
                    startActivity(intent);
                }
                break;
        }
    }

    private void setMarkerInfoToView(TestStationBean testStationBean) {
        currentTestStationBean = testStationBean;
        llBottom.setVisibility(View.VISIBLE);
        tvName.setText(testStationBean.getName());
        tvAddress.setText(testStationBean.getAddress());
        tvTips.setText("温馨提示："+testStationBean.getTip());
        tvPhone.setText("咨询电话："+testStationBean.getContactInfo());

        // Parsed the same way as in setMapPoint, with the same (0,0) fallback.
        String location = testStationBean.getLocation();
        LatLng latLng = new LatLng(0,0);
        if (!TextUtils.isEmpty(location)) {
            if (location.contains(",")){
                String[] split = location.split(",");
                latLng = new LatLng(Double.parseDouble(split[1]),Double.parseDouble(split[0]));
            }
        }
        // Straight-line distance in meters from the stored fix. aMapLocation is set by now because
        // markers exist only after a successful fix. The cast drops the fraction, so 1532.8
        // becomes 1532 before DistanceUtil formats it.
        float lineDistance = AMapUtils.calculateLineDistance(latLng, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        tvDistance.setText(DistanceUtil.setDistance((long)lineDistance));
    }
}
