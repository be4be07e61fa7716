/*
 * Builds requests for the Event module. Each public method starts from
 * ConfigApi.buildParams("Event", action) and adds its filters. Reads reuse Api.get; creation and
 * uploads post through OkHttpUtils. Uploads copy each FormFile into a temporary file under
 * Quareto's cache path and attach it to a multipart form. The shared answer callback deletes those
 * temporary files once the request ends, whether it succeeds or fails. Replies always reach the
 * caller unparsed.
 */
package com.quareto.sociax.api;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.utils.FormFile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 活动相关接口。onSuccess 收到服务器返回的原文，onError 收到异常
 */
public class EventApi {
    /**
     * Module name that every request passes to buildParams.
     */
    private static final String MOD = "Event";

    /**
     * 活动列表，空的条件不发送
     *
     * @param time 某一天的时间（秒），"0" 表示不限
     * @param page 页码，空为第一页
     */
    public void getEventList(String cid, String areaId, String time, String keyword, String page, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, "getEventList");
        // put drops null and empty values, so callers pass "" to omit a filter. "0" is not empty
        // and is sent.
        put(params, "cid", cid);
        put(params, "area_id", areaId);
        put(params, "time", time);
        put(params, "key", keyword);
        put(params, "page", page);
        Api.get(params, callback);
    }

    /**
     * 推荐活动，返回数组
     */
    public void getTopEvent(int count, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, "getTopEvent");
        params.put("count", String.valueOf(count));
        Api.get(params, callback);
    }

    public void getCateAll(ApiCallbacks.ApiCallback callback) {
        Api.get(ConfigApi.buildParams(MOD, "getCateAll"), callback);
    }

    public void getAreaAll(ApiCallbacks.ApiCallback callback) {
        Api.get(ConfigApi.buildParams(MOD, "getAreaAll"), callback);
    }

    /**
     * 某月有活动的日期，返回以日期为键的对象
     *
     * @param time 该月中的任一时刻（秒）
     */
    public void getEventDays(String cid, String areaId, String time, String keyword, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, "getEventDays");
        put(params, "cid", cid);
        put(params, "area_id", areaId);
        put(params, "time", time);
        put(params, "key", keyword);
        Api.get(params, callback);
    }

    /**
     * 我发起的活动
     */
    public void getMyPost(int page, ApiCallbacks.ApiCallback callback) {
        getMine("getMyPost", page, callback);
    }

    /**
     * 我报名的活动
     */
    public void getMyEnrollment(int page, ApiCallbacks.ApiCallback callback) {
        getMine("getMyEnrollment", page, callback);
    }

    /**
     * 我收藏的活动
     */
    public void getMyStar(int page, ApiCallbacks.ApiCallback callback) {
        getMine("getMyStar", page, callback);
    }

    public void getEventDetail(int eid, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, "getEventDetail");
        params.put("eid", String.valueOf(eid));
        Api.get(params, callback);
    }

    /**
     * 我发起的活动收到的评论，返回数组
     */
    public void getEventComments(ApiCallbacks.ApiCallback callback) {
        Api.get(ConfigApi.buildParams(MOD, "getEventComments"), callback);
    }

    /**
     * 发布活动
     */
    public void createEvent(Map<String, String> event, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, "createEvent");
        // putAll runs after buildParams, so an entry in event that has the same key as a common
        // parameter replaces it.
        params.putAll(event);
        // answer gets a null file list here, so nothing is deleted afterwards.
        OkHttpUtils.post().url(ApiCallbacks.getApiUrl()).params(params).build().execute(answer(callback, null));
    }

    /**
     * 上传图片。同名的文件服务器只留一个，所以按序号命名：pic0、pic1…
     */
    public void uploadPhotos(FormFile[] files, ApiCallbacks.ApiCallback callback) {
        upload("uploadPhotos", files, true, callback);
    }

    /**
     * 上传视频：files 为 {封面, 视频}，为空的跳过
     */
    public void uploadVideo(FormFile[] files, ApiCallbacks.ApiCallback callback) {
        upload("uploadVideo", files, false, callback);
    }

    /**
     * Shared by the three "my" lists. It sends only page, with no count.
     */
    private void getMine(String act, int page, ApiCallbacks.ApiCallback callback) {
        Map params = ConfigApi.buildParams(MOD, act);
        params.put("page", String.valueOf(page));
        Api.get(params, callback);
    }

    private static void put(Map params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    /**
     * 文件先写到缓存目录，请求结束后删除
     */
    private static void upload(String act, FormFile[] files, boolean numbered, ApiCallbacks.ApiCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post();
        List<File> temps = new ArrayList<>();
        try {
            // The suffix uses the loop index, not the number of files kept. So with {a, null, b}
            // and numbered on, the parts are named <param>0 and <param>2.
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null) {
                    continue;
                }
                // Named with System.nanoTime so that successive files in the loop get different
                // names.
                File temp = new File(Quareto.getCachePath(), "upload_" + System.nanoTime());
                // Recorded before the copy, so a partly written file is still deleted if the copy
                // fails.
                temps.add(temp);
                copy(files[i].getData(), temp);
                builder.addFile(numbered ? files[i].getParamName() + i : files[i].getParamName(), files[i].getFileName(), temp);
            }
        } catch (IOException e) {
            // On any copy failure the files already written are removed and the request is never
            // sent.
            delete(temps);
            callback.onError(e);
            return;
        }
        // The temporary files must outlive this method; only answer deletes them, when the request
        // finishes.
        builder.url(ApiCallbacks.getApiUrl()).params(ConfigApi.buildParams(MOD, act)).build().execute(answer(callback, temps));
    }

    /**
     * Shared by createEvent (temps null) and upload. Both paths delete the files first, then
     * forward the raw body or the exception.
     */
    private static StringCallback answer(final ApiCallbacks.ApiCallback callback, final List<File> temps) {
        return new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                delete(temps);
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                delete(temps);
                callback.onSuccess(response);
            }
        };
    }

    private static void copy(InputStream in, File file) throws IOException {
        // A null stream is reported as IOException, so upload takes its error path.
        if (in == null) {
            throw new IOException("无法读取文件");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // The loop stops as soon as read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Tolerates a null list. The result of each file delete is ignored.
     */
    private static void delete(List<File> files) {
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
