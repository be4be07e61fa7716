/*
 * Requests for the Information module all go through the static post helper, which sends form data
 * with OkHttpUtils and turns the reply into callback calls. A Gson Type chooses how data is
 * decoded: a TypeToken for lists and ListData pages, a class for a single object, or null for
 * actions whose whole reply goes into ModelBackMessage. MessageApi and WeibaApi reuse the same
 * helper, so changing its parsing affects all three.
 */
package com.quareto.sociax.api;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelInformationCate;
import com.quareto.sociax.t4.model.ModelInformationCateList;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 资讯接口。列表和详情 status 为 1 时把 data 交给 onSuccess，否则 onError(msg)；
 * 发表、删除评论总是以 ModelBackMessage 交给 onSuccess
 */
public class InformationApi {
    /**
     * 每页条数
     */
    public static final int PAGE_COUNT = 10;

    public void getCategories(ApiCallbacks.ApiCallback callback) throws ApiException {
        // The anonymous TypeToken subclass keeps the element type at runtime, so data decodes to
        // ArrayList<ModelInformationCate> instead of a list of maps.
        post(ConfigApi.buildParams("Information", "getCategories"),
                new TypeToken<ArrayList<ModelInformationCate>>() {
                }.getType(), callback);
    }

    /**
     * 分类下的资讯，page 从 1 开始
     */
    public void getList(int cid, int page, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Information", "getList");
        params.put("cid", String.valueOf(cid));
        params.put("page", String.valueOf(page));
        // For example, page 2 sends page=2 and count=10.
        params.put("count", String.valueOf(PAGE_COUNT));
        post(params, new TypeToken<ListData<ModelInformationCateList>>() {
        }.getType(), callback);
    }

    /**
     * 资讯详情和第一页评论
     *
     * @param fontSize 正文字号，如 "10.0px"
     */
    public void getDetail(int id, String fontSize, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Information", "getDetail");
        params.put("id", String.valueOf(id));
        params.put("font_size", fontSize);
        // A plain class is enough here because data is a single object with no type parameters.
        post(params, ModelInformationCateList.class, callback);
    }

    /**
     * 评论，从新到旧
     *
     * @param maxId 上一页最后一条的 comment_id
     */
    public void getComments(int id, int maxId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Information", "getComments");
        params.put("id", String.valueOf(id));
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(PAGE_COUNT));
        post(params, new TypeToken<ListData<ModelComment>>() {
        }.getType(), callback);
    }

    /**
     * 发表评论；回复时带上被回复的人和评论
     *
     * @param notificationContent 通知被回复的人的内容
     */
    public void sendComment(int id, ModelComment comment, String notificationContent, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Information", "sendComment");
        params.put("id", String.valueOf(id));
        params.put("content", comment.getContent());
        // to_uid and to_comment_id are sent for every comment, reply or not, as String.valueOf
        // whatever the model holds.
        params.put("to_uid", String.valueOf(comment.getTo_uid()));
        params.put("to_comment_id", String.valueOf(comment.getReplyCommentId()));
        params.put("notify_content", notificationContent);
        // With a null type the reply is wrapped without any status check, so the caller must
        // inspect the ModelBackMessage.
        post(params, null, callback);
    }

    public void deleteComment(int commentId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Information", "deleteComment");
        params.put("comment_id", String.valueOf(commentId));
        post(params, null, callback);
    }

    /**
     * type 为 null 时回答 ModelBackMessage；网络失败当作 status 0 的回答
     */
    static void post(Map params, final Type type, final ApiCallbacks.ApiCallback callback) {
        OkHttpUtils.post().url(ApiCallbacks.getApiUrl()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is rewritten as a status-0 JSON reply and fed through
                // onResponse. JSONObject.quote keeps any quotes in the localized text valid. A
                // null-type caller therefore still gets onSuccess with a ModelBackMessage, while a
                // typed caller gets onError with the net_fail text.
                onResponse("{\"status\":0,\"msg\":" + JSONObject.quote(Quareto.getContext().getString(R.string.net_fail)) + "}", id);
            }

            @Override
            public void onResponse(String response, int id) {
                if (type == null) {
                    callback.onSuccess(new ModelBackMessage(response));
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt gives 0 when status is missing, which routes to onError.
                    if (obj.optInt("status") == 1) {
                        // obj.get throws if data is missing, and that lands in the catch. data is
                        // turned back into text and then decoded with the given Type.
                        callback.onSuccess(new Gson().fromJson(obj.get("data").toString(), type));
                    } else {
                        callback.onError(obj.optString("msg"));
                    }
                } catch (Exception e) {
                    callback.onError(Quareto.getContext().getString(R.string.net_fail));
                }
            }
        });
    }
}
