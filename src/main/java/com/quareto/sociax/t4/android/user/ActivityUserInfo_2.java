/*
 * Shows one user's profile: on creation it asks the server for the user whose id is the "uid"
 * extra (0 when missing), parses the reply as JSON and fills the name, intro and avatar views. A
 * reply without a "uid" key is treated as a refusal, and its "msg" is shown. Unparseable replies
 * and network errors both show the net_fail string.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页：Intent 中 uid 这个用户的头像、名字和简介，从服务器读取
 */
public class ActivityUserInfo_2 extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Api.UserListApi().getUserInfo(getIntent().getIntExtra("uid", 0), new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // The reply is turned into a string first, so any object is accepted as long
                    // as its text is a JSON object.
                    JSONObject json = new JSONObject(String.valueOf(object));
                    if (json.has("uid")) {
                        showUser(new ModelSearchUser(json));
                    } else {
                        ToastUtil.showToast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure goes down the same onError path, so bad data and failed
                    // requests give the user the same message.
                    onError(e);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(R.string.net_fail);
            }
        });
    }

    private void showUser(ModelSearchUser user) {
        // The reply can arrive after the user has left the screen; in that case no views are
        // filled and Glide is not started on a finishing activity.
        if (isFinishing()) {
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(user.getUname());
        ((TextView) findViewById(R.id.tv_intro)).setText(user.getIntro());
        Glide.with(this).load(user.getUserface()).into((ImageView) findViewById(R.id.iv_face));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.user_info_title);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }
}
