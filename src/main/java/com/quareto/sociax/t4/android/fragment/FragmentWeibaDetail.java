/*
 * Shows one weiba: a list header with its name, intro and follow button above the posts that
 * FragmentHome loads for it. The weiba comes from the arguments set by newInstance and is read in
 * initArguments, so that must run before initView and putFilter use it. bindHeader is the only
 * place that writes the header, and it runs on first build, after a successful follow toggle, and
 * after refreshData fetches a fresh copy of the weiba.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.listener.FollowCallback;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.android.weiba.WeibaFollowAction;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.Map;

/**
 * 圈子详情：头部是圈子的名称、简介和关注按钮，下面是圈子里的帖子
 */
public class FragmentWeibaDetail extends FragmentHome {
    private ModelWeiba weiba;
    private View header;

    public static FragmentWeibaDetail newInstance(ModelWeiba weiba) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("weiba", weiba);
        FragmentWeibaDetail fragment = new FragmentWeibaDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments() {
        weiba = (ModelWeiba) getArguments().getSerializable("weiba");
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated against listView with attachToRoot false, so it gets list layout params but is
        // added only through addHeaderView; the header then takes list position 0.
        header = inflater.inflate(R.layout.header_weiba_detail, listView, false);
        listView.addHeaderView(header);
        bindHeader();
        header.findViewById(R.id.tv_weiba_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current follow state; on status 1 the header is
                // rebound from weiba, otherwise the returned message is shown.
                new WeibaFollowAction(weiba, new FollowCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        if (status == 1) {
                            bindHeader();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                }).toggleFollow(!weiba.isFollow(), false);
            }
        });
    }

    private void bindHeader() {
        ((TextView) header.findViewById(R.id.tv_weiba_name)).setText(weiba.getWeiba_name());
        ((TextView) header.findViewById(R.id.tv_weiba_intro)).setText(weiba.getIntro());
        ((TextView) header.findViewById(R.id.tv_weiba_follow)).setText(weiba.isFollow() ? R.string.fav_followed : R.string.fav_not_follow);
    }

    @Override
    protected void putFilter(Map<String, String> filter) {
        filter.put("weiba_id", String.valueOf(weiba.getWeiba_id()));
    }

    /**
     * 重新取圈子和帖子
     */
    @Override
    public void refreshData() {
        super.refreshData();
        Quareto.getInstance().getWeibaApi().getWeiba(weiba.getWeiba_id(), new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // Replaces the weiba object, so later follow taps and filters use the fetched
                // copy.
                weiba = (ModelWeiba) object;
                bindHeader();
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(String.valueOf(object));
            }
        });
    }
}
