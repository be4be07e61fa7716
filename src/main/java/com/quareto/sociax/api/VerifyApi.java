/*
 * Wraps the user verification endpoints: the list of verification types, the current user's
 * submitted details, submitting, deleting, and uploading verification pictures. The two read calls
 * parse the JSON themselves and hand models to an ApiCallbacks.ResultCallback. Submit, delete and
 * upload pass the caller's own OkHttp Callback straight through, so the caller parses those
 * replies. All calls are GET requests except the picture upload, which is a multipart POST. Every
 * request starts from buildParams, which always adds the token fields.
 */
package com.quareto.sociax.api;

import android.text.TextUtils;

import com.quareto.sociax.t4.model.VerifyDetails;
import com.quareto.sociax.t4.model.VerifyModel;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证相关接口
 */
public class VerifyApi {
    /**
     * Created when the class loads; getInstance returns this same object every time.
     */
    private static VerifyApi instance = new VerifyApi();

    /**
     * These strings are sent as "act"; each method pairs its action with its own "mod" value.
     */
    private final String getUserVerifyAction = "get_user_verify";// 获取所有认证信息列表
    private final String verifiedInfoAction = "verifiedInfo";// 获取当前用户已提交的认证信息
    private final String doAuthenticateAction = "doAuthenticate";// 提交用户认证信息
    private final String delVerifyAction = "delverify";// 删除用户认证信息
    private final String uploadVerifyPicAction = "uploadUserVerifyPic";// 上传认证图片


    public static VerifyApi getInstance() {
        return instance;
    }

    // 获取所有认证信息列表
    public void getVerifyList(final ApiCallbacks.ResultCallback callback) {
        // This endpoint answers with a bare JSON array rather than the status/data envelope. Each
        // element becomes one VerifyModel, and an empty array yields an empty list.
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl())
                .params(buildParams("FindPeople", getUserVerifyAction))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int i) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    List<VerifyModel> modelList = new ArrayList<>();
                    JSONArray array = new JSONArray(response);
                    int length = array.length();
                    VerifyModel model;
                    for (int j = 0; j < length; j++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed to VerifyModel as is.
                        model = new VerifyModel(array.optJSONObject(j));
                        modelList.add(model);
                    }
                    callback.onSuccess(modelList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }

    // 获取当前用户已提交的认证信息
    public void getVerifiedInfo(final ApiCallbacks.ResultCallback callback) {
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl())
                .params(buildParams("User", verifiedInfoAction))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int i) {
                // Network errors reach the caller with a null message here, while getVerifyList
                // passes the exception text.
                callback.onFailure(null);
            }

            @Override
            public void onResponse(String response, int i) {
                // A body that is not JSON is reported as a failure with the parser's message.
                try {
                    JSONObject object = new JSONObject(response);
                    if (1 != object.optInt("status")) {
                        callback.onFailure(object.optString("msg"));
                    } else {
                        JSONObject data = object.optJSONObject("data");
                        // If "data" is missing, optJSONObject returns null and VerifyDetails
                        // receives null.
                        VerifyDetails details = new VerifyDetails(data);
                        callback.onSuccess(details);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * 提交用户认证信息
     *
     * @param details 用于封装认证信息
     * @param ids     图片id
     * @param cb      请求回调
     */
    public void submitVerify(VerifyDetails details, String ids, Callback cb) {
        // usergroup_id, realname, idcard and phone are always put, even when empty. The other
        // fields go only when present. Appending "" turns the group id into text, so 3 becomes
        // "3". ids is sent unchanged as attach_ids.
        Map params = buildParams("User", doAuthenticateAction);
        params.put("usergroup_id", details.getUsergroup_id() + "");// 认证分组ID
        if (details.getUser_verified_category() != null)
            params.put("verifiedCategory", details.getUser_verified_category().getVerify_id());// 认证分类ID
        if (!TextUtils.isEmpty(details.getCompany()))
            params.put("company", details.getCompany());
        params.put("realname", details.getRealname());// 真实姓名
        params.put("idcard", details.getIdcard());// 身份证号
        params.put("phone", details.getPhone());// 手机号
        if (!TextUtils.isEmpty(details.getReason()))
            params.put("reason", details.getReason());// 申请认证理由
        if (!TextUtils.isEmpty(details.getInfo()))
            params.put("info", details.getInfo());// 补充说明
        if (!TextUtils.isEmpty(ids))
            params.put("attach_ids", ids);
        // The fields travel as query parameters of a GET, and cb receives the raw reply.
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl())
                .params(params)
                .build().execute(cb);
    }

    /**
     * 删除用户认证信息
     */
    public void deleteVerify(Callback cb) {
        OkHttpUtils.get().url(ApiCallbacks.getApiUrl())
                .params(buildParams("User", delVerifyAction))
                .build().execute(cb);
    }

    /**
     * 上传多个认证图片
     *
     * @param list 指向认证图片的路径
     */
    public void uploadVerifyPics(List<String> list, Callback cb) {
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i).replace("file://", ""));
            if (file.exists()) {
                builder.addFile("mFile" + i, file.getName(), file);
            }
        }
        builder.url(ApiCallbacks.getApiUrl()).addHeader("Accept-Encoding", "UTF-8").params(buildParams("User", uploadVerifyPicAction)).build().execute(cb);
    }

    /**
     * Unlike ConfigApi.buildParams, both token fields are put even when they are null or empty.
     */
    public static Map buildParams(String mod, String action) {
        Map map = new HashMap();
        map.put("mod", mod);
        map.put("act", action);
        map.put("oauth_token", ApiCallbacks.oauthToken);
        map.put("oauth_token_secret", ApiCallbacks.oauthTokenSecret);
        map.put("api_type", Api.getApiType());
        map.put("api_version", Api.getApiVersion());
        return map;
    }
}
