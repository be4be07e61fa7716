package com.quareto.sociax.t4.android.event;

import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.base.BaseListFragment;
import com.quareto.sociax.thinksnsbase.base.BaseListLoader;
import com.quareto.sociax.thinksnsbase.bean.ListData;

import java.io.Serializable;

/**
 * List fragment for EventListModel.DataBean rows built on BaseListFragment; rows come from
 * createAdapter and loading goes through the dataLoader set in initEvents.
 */
public class EventListFragment extends BaseListFragment<EventListModel.DataBean> {
    @Override
    protected BaseListAdapter<EventListModel.DataBean> createAdapter() {
        return null;
    }

    @Override
    protected void initEvents() {

        // Anonymous BaseListLoader assigned to the inherited dataLoader field.
        dataLoader = new BaseListLoader<EventListModel.DataBean>(getActivity(), this) {
            @Override
            public String getCacheKey() {
                return null;
            }

            @Override
            public ListData<EventListModel.DataBean> parseList(String jsonStr) {
                return null;
            }

            @Override
            public void requestData() {

            }

            @Override
            protected ListData<EventListModel.DataBean> readList(Serializable o) {
                return null;
            }
        };
    }
}
