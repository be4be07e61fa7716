/*
 * Lets the user pick an event location on an AMap map and returns it as text fields. A point comes
 * from the first GPS fix, a map tap, or an address typed into the popup; each path ends in a
 * reverse-geocode request. onRegeocodeSearched is the only method that sets place, area, longitude
 * and latitude, and it also moves the marker. Saving needs a non-empty place and returns all
 * fields in the result intent. The map, geocoder and popup are built in onCreate, after initViews
 * and mapView.onCreate.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popup.EventEditPopup;
import com.quareto.sociax.t4.util.DebugLog;

import java.util.List;

public class EventLocationActivity extends QuaretoAbscractActivity implements View.OnClickListener, AMapLocationListener,
		AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
	private MapView mapView;// 地图
	private ImageView backButton;// 返回
	private TextView saveButton;// 保存

	private AMap aMap;
	private LocationSource.OnLocationChangedListener locationChangedListener;// 定位监听
	private AMapLocationClient locationClient;// 定位接口
	private AMapLocationClientOption locationOption;// 定位参数

	private GeocodeSearch geocodeSearch;// 地理

	/**
	 * The one marker this screen tracks, replaced on each fix or reverse-geocode result.
	 */
	private Marker locationMarker;// 定位点

	/**
	 * Written by onRegeocodeSearched and read by onClick on save; address and city are also
	 * overwritten by the popup's confirm handler before its geocode runs.
	 */
	private String address, area, city, place, longitude, latitude;// 地址

	private EventEditPopup popupDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		// The map view gets its lifecycle onCreate before showInputDialog reaches initMap, which
		// asks it for the map.
		mapView.onCreate(savedInstanceState);
		showInputDialog();
		
	}

	@Override
	protected int getLayoutId() {
		
		return R.layout.event_location_activity;
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.location_map);

		backButton = (ImageView) findViewById(R.id.iv_back);
		saveButton = (TextView) findViewById(R.id.save_tv);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void showInputDialog() {
		initMap();

		popupDialog = new EventEditPopup.EventEditPopupBuilder(this)
				.setTitle("修改活动具体地址（地区、城市默认地图选点区域）添加外市地点活动，输入地名时请在前加上市名")
				.setConfirmListener(new EventEditPopup.EventConfirmListener() {
					@Override
					public void onConfirm(String content) {
						address = content;
						// 从输入的地址中截取城市名
						if (address.contains("市")) {
							String[] cityArray = address.split("市", -1);
							city = cityArray[0]+"市";
							if(cityArray[0].contains("省")){
								String[] cityArray2 = cityArray[0].split("省", -1);
								city = cityArray2[1]+"市";
							}
						}
						// The geocode result arrives in onGeocodeSearched, which turns the first
						// match into a reverse-geocode request.
						GeocodeQuery query = new GeocodeQuery(address, city);
						geocodeSearch.getFromLocationNameAsyn(query);
						popupDialog.dismiss();
					}
				})
				.setCancelListener(new EventEditPopup.EventCancelListener() {
					@Override
					public void onCancel() {
						popupDialog.dismiss();
					}
				}).build();
	}

	private void initMap() {
		// The guard makes map setup run only once, so listeners and the geocoder are not created
		// twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			// Setting this activity as the location source with my-location enabled lets the map
			// call activate, which starts the GPS client.
			aMap.setLocationSource(this);// 添加定位
			aMap.setMyLocationEnabled(true);

			MyLocationStyle myLocationStyle = new MyLocationStyle();
			aMap.setMyLocationStyle(myLocationStyle);

			aMap.getUiSettings().setMyLocationButtonEnabled(true);

			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);

			geocodeSearch = new GeocodeSearch(this);
			// 设置搜索监听
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// The client is created and started only on the first activate; deactivate does nothing,
		// so the client stops only after the first fix or in onDestroy.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();

			locationClient.setLocationListener(this);
			// 高精度定位
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// 响应地图点击事件
		LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000.0F, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// A tapped point skips the GPS path and goes straight to reverse geocoding, ending in
		// onRegeocodeSearched.
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onMapLoaded() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.save_tv:
			// place is only set by a successful reverse geocode, so save is refused until one has
			// come back.
			if (TextUtils.isEmpty(place))
				Toast.makeText(this, "定位不够精确", Toast.LENGTH_SHORT).show();
			else {

				Intent intent = new Intent();
				// When the city fell back to the province in onRegeocodeSearched, or the two names
				// match, city is sent as an empty string.
				if (city.equals(area))
					city = "";
				intent.putExtra("address", address);
				intent.putExtra("area", area);
				intent.putExtra("city", city);
				intent.putExtra("place", place);
				// The extra is sent under the key "longtitude", spelled as written here, so the
				// receiving screen must read that key.
				intent.putExtra("longtitude", longitude);
				intent.putExtra("latitude", latitude);

				setResult(1201, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationChangedListener == null || location == null) {
			return;
		}

		// Only error code 0 counts as a fix; any other code is logged with its message and the map
		// is left unchanged.
		if (location != null && location.getErrorCode() == 0) {
			clearMarkers();
			// Passing the fix to the map's listener draws the my-location dot before the marker is
			// added.
			locationChangedListener.onLocationChanged(location);
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

			locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(location.e()));
			locationMarker.showInfoWindow();
			// Stopping after the first good fix keeps later GPS updates from replacing a point the
			// user has since picked.
			locationClient.stopLocation();


			LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000.0F, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			geocodeSearch.getFromLocationAsyn(query);
		} else {
			String text = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
			DebugLog.logError("AmapErr " + text);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (locationClient != null)
			locationClient.onDestroy();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
		// 搜索失败（如没有网络）时没有结果，地点保持不变
		if (rcode != 1000 || result == null)
			return;
		clearMarkers();
		DebugLog.logError("latLonPoint"+result.getRegeocodeAddress().getCity()+result.getRegeocodeAddress().getProvince()+result.getRegeocodeAddress().getRoads()+result.getRegeocodeAddress().getFormatAddress());
		LatLonPoint mlatLonPoint = result.getRegeocodeQuery().getPoint();
		LatLng latLng = new LatLng(mlatLonPoint.getLatitude(), mlatLonPoint.getLongitude());
		// clearMarkers only removes markers it gets from the screen list, so the tracked marker is
		// also destroyed before being replaced.
		if (locationMarker != null)
			locationMarker.destroy();
		locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(result.getRegeocodeAddress().getFormatAddress()));
		locationMarker.showInfoWindow();

		// address is rebuilt from province, city, district and township, replacing any text typed
		// in the popup.
		address = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getTownship();
		area = result.getRegeocodeAddress().getProvince();
		city = result.getRegeocodeAddress().getCity();
		// When the result has no city name, the province is used, which onClick later detects to
		// send an empty city.
		if(TextUtils.isEmpty(city))
			city = area;
		DebugLog.logDebug("定位21"+city);
		// place joins township, the i() value, neighborhood and building, so a result with no
		// township-level detail can still leave it empty.
		place = result.getRegeocodeAddress().getTownship() + result.getRegeocodeAddress().i() + result.getRegeocodeAddress().getNeighborhood() + result.getRegeocodeAddress().getBuilding();

		// Coordinates come from the query point, not the result address, so they are exactly the
		// tapped, located or geocoded point, stored as decimal strings.
		longitude = result.getRegeocodeQuery().getPoint().getLongitude() + "";
		latitude = result.getRegeocodeQuery().getPoint().getLatitude() + "";

		aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
		DebugLog.logError("onRegeocodeSearched " + " address:" + address + "  area:" + area + "  city:" + city + "  place:"+ place + "  longtitude:" + longitude + "  latitude:" + latitude);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {
		// 搜索失败或找不到这个地址时，地点保持不变
		if (rcode != 1000 || result == null || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().isEmpty())
			return;
		DebugLog.logError("onGeocodeSearched city: " + result.getGeocodeQuery().getCity() + " getLocationName: "
				+ result.getGeocodeQuery().getLocationName() + " getProvince: "
				+ result.getGeocodeAddressList().get(0).getProvince() + " getCity: "
				+ result.getGeocodeAddressList().get(0).getCity() + " getFormatAddress: "
				+ result.getGeocodeAddressList().get(0).getFormatAddress() + " getAdcode: "
				+ result.getGeocodeAddressList().get(0).getAdcode() + " getBuilding: "
				+ result.getGeocodeAddressList().get(0).getBuilding() + " getDistrict: "
				+ result.getGeocodeAddressList().get(0).getDistrict() + " getTownship: "
				+ result.getGeocodeAddressList().get(0).getTownship());

		// Only the first geocode match is used; its point is sent back through reverse geocoding
		// so that all fields are set in one place.
		LatLonPoint latLonPoint = new LatLonPoint(result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000.0F, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocodeSearch.getFromLocationAsyn(query);
	}

	private void clearMarkers() {
		// Only markers currently on screen are removed; invalidate then redraws the map without
		// them.
		List<Marker> markers = aMap.getMapScreenMarkers();
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).remove();
		}
		aMap.invalidate();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		DebugLog.logError("onInfoWindowClick"+marker.getTitle());
		// Tapping the marker's info window is the only way this code reopens the address popup,
		// shown centred over the map and shifted 100 pixels up.
		popupDialog.show(mapView, 0, -100, Gravity.CENTER);
	}

}
