/*
 * Requests for the Weiba module. Each one builds params with ConfigApi.buildParams("Weiba",
 * action) and ends in the private post, which only forwards to InformationApi.post. Paged lists
 * send max_id and count=PAGE_COUNT. The Type passed chooses between ListData pages, plain lists, a
 * single ModelWeiba, or null for actions.
 */
package com.quareto.sociax.api;

import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子接口。列表 status 为 1 时把 data 交给 onSuccess，否则 onError(msg)；
 * 发帖、评论、删除评论总是以 ModelBackMessage 交给 onSuccess。列表从新到旧，按上一页最后一条的 id 翻页
 */
public class WeibaApi {
    public static final int PAGE_COUNT = 10;

    /**
     * @param following true 只要我关注的圈子
     * @param key       名称中含有的文字，空为全部
     */
    public void getWeibaList(boolean following, String key, int maxId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "weiba_list");
        params.put("following", following ? "1" : "0");
        // A null key is sent as an empty string, so the parameter is always present.
        params.put("key", key == null ? "" : key);
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(PAGE_COUNT));
        post(params, new TypeToken<ListData<ModelWeiba>>() {
        }.getType(), callback);
    }

    public void getWeiba(int weibaId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "weiba_detail");
        params.put("weiba_id", String.valueOf(weibaId));
        post(params, ModelWeiba.class, callback);
    }

    /**
     * @param filter 筛选条件：weiba_id、topic_id 或 recommend，空为全部帖子
     */
    public void getPostList(Map<String, String> filter, int maxId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "post_list");
        // The filter is added before max_id and count, so a filter entry with either name is
        // overwritten. filter must not be null; an empty map sends only the common parameters.
        params.putAll(filter);
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(PAGE_COUNT));
        post(params, new TypeToken<ListData<ModelPost>>() {
        }.getType(), callback);
    }

    /**
     * 在话题下发帖
     */
    public void createPost(String topic, String content, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "create_post");
        params.put("topic", topic);
        params.put("content", content);
        // The result is an unchecked ModelBackMessage.
        post(params, null, callback);
    }

    public void getComments(int postId, int maxId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "comment_list");
        params.put("post_id", String.valueOf(postId));
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(PAGE_COUNT));
        post(params, new TypeToken<ListData<ModelComment>>() {
        }.getType(), callback);
    }

    /**
     * @param reply 回复的评论，为 null 时直接评论帖子
     */
    public void addComment(int postId, String content, ModelComment reply, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "add_comment");
        params.put("post_id", String.valueOf(postId));
        params.put("content", content);
        // Without a reply target, neither to_comment_id nor to_uid is sent, unlike
        // InformationApi.sendComment, which always sends both.
        if (reply != null) {
            params.put("to_comment_id", String.valueOf(reply.getComment_id()));
            params.put("to_uid", reply.getUid());
        }
        post(params, null, callback);
    }

    public void deleteComment(int commentId, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams("Weiba", "delete_comment");
        params.put("comment_id", String.valueOf(commentId));
        post(params, null, callback);
    }

    /**
     * 别人对我的帖子的评论；读过后圈子评论的提醒数清零
     */
    public void getMyPostComments(ApiCallbacks.ApiCallback callback) {
        // Sends no max_id or count, so paging is left to the server.
        post(ConfigApi.buildParams("Weiba", "my_post_comments"), new TypeToken<ListData<ModelComment>>() {
        }.getType(), callback);
    }

    public void getRecommendTopics(ApiCallbacks.ApiCallback callback) {
        post(ConfigApi.buildParams("Weiba", "recommend_topic"), new TypeToken<ArrayList<ModelTopic>>() {
        }.getType(), callback);
    }

    /**
     * Every request in this class goes through this single entry point.
     */
    private static void post(Map params, Type type, ApiCallbacks.ApiCallback callback) {
        InformationApi.post(params, type, callback);
    }
}
