/*
 * Lists nearby users. It keeps FragmentFindPeople's row parsing but swaps in a loader whose
 * requestData first gets one location fix. It then asks for the requested page around those
 * coordinates.
 */
package com.quareto.sociax.t4.android.findpeople;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.fragment.FragmentFindPeople;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.base.BaseListLoader;
import com.quareto.sociax.thinksnsbase.bean.ListData;

/**
 * 附近的人：离设备最近一次定位由近到远的用户，每次加载先定位；行和点击同 FragmentFindPeople
 */
public class FragmentSearchUser2 extends FragmentFindPeople {

    @Override
    protected void initEvents() {
        super.initEvents();
        // The parent's loader, set up by super.initEvents, is kept only to reuse its parseList, so
        // parsed rows match the parent's list.
        final BaseListLoader<ModelSearchUser> findPeopleLoader = dataLoader;
        dataLoader = new BaseListLoader<ModelSearchUser>(getActivity(), this) {
            @Override
            public ListData<ModelSearchUser> parseList(String jsonStr) {
                return findPeopleLoader.parseList(jsonStr);
            }

            @Override
            public void requestData() {
                // page is captured now, because the fix arrives later and page may change in the
                // meantime.
                final int requested = page;
                final AMapLocationClient client = new AMapLocationClient(getActivity());
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // The client is destroyed in its first callback, so each load uses a
                        // single fix.
                        client.onDestroy();
                        // A nonzero error code passes the error text to the callback, and no user
                        // request is made.
                        if (location.getErrorCode() != 0) {
                            callback.onError(location.getErrorInfo());
                        } else {
                            new Api.UserListApi().getNearbyUsers(location.getLatitude(), location.getLongitude(), requested, callback);
                        }
                    }
                });
                client.startLocation();
            }
        };
    }
}
