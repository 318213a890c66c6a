/*
 * Lets the user pick an address on a Baidu map and returns it to the caller as the "address" extra
 * with RESULT_OK. The location client recenters the map on the first fix and reverse-geocodes that
 * point; each time the map stops moving, the new center is reverse-geocoded too. Both results fill
 * the shared poiInfos list, the list view and a marker overlay. Typing in the search box switches
 * to a keyword POI search in the located city, which replaces the same list and overlay. While
 * search text is present, reverse-geocode results are ignored unless the list is empty. Tapping a
 * row finishes the screen.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.location.PoiOverlay;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class BDLocationSelectActivity extends BaseHttpActivity implements
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    private ListView mRvResult;
    private EditText mEtJiedaoName;
    /**
     * MapView 是地图主控件
     */
    private MapView mMap;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * While true, the next location fix recenters the map and reverse-geocodes it. The first fix
     * clears it, and the back-to-my-location button sets it again.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * 定位客户端
     */
    private LocationClient mLocClient;
    private PoiSearch mPoiSearch; //poi 检索

    /**
     * Set on the first fix with a trailing "市" removed, then used as the city for every keyword
     * search. It stays null until a fix arrives.
     */
    private String mSelectCity; //当前定位的城市，poi与目标地址城市不一致 查不到poi点
    private GeoCoder geoCoder; //地址和经纬度转换
    /**
     * Updated on every finished map move, even while search text is present. That lets clearing
     * the search box reverse-geocode the current center.
     */
    private LatLng cenpt; //地图停止时的经纬度
    private LatLng locationLatLng;
    /**
     * The same list instance is handed to PoiAdapter, so clear/addAll followed by
     * notifyDataSetChanged refreshes the rows. Row clicks also index into it, so it must match
     * what the adapter shows.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();
    private PoiAdapter poiAdapter;
    private PoiOverlay poiOverlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdlocation_select);
        setActionBarTitle("地图定位");
        mMap = (MapView) findViewById(R.id.map);
        mRvResult = (ListView) findViewById(R.id.rv_result);
        mEtJiedaoName = (EditText) findViewById(R.id.et_loc_search);

        mBaiduMap = mMap.getMap();
        // Starts at zoom 15; the first location fix zooms further in to 18.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build());
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode leaves the camera alone when new location data arrives. The true flag shows
        // the heading, and null keeps the default location marker.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不在处理新接收的位置
                if (location == null || mBaiduMap == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                // Runs on every fix (about once a second given the scan span), so the blue
                // location dot keeps moving while the camera stays put after the first fix.
                mBaiduMap.setMyLocationData(locData);
                // Only the first fix, or the first one after the back-to-my-location button, moves
                // the camera and refreshes the nearby list.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    //移动到某经纬度
                    MapStatusUpdate msuCenter = MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 18);
                    mBaiduMap.animateMapStatus(msuCenter);

                    locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mSelectCity = location.getCity();
                    // For example, a city name of the form "X市" becomes "X" before it is used as
                    // the POI search city. Names without that suffix pass through unchanged.
                    if (mSelectCity != null && mSelectCity.endsWith("市")) {
                        mSelectCity = mSelectCity.substring(0, mSelectCity.length() - 1);
                    }

                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(locationLatLng);
                    // The answer arrives in onGetReverseGeoCodeResult, which fills the list with
                    // POIs near the user's position.
                    geoCoder.reverseGeoCode(reverseGeoCodeOption);

                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true); // 设置是否需要地址信息，默认为不需要
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果,可以在BDLocation
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);//定位出来的结果是否需要GPS
        // A 1000 ms span keeps fixes coming continuously until onDestroy stops the client.
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为ms
        mLocClient.setLocOption(option);
        //开始定位
        mLocClient.start();

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Failed searches leave the current list and markers untouched.
                if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Removes the previous markers before the new result set is drawn.
                mBaiduMap.clear();
                if (poiOverlay != null) {
                    poiOverlay.removeFromMap();
                }

                poiInfos.clear();
                poiInfos.addAll(poiResult.getAllPoi());

                // The adapter only exists once a reverse-geocode result has attached it to the
                // list view. Before that, search results update the data, but no rows are bound.
                if (poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }
                poiOverlay = new PoiOverlay(mBaiduMap);

                poiOverlay.setData(poiResult);
                //把Overlay 添加至地图
                poiOverlay.addToMap();
                // Adjusts the camera so that every new marker is visible.
                poiOverlay.zoomToSpan();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        mEtJiedaoName.addTextChangedListener(new TextWatcher() {

                                                 @Override
                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                     // When the box is emptied (including via the delete
                                                     // icon), the map center is reverse-geocoded and the
                                                     // list cleared. The reverse result then refills the
                                                     // list because the text is now empty.
                                                     if (s.length() <= 0) {
                                                         findViewById(R.id.iv_del).setVisibility(View.INVISIBLE);
                                                         queryGeoLoc();

                                                         resetBaiduMap();
                                                     } else {
                                                         findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                                                         // A new city search is started on every keystroke,
                                                         // not only when the search key is pressed.
                                                         doSerach(s.toString());
                                                     }
                                                 }

                                                 @Override
                                                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                 }

                                                 @Override
                                                 public void afterTextChanged(Editable s) {

                                                 }
                                             }

        );

        mEtJiedaoName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With empty text, the search key just clears the markers and list. Returning
                    // false leaves the key to default handling.
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        resetBaiduMap();
                        return false;
                    }
                    //关闭软件盘
                    SoftKeyboardUtils.hideSoftKeyboard(getActivity());
                    doSerach(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             // Clearing the text triggers onTextChanged with
                                                             // length 0, which runs the empty-box path above.
                                                             mEtJiedaoName.setText("");
                                                         }
                                                     }

        );

        findViewById(R.id.ib_back_to_my_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only re-arms the flag. The recenter happens when the next periodic fix arrives.
                isFirstLoc = true;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops location updates and releases both search objects before the map view is
        // destroyed, then hands off to the base class.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mPoiSearch.destroy();
        geoCoder.destroy();
        mMap.onDestroy();
        super.onDestroy();
    }

    //经纬度查地址
    private void queryGeoLoc() {
        // Uses the center recorded by the last finished map move.
        ReverseGeoCodeOption mUpdateMarkOption = new ReverseGeoCodeOption().location(cenpt);
        geoCoder.reverseGeoCode(mUpdateMarkOption);
    }

    /**
     * Shared by the text watcher, the search key and the reverse-geocode handler to drop all
     * markers and empty the list in one step.
     */
    private void resetBaiduMap() {
        mBaiduMap.clear();
        if (poiOverlay != null) {
            poiOverlay.removeFromMap();
        }
        poiInfos.clear();
        if (poiAdapter != null) {
            poiAdapter.notifyDataSetChanged();
        }
    }

    private void doSerach(String search_msg) {
        // The city comes from the first location fix. Only the first page of at most 20 matches is
        // requested, so a search cannot page further.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(mSelectCity)
                .keyword(search_msg)
                .pageCapacity(20)
                .pageNum(0)
        );
        Log.i("doSerach", "doSerach");
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        cenpt = mapStatus.target;
        // Non-empty search text means the keyword results own the list, so moving the map does not
        // replace them.
        if (!TextUtils.isEmpty(mEtJiedaoName.getText().toString())) {
            return;
        }
        LatLng target = mapStatus.target;
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(target);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        // Reverse results are skipped only when search text exists and the list already has rows.
        // With text but an empty list, the nearby POIs still fill it.
        if (!TextUtils.isEmpty(mEtJiedaoName.getText().toString()) && poiInfos != null && poiInfos.size() > 0) {
            return;
        }

        // resetBaiduMap already empties poiInfos and refreshes the old adapter before the new POIs
        // are copied in.
        resetBaiduMap();
        poiInfos.clear();
        if (result.getPoiList() != null) {
            poiInfos.addAll(result.getPoiList());
        }


        if (poiInfos != null && !"".equals(poiInfos)) {
            poiOverlay = new PoiOverlay(mBaiduMap);
            result.getPoiList();
            // Wraps the nearby POIs in a PoiResult so the same overlay class used for keyword
            // search can draw them.
            PoiResult poiResult = new PoiResult();
            poiResult.setPoiInfo(poiInfos);
            poiOverlay.setData(poiResult);
            poiOverlay.addToMap();
            // A fresh adapter is bound on every accepted reverse result, always backed by the
            // shared poiInfos list.
            poiAdapter = new PoiAdapter(mContext, poiInfos);
            mRvResult.setAdapter(poiAdapter);

            mRvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from poiInfos at click time, so the chosen row maps to whatever result
                    // set is currently listed.
                    PoiInfo item = poiInfos.get(position);

                    Intent intent = new Intent();
                    intent.putExtra("address", item.address);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

    }

    /**
     * POI 列表适配器
     */
    class PoiAdapter extends BaseAdapter {
        /**
         * Refers to the activity's poiInfos list, so getCount and getView reflect its latest
         * contents after each notifyDataSetChanged.
         */
        private List<PoiInfo> pois;
        private Context context;

        PoiAdapter(Context mContext, List<PoiInfo> mpois) {
            this.context = mContext;
            this.pois = mpois;
        }

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable identity; the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses recycled rows and their cached holders, inflating a layout only when no view
            // is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.map_search_locationpois_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row gets a distinct location icon and every other row a dot. Because
            // recycled views keep their old icon, both branches must set one.
            if (position == 0) {
                holder.iv_gps.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icon_open_regist_loc));
            } else {
                holder.iv_gps.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icon_circle_dot));
            }
            PoiInfo loactionPOIInfo = pois.get(position);
            holder.locationpoi_name.setText(loactionPOIInfo.name);
            holder.locationpoi_address.setText(loactionPOIInfo.address);
            return convertView;
        }

        /**
         * Caches the three child views per row so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView locationpoi_name;
            TextView locationpoi_address;
            ImageView iv_gps;

            ViewHolder(View convertView) {
                this.locationpoi_name = (TextView) convertView
                        .findViewById(R.id.tv_poi_name);
                this.locationpoi_address = (TextView) convertView
                        .findViewById(R.id.tv_poi_addr);
                this.iv_gps = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
            }

        }
    }


}
