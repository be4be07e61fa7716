/*
 * Adds JSON parsing to BaseListAdapter's paging. A subclass's requestData fetches the next page as
 * raw text, which loadMore parses as a JSON array, one item per parseItem call. The page is then
 * handed to addPage and to the fragment's showData. Failures and malformed JSON both take the
 * error path, which shows a network-failure toast and passes null to both.
 */
package com.quareto.sociax.t4.adapter;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页列表 Adapter：loadMore 由 requestData 请求下一页，服务器返回的 JSON 数组由 parseItem 逐项解析，
 * 追加后交给 fragment 的 showData（失败时为 null）
 */
public abstract class SociaxListAdapter extends BaseListAdapter {

    public SociaxListAdapter(FragmentSociax fragment, ListData<SociaxItem> list) {
        super(fragment, list);
    }

    /**
     * 请求已有数据之后的一页，原文交给 callback
     */
    protected abstract void requestData(ApiCallbacks.ApiCallback callback);

    protected abstract SociaxItem parseItem(JSONObject json) throws JSONException;

    @Override
    public void loadMore() {
        requestData(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                ListData<SociaxItem> page = new ListData<>();
                try {
                    // The response is turned to a string first, so a String payload and an object
                    // whose toString is JSON text both parse.
                    JSONArray array = new JSONArray(String.valueOf(object));
                    for (int i = 0; i < array.length(); i++) {
                        page.add(parseItem(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // A parse error discards the whole page, even items that parsed fine, and is
                    // reported like a network failure.
                    onError(e);
                    return;
                }
                // An empty page shows "no more data" only when rows already exist; an empty first
                // page shows nothing.
                if (page.isEmpty() && !list.isEmpty()) {
                    ToastUtil.showToast(R.string.no_more_data);
                }
                // addPage runs first, so the rows, pageIndex and the fragment's onListDataLoaded
                // are already updated when showData receives the same page.
                addPage(page);
                fragment.showData(page);
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(R.string.net_fail);
                addPage(null);
                fragment.showData(null);
            }
        });
    }
}
