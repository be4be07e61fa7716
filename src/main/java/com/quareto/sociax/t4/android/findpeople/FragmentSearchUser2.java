package com.quareto.sociax.t4.android.findpeople;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.b;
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
        final BaseListLoader<ModelSearchUser> users = dataLoader;
        dataLoader = new BaseListLoader<ModelSearchUser>(getActivity(), this) {
            @Override
            public ListData<ModelSearchUser> parseList(String jsonStr) {
                return users.parseList(jsonStr);
            }

            @Override
            public void requestData() {
                final int requested = page;
                final com.amap.api.location.a client = new com.amap.api.location.a(getActivity());
                client.a(new b() {
                    @Override
                    public void a(AMapLocation location) {
                        client.e();
                        if (location.b() != 0) {
                            callback.onError(location.c());
                        } else {
                            new Api.UserListApi().getNearbyUsers(location.getLatitude(), location.getLongitude(), requested, callback);
                        }
                    }
                });
                client.a();
            }
        };
    }
}
