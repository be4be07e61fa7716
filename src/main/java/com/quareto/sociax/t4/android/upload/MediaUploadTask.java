/*
 * Sends an optional video, an optional extra picture and a list of images to a server as one
 * multipart HTTP POST on a background thread. While sending, it shows the percentage in a
 * notification and then passes the response text to a callback. The constructor posts the
 * notification, and setImagePaths and setCallback must be called before execute because
 * doInBackground reads their fields. uploadFiles adds the files and appends params to the URL. It
 * wraps the entity so bytes sent drive progress updates, and postEntity sends it and deletes
 * compressed copies. The static isUploading flag is true from onPreExecute until handleResult
 * runs.
 */
package com.quareto.sociax.t4.android.upload;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.img.ImageUtils;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.sharesdk.ShareSDKManager;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.tschat.chat.TSChatManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

/**
 * 视频与图片上传任务
 */
public class MediaUploadTask extends AsyncTask<File, Integer, String> {
    /**
     * uploadFiles appends query parameters to this builder, so it is changed by the upload itself.
     */
    private Uri.Builder urlBuilder;
    private Map<String, String> params;
    private Context context;
    // 存在未上传成功的附件附件
    public static boolean isUploading = false;
    /**
     * Set only when the server answers with HTTP 200.
     */
    private String responseText;
    private List<String> imagePaths;
    private List<File> tempFiles;
    private UploadCallback callback;
    /**
     * When false, each image is compressed into a temporary copy before upload.
     */
    private boolean rawPictures;//是否使用原图

    private NotificationManager notificationManager;

    private Notification notification;


    public MediaUploadTask(Context context, Uri.Builder urlBuilder, Map<String, String> params) {
        this.context = context;
        this.urlBuilder = urlBuilder;
        this.params = params;
        initNotification();
    }
    /**
     * The ticker set here takes effect on the next notify call, since the constructor already
     * posted the notification with the video ticker.
     */
    public void setImagePaths(boolean rawPictures, List<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.rawPictures = rawPictures;
        if (notification != null && imagePaths != null && !imagePaths.isEmpty())
            notification.tickerText = "正在上传图片";
        // In raw mode tempFiles stays null, so postEntity has nothing to delete afterwards.
        if (!rawPictures)
            this.tempFiles = new ArrayList<>();
    }
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
    public interface UploadCallback {
        void onResult(String result);
    }

    /**
     * Every task uses notification id 0, so concurrent tasks update the same notification slot.
     */
    public void initNotification() {
        notificationManager = (NotificationManager) Quareto.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.icon = R.drawable.app_load;
        notification.tickerText = "正在上传视频";


        notification.contentView = new RemoteViews(Quareto.getContext().getPackageName(), R.layout.video_progress_item);

        // Posted at construction time, before any upload starts.
        notificationManager.notify(0, notification);

    }

    @Override
    protected void onPreExecute() {
        isUploading = true;
    }

    @Override
    public String doInBackground(File... param) {
        return uploadFiles(param);
    }

    private long totalLength;

    /**
     * param[0] is the video and may be null to skip it. param[1] becomes the "pic" part whenever
     * two or more files are given. Later entries are ignored.
     */
    public String uploadFiles(File...param) {
        MultipartEntityBuilder meb = MultipartEntityBuilder.create();
        meb.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        meb.setCharset(Charset.forName(HTTP.UTF_8));
        if (param != null && param.length != 0) {
            if (param[0] != null) {//如果存在视频文件
                FileBody videoBody = null;

                videoBody = new FileBody(param[0]);
                meb.addPart("video", videoBody);
            }
            if (param.length > 1){
                FileBody picBody = null;

                picBody = new FileBody(param[1]);
                meb.addPart("pic", picBody);
            }
        }

        if (this.imagePaths != null && this.imagePaths.size() > 0) {
            int size = imagePaths.size();
            for (int i = 0; i < size; i++) {
                File path = new File(this.imagePaths.get(i));
                if (rawPictures) {
                    FileBody picBody = null;

                    picBody = new FileBody(path);
                    // Parts are named pic0, pic1, …, which keeps them distinct from the single
                    // "pic" part taken from param[1].
                    meb.addPart("pic"+i, picBody);
                } else {
                    // Compressed copies go to the cache directory under their index and the
                    // source file's name. They are listed in tempFiles so postEntity can delete
                    // them after the request.
                    InputStream in = ImageUtils.compressImage(this.imagePaths.get(i),rawPictures);
                    // For example, index 2 of a.jpg is written to the cache path as 2_a.jpg.
                    File file = writeStreamToFile(in, Quareto.getCachePath(), i + "_" + path.getName());
                    tempFiles.add(file);
                    FileBody picBody = null;

                    picBody = new FileBody(file);
                    meb.addPart("pic"+i, picBody);
                }
            }

        }

            // The params go into the URL query, not into the multipart body.
            for (String key : params.keySet()) {
                urlBuilder.appendQueryParameter(key, params.get(key));
            }

            HttpEntity entity = meb.build();
            // This is the full multipart size, the denominator for every percentage below.
            totalLength = entity.getContentLength();
            ProgressEntity progressEntity = new ProgressEntity(entity, new ProgressListener() {
                @Override
                public void onProgress(long transfered) {
                    // Progress is published only when the percentage reaches progressSteps + 1,
                    // and progressSteps then rises by one. For example, with totalLength 1000,
                    // transfered 25 gives 2 ≥ 1, so 2 is published and steps becomes 1. A later
                    // jump to 500 gives 50 ≥ 2, so 50 is published and steps becomes 2. Later
                    // callbacks keep publishing until steps catches up to the real percentage.
                    if (transfered * 100 / totalLength >= progressSteps + 1) {
                        publishProgress((int)(100 * transfered / totalLength));
                        progressSteps++;
                    }
                }
            });
            return postEntity(urlBuilder.toString(), progressEntity);

    }

    /**
     * Counts published progress updates. It is written only on the background thread, inside the
     * listener.
     */
    int progressSteps = 0;

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // progress[0] is a percentage, matching the bar's maximum of 100.
        notification.contentView.setTextViewText(R.id.content_view_text1, progress[0] + "%");
        notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress[0],false);

        // Re-notifying with id 0 updates the existing notification in place.
        notificationManager.notify(0, notification);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result){
        Log.v("taglei","result=   "+result);
        isUploading = false;
        ModelBackMessage message = new ModelBackMessage(result);
        // A 403 status ends the session: chat is closed, push alias and tags are cleared, and the
        // top activity handles the authentication failure if it is a QuaretoAbscractActivity.
        if (message.getStatus() == 403) {
            TSChatManager.close();
            ShareSDKManager.clearAliasAndTags();
            Activity activity = BaseApplication.getTopActivity();
            if (activity instanceof QuaretoAbscractActivity) {
                ((QuaretoAbscractActivity) activity).handleAuthFailure();
            }
        }
            // The callback receives every result, including a 403 response and the null returned
            // after a failure.
            if (callback != null)
                callback.onResult(result);
    }
    //向服务器发送post请求
    public String postEntity(String postUrl,ProgressEntity entity){
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // A connection timeout of 5000 ms is set on the client.
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
        /* 创建HttpPost对象 */
        HttpPost httppost = new HttpPost(postUrl);
        /* 设置请求实体 */
        httppost.setEntity(entity);
        try {
        /* 创建HttpResponse对象取得HttpPost发送请求后的回应讯息 */
            HttpResponse httpResponse = httpclient.execute(httppost);

                /* 取得HttpResponse里面的状态码 */
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            InputStream in = httpResponse.getEntity().getContent();

            // For any other status the body is not read and the method falls through to return
            // null.
            if (statusCode == HttpStatus.SC_OK) {
                StringBuilder sb = new StringBuilder();
                Reader reader = new InputStreamReader(in, HTTP.UTF_8);
                int ch;
                // The UTF-8 reader decodes the body one char at a time into the builder.
                while ((ch = reader.read()) != -1) {
                    sb.append((char) ch);
                }

                return responseText = sb.toString();

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (ConnectTimeoutException e){
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally runs after the return above as well, so the connection manager is shut down
            // and compressed copies are deleted after both success and failure.
            if (httpclient != null && httpclient.getConnectionManager() != null)
                httpclient.getConnectionManager().shutdown();

            if(tempFiles != null && !tempFiles.isEmpty()){
                for(File f : tempFiles){
                    if(f != null &&f.exists()){
                        f.delete();
                    }
                }
            }
        }
        // Reached on any exception or on a non-200 status.
        return null;
    }

    private File writeStreamToFile(InputStream input, String filePath,
                                   String fileName) {
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(filePath, fileName);
            fos = new FileOutputStream(file);
            // The buffer size comes from the stream's available() count at this moment.
            byte[] buf = new byte[input.available()];
            int length = -1;
            while ((length = input.read(buf)) != -1) {
                fos.write(buf, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


}
