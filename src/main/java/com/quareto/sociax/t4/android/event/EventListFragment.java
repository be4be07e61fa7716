/*
 * Shows the unfiltered event list through the shared list fragment base, which drives paging and
 * caching through the loader set up in initEvents.
 */
package com.quareto.sociax.t4.android.event;

import com.google.gson.Gson;
import com.quareto.sociax.t4.adapter.EventListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.base.BaseListFragment;
import com.quareto.sociax.thinksnsbase.base.BaseListLoader;
import com.quareto.sociax.thinksnsbase.bean.ListData;

import java.io.Serializable;

public class EventListFragment extends BaseListFragment<EventListModel.DataBean> {
    @Override
    protected BaseListAdapter<EventListModel.DataBean> createAdapter() {
        return new EventListAdapter(getActivity());
    }

    @Override
    protected void initEvents() {

        // The loader requests pages, parses responses and restores cached lists stored under the
        // event_list key.
        dataLoader = new BaseListLoader<EventListModel.DataBean>(getActivity(), this) {
            @Override
            public String getCacheKey() {
                return "event_list";
            }

            @Override
            public ListData<EventListModel.DataBean> parseList(String jsonStr) {
                ListData<EventListModel.DataBean> list = new ListData<>();
                EventListModel model = new Gson().fromJson(jsonStr, EventListModel.class);
                // A null model or missing data yields an empty list rather than null.
                if (model != null && model.getData() != null) {
                    list.addAll(model.getData());
                }
                return list;
            }

            @Override
            public void requestData() {
                // All four filters are sent empty, so only the base class's current page varies
                // between requests.
                Quareto.getInstance().getEventApi().getEventList("", "", "", "", String.valueOf(page), callback);
            }

            @Override
            protected ListData<EventListModel.DataBean> readList(Serializable o) {
                // The cached object is assumed to be a list of event beans stored by this loader.
                return (ListData<EventListModel.DataBean>) o;
            }
        };
    }
}
