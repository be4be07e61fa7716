/*
 * Two Message-module requests. getSystemMessages hands the caller's own StringCallback to
 * OkHttpUtils, so the caller gets the raw body with no status handling. getUnreadCount goes
 * through InformationApi.post, which decodes data into ModelNotification.
 */
package com.quareto.sociax.api;

import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

/**
 * 消息相关接口
 */
public class MessageApi {

    /**
     * 系统消息，按 id 从新到旧
     *
     * @param maxId 上一页最后一条的 id，第一页为 0
     * @param count 每页条数
     */
    public void getSystemMessages(int maxId, int count, StringCallback callback) {
        Map params = ConfigApi.buildParams("Message", "get_system_messages");
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(count));
        // A GET request. The caller's StringCallback receives OkHttpUtils' callbacks directly.
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl()).params(params).build().execute(callback);
    }

    /**
     * 未读提醒数（圈子评论、活动评论），onSuccess 收到 ModelNotification
     */
    public void getUnreadCount(ApiCallbacks.ApiCallback callback) {
        InformationApi.post(ConfigApi.buildParams("Message", "unread_count"), ModelNotification.class, callback);
    }
}
