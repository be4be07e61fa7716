/*
 * Sends a follow or unfollow request for one circle and reports the outcome to a callback, with
 * code 1 for success and 0 plus a message for failure. On success the shared ModelWeiba's follow
 * flag is flipped, and unless the call is silent the model is posted on the default EventBus.
 * weiba and callback are used inside the response handler, so both must be non-null.
 */
package com.quareto.sociax.t4.android.weiba;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.listener.FollowCallback;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子 相关
 */
public class WeibaFollowAction {
    private ModelWeiba weiba;
    private FollowCallback callback;
    public WeibaFollowAction(ModelWeiba weiba , FollowCallback callback){
        this.weiba = weiba;
        this.callback = callback;
    }

    /**
     * follow is the state sent to the server, and silent suppresses the EventBus post.
     */
    public void toggleFollow(boolean follow, final boolean silent){
        new Api.WeibaFollowApi().changeFollowState(weiba.getWeiba_id(), follow, new JsonHttpResponseHandler() {
            /**
             * 取消收藏/收藏 结果
             * @param statusCode
             * @param headers
             * @param response
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.getInt("status") == 1){
                        // Inverts the cached flag from its current value; the follow argument is
                        // not consulted here.
                        if(weiba.isFollow()){
                            weiba.setFollow(false);
                        }else{
                            weiba.setFollow(true);
                        }
                        callback.onResult(1,"");
                    }else{
                        callback.onResult(0,response.getString("msg"));
                    }

                    // Runs for both status outcomes and after the callback, so a non-silent call
                    // posts the model even when the status is not 1.
                    if(!silent){
                        //发送事件通知
                        EventBus.getDefault().post(weiba);
                    }
                } catch (JSONException e) {
                    // A missing "status" or "msg" key ends up here. It reports 0, and the event
                    // does not fire.
                    e.printStackTrace();
                    callback.onResult(0, "操作失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network or HTTP failure never posts the event and leaves the follow flag
                // unchanged.
                callback.onResult(0,"网络连接失败, 请稍后重试");
            }
        });
    }
}
