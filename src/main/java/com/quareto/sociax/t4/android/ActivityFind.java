/*
 * Starts the app by showing only the discovery fragment. The config request and the unread-count
 * request run in parallel. The config result is saved through AppConfigManager, and a failure is
 * ignored. Once the unread count returns, the fragment receives it and is added to the content
 * area. On error the fragment is added without a count, so the screen appears either way.
 * Returning to the activity asks FragmentFind2 to refresh its reminders.
 */
package com.quareto.sociax.t4.android;

import android.os.Bundle;

import com.caa.vocaa.R;
import com.quareto.sociax.api.ConfigApi;
import com.quareto.sociax.t4.android.fragment.FragmentFind2;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.sharesdk.ShareSDKManager;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.net.callback.HttpCallback;
import com.quareto.sociax.unit.AppConfigManager;

/**
 * 启动页：只放发现页（动态、圈子、活动、话题、找人、附近的人）。先取提醒数交给它再显示（取不到时直接显示），
 * 回到这里时让它重新取。启动时设置推送别名，并取回保存 App 基本配置
 */
public class ActivityFind extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate builds the layout and begins fragmentTransaction, which show later
        // commits, so it must run first.
        super.onCreate(savedInstanceState);
        ShareSDKManager.init();
        new ConfigApi().loadAppConfig(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                AppConfigManager.saveAppConfig(ActivityFind.this, result);
            }

            // A config failure is ignored, and the app goes on with whatever config was saved
            // before.
            @Override
            public void onFailure(boolean isNetError, String msg) {
            }
        });
        final FragmentFind2 findFragment = new FragmentFind2();
        // The fragment is added only after this request answers, so its first display already has
        // the counts when the request succeeds.
        Quareto.getInstance().getMessageApi().getUnreadCount(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                findFragment.setNotification((ModelNotification) object);
                show(findFragment);
            }

            @Override
            public void onError(Object object) {
                show(findFragment);
            }
        });
    }

    private void show(FragmentFind2 findFragment) {
        // The answer may arrive after the activity's state is saved. commitAllowingStateLoss
        // commits anyway instead of throwing.
        fragmentTransaction.add(R.id.ll_content, findFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FragmentFind2.getInstance(0).refreshRemind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_noloadingview;
    }
}
