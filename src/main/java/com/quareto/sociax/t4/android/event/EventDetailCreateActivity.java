/*
 * Lets the user write an event's detail text and attach either up to nine images or one recorded
 * video, then hands the result back to the calling screen as a serializable detail bean. The
 * mediaType field records which kind of attachment is active, and it decides both which pickers
 * are allowed and which upload path the save button takes. Image paths live in the static list
 * ImageUtils.selectedPaths and the video in the static videoPath, and finish clears both. Images
 * are compressed on a worker thread and passed back through uiHandler before upload, while a
 * text-only save returns without any network call.
 */
package com.quareto.sociax.t4.android.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popup.ListDialog;
import com.quareto.sociax.t4.android.img.PhotoActivity;
import com.quareto.sociax.t4.android.img.ImageUtils;
import com.quareto.sociax.t4.android.image.BitmapFileUtil;
import com.quareto.sociax.t4.android.temp.CameraCapture;
import com.quareto.sociax.t4.android.video.ActivityIjkPlayer;
import com.quareto.sociax.t4.android.video.MediaRecorderActivity;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;
import com.quareto.sociax.thinksnsbase.utils.FormFile;
import com.quareto.sociax.unit.Compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 活动创建/编辑界面。
 */

public class EventDetailCreateActivity extends QuaretoAbscractActivity implements View.OnClickListener, View.OnLongClickListener{
    private ListFaceView faceView;
    private EditText detailEdit;
    private ImageView cameraIcon;
    private ImageView faceIcon;

    private LinearLayout cameraLayout;
    private LinearLayout albumLayout;
    private LinearLayout videoLayout;
    private RelativeLayout mediaLayout;
    private FrameLayout videoPreviewLayout;
    private ImageView videoPreviewImage;
    private GridView previewGrid;
    private LinearLayout bottomLayout;
    private HorizontalScrollView previewScroll;
    /**
     * Reads ImageUtils.selectedPaths directly instead of keeping its own copy; its updateView also
     * resets mediaType to 1000 whenever that list is empty.
     */
    protected EventDetailAdapter gridAdapter;
    protected CameraCapture cameraCapture;
    private EventDetailBean detailBean;
    /**
     * Holds the thumbnail file saved by extractVideoThumb for the last recorded video; uploadVideo
     * sends it as the cover image only when it is set.
     */
    private File cameraFile;
    /**
     * Set from the album picker's select_original flag and reset to false after a camera shot.
     */
    protected boolean originalImage = false;
    private SmallDialog progressDialog;

    /**
     * Three values are used: 1000 for text only, 1001 for a video, 1002 for images. Only these
     * three cases are handled by the save switch.
     */
    private int mediaType = 1000; //默认为1000，文字！
    /**
     * Static, so it outlives the activity instance; finish and the delete menu entry set it to "",
     * and the checks below treat null, "null" and "" all as no video.
     */
    private static String videoPath;

    @Override
    public String getTitleText() {
        return "活动详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_detail_activity;
    }

    @Override
    protected CustomTitle createTitle() {
        customTitle = new LeftAndRightTitle(this, R.drawable.img_back, "保存");
        return super.createTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews must fill the view fields before bindListeners attaches
        // listeners to them and initData builds the grid adapter on previewGrid.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnitSociax.showSoftKeyborad(this, detailEdit);
        // Coming back from a picker, the recorder or PhotoActivity, the media panel is collapsed
        // and the image grid is redrawn from the shared list, unless a video is attached.
        mediaLayout.setVisibility(View.GONE);
        if (mediaType!=1001){ //不上传视频
            gridAdapter.refresh();
        }
    }

    @Override
    public void finish() {
        Log.v("testChannel", "/finish/");
        // Clearing the shared static selection and video path here lets the next opening of this
        // screen start empty.
        ImageUtils.selectedPaths.clear();
        videoPath = "";
        detailEdit.clearFocus();
        UnitSociax.hideSoftKeyboard(this, detailEdit);
        super.finish();
    }

    @Override
    public View.OnClickListener getSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击保存活动详情
                if (detailEdit.getText().toString().equals("")||detailEdit.getText().toString()==null) {
                    Toast.makeText(EventDetailCreateActivity.this, "请输入活动详情", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before dispatch; the image and video paths dismiss it in
                    // their callbacks, while the text path finishes the activity straight away.
                    progressDialog.show();
                    switch (mediaType){
                        case 1000:
                            DebugLog.logError("upLoad");
                            uploadText(); //传递文本数据
                            break;
                        case 1001:
                            DebugLog.logError("upLoadVideo");
                            uploadVideo();
                            break;
                        case 1002:
                            DebugLog.logError("upLoadPics");
                            uploadPics();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnitSociax.hideSoftKeyboard(this, detailEdit);
        mediaLayout.setVisibility(View.GONE);
        faceView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_camera_iv: //照相机
                UnitSociax.hideSoftKeyboard(v.getContext(), detailEdit);
                // Showing the panel 100 ms later, after the keyboard hide request, lets the
                // keyboard close first; the face panel is hidden so only one panel is open at a
                // time.
                cameraIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaLayout.setVisibility(View.VISIBLE);
                        faceView.setVisibility(View.GONE);
                    }
                }, 100);
                break;
            case R.id.event_face_iv: //表情
                UnitSociax.hideSoftKeyboard(v.getContext(), detailEdit);
                cameraIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaLayout.setVisibility(View.GONE);
                        faceView.setVisibility(View.VISIBLE);
                    }
                }, 100);
                break;
            //媒体相关
            case R.id.event_camera_ll: //媒体布局中的相机
                // Images and a video are mutually exclusive, so both image sources are blocked
                // while mediaType is 1001 and the video source is blocked while it is 1002.
                if (mediaType==1001){ //已有视频
                    Toast.makeText(this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
                }else{
                    cameraCapture.openCamera();
                }
                break;
            case R.id.event_album_ll: //相册
                if (mediaType==1001){ //已有视频
                    Toast.makeText(this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
                }else{
                    openImageSelector();
                }
                break;
            case R.id.event_video_ll: //视频
                if (mediaType==1002){ //已有图片
                    Toast.makeText(this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
                }else{
                    // With no video yet, the recorder opens; with one, the delete/re-record/cancel
                    // menu opens instead.
                    if ((videoPath==null) || videoPath.equals("null") || videoPath.equals("")){ //大部分情况下videoPath作为拍摄操作的判断
                        openVideoRecorder();
                    }else{
                        showVideoMenu(detailEdit);
                    }
                }
                break;
            case R.id.fl_video_pre: //播放视频
                // Plays the recorded file by its local path.
                Intent intent=new Intent(this,ActivityIjkPlayer.class);
                intent.putExtra("url", videoPath);
                startActivity(intent);
                break;
        }
    }

    //视频长按监听
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.fl_video_pre: //长按视频预览按钮
                // Without a video this branch does nothing, but the long press is still consumed
                // below.
                if ((videoPath==null) || videoPath.equals("null") || videoPath.equals("")){ //大部分情况下videoPath作为拍摄操作的判断
                }else{
                    showVideoMenu(detailEdit);
                }
                // 消费长按，松手时不再当作点击去播放
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so mediaType and the selection stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 155: //相机拍照
                    String path = cameraCapture.getPhotoPath();
                    // A shot is added only when the capture returned a path and fewer than nine
                    // images are selected; mediaType still becomes 1002 in either case.
                    if (path != null && ImageUtils.selectedPaths.size() < 9) {
                        ImageUtils.selectedPaths.add(path);
                        previewScroll.setVisibility(View.VISIBLE);
                    }
                    mediaType = 1002;
                    originalImage = false;
                    break;
                case 156: //相册选图
                    // The picker was given the current selection as its default list, so its
                    // result usually repeats those paths; the contains check skips them, and the
                    // size check stops at nine. Example: 7 selected, the result holds those 7 plus
                    // 3 new ones, so the first 2 new ones are added and the loop breaks at size 9.
                    List<String> imagelist = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    boolean isOriginal = data.getBooleanExtra("select_original", false);
                    previewScroll.setVisibility(View.VISIBLE);
                    for (String s : imagelist) {
                        if (ImageUtils.selectedPaths.size() == 9)
                            break;
                        if (!ImageUtils.selectedPaths.contains(s)) {
                            ImageUtils.selectedPaths.add(s);
                            gridAdapter.refresh();
                        }
                    }
                    originalImage = isOriginal;
                    mediaType = 1002;
                    break;
                case 1241: //拍摄完毕
                    // The recorder returns the file path under "video_path"; refreshVideoPreview
                    // then builds the thumbnail, which also sets cameraFile for the upload.
                    videoPath = data.getStringExtra("video_path");
                    DebugLog.logError("视频路径" + videoPath);
                    mediaType = 1001;
                    refreshVideoPreview();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化主布局文件中的控件。
     */

    private void initViews() {
        detailEdit = (EditText) findViewById(R.id.event_detail_et);
        cameraIcon = (ImageView) findViewById(R.id.event_camera_iv);
        faceIcon = (ImageView) findViewById(R.id.event_face_iv);

        //媒体图标
        cameraLayout = (LinearLayout)findViewById(R.id.event_camera_ll);
        albumLayout = (LinearLayout)findViewById(R.id.event_album_ll);
        videoLayout = (LinearLayout)findViewById(R.id.event_video_ll);
        mediaLayout = (RelativeLayout)findViewById(R.id.event_media_rl);
        videoPreviewLayout = (FrameLayout)findViewById(R.id.fl_video_pre);
        faceView = (ListFaceView) findViewById(R.id.face_view);
        videoPreviewImage = (ImageView)findViewById(R.id.iv_video_pre);

        previewGrid = (GridView) findViewById(R.id.gv_preview);
        previewScroll = (HorizontalScrollView) findViewById(R.id.imageHoriScroll);

        // Binds the face panel to the edit text, so tapping a face inserts into it.
        faceView.initSmileView(detailEdit);
        UnitSociax.hideSoftKeyboard(this, detailEdit);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

    }

    /**
     * 点击，长按等监听事件。
     */

    private void bindListeners() {
        // Lifting a finger on the edit text collapses both panels; returning false leaves the
        // touch to the EditText itself, so cursor placement and the keyboard still work.
        detailEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mediaLayout.setVisibility(View.GONE);
                    faceView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        cameraIcon.setOnClickListener(this);
        faceIcon.setOnClickListener(this);

        cameraLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        videoPreviewLayout.setOnClickListener(this);
        videoPreviewLayout.setOnLongClickListener(this);
    }

    private void initData() {
        // Created only once, so the camera helper and its photo path survive repeated calls.
        if (cameraCapture == null) {
            cameraCapture = new CameraCapture(this);
        }
        progressDialog = new SmallDialog(EventDetailCreateActivity.this, "正在上传");
        initPreviewGrid();
        // An existing detail text arrives as a plain string under "detail_bean" and is placed in
        // the editor, while the result sends a serialized bean back under the same key.
        String activityDetailIntro=getIntent().getStringExtra("detail_bean");
        if (!TextUtils.isEmpty(activityDetailIntro)){
            detailEdit.setText(activityDetailIntro);
            detailEdit.setSelection(activityDetailIntro.length()); //光标始终在末尾！
        }
    }

    /**
     * 刷新视频预览
     */

    private void refreshVideoPreview() {
        // An empty path hides the preview frame, which is how deleting the video removes it from
        // the screen.
        if (!TextUtils.isEmpty(videoPath)) {
            videoPreviewImage.setImageBitmap(extractVideoThumb(videoPath, 260, 260, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
            videoPreviewLayout.setVisibility(View.VISIBLE);
        } else {
            videoPreviewLayout.setVisibility(View.GONE);
        }
    }

    private Bitmap extractVideoThumb(String filePath, int width, int height, int kind) {
        // Takes a full-screen-kind frame from the video and crops or scales it to 260 by 260;
        // OPTIONS_RECYCLE_INPUT recycles the large intermediate frame. The result is also saved
        // under a timestamp name into cameraFile for use as the upload cover.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(filePath, kind), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        cameraFile = BitmapFileUtil.saveBitmap(this, bitmap, new Date().getTime() + "", "quareto/image_cache");
        return bitmap;
    }

    /**
     * 对于视频：操作菜单。
     */
    private void showVideoMenu(final View v) {
        UnitSociax.hideSoftKeyboard(this, detailEdit);
        final ListDialog.Builder builder = new ListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // 0：删除视频，1：重拍，其他：取消
                if (position == 0) {
                    // Deleting returns the screen to text mode, so the image sources are allowed
                    // again and save takes the text path.
                    videoPath = "";
                    UnitSociax.hideSoftKeyboard(EventDetailCreateActivity.this, detailEdit);
                    mediaType = 1000;
                    refreshVideoPreview();
                } else if (position == 1) {
                    openVideoRecorder();
                } else {
                    builder.dismissDialog();
                }
            }
        });

        // The item order must match the positions tested in the listener above.
        List<String> dataset = new ArrayList<String>();
        dataset.add("删除");
        dataset.add("重拍");
        dataset.add("取消");

        builder.create(dataset);
    }
    /**
     * 打开视频录制界面！
     */

    private void openVideoRecorder() {
        Intent intent=new Intent(this,MediaRecorderActivity.class);
        intent.putExtra("type", "EventDetail");
        // The result arrives in onActivityResult under request code 1241; re-recording replaces
        // videoPath there.
        startActivityForResult(intent, 1241);
    }

    /**
     * 打开相册。
     */

    private void openImageSelector() {
        Intent intent = new Intent(EventDetailCreateActivity.this, MultiImageSelectorActivity.class);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, ImageUtils.selectedPaths);
        // Request code 156 is merged into the shared list in onActivityResult.
        startActivityForResult(intent, 156);
    }

    /**
     * 初始化图片预览
     */
    private void initPreviewGrid() {
        gridAdapter = new EventDetailAdapter(EventDetailCreateActivity.this, previewGrid);
        previewGrid.setAdapter(gridAdapter);
        if (mediaType==1002){
            gridAdapter.refresh();
        }
        previewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UnitSociax.hideSoftKeyboard(EventDetailCreateActivity.this, detailEdit);
                // The cell at index equal to the list size is the add button, which opens the
                // source dialog; any other cell opens PhotoActivity with its index under "ID".
                if (position == ImageUtils.selectedPaths.size()) {
                    UnitSociax.hideSoftKeyboard(getApplicationContext(), detailEdit);
                    showImageSourceDialog(v);
                } else {
                    Intent intent = new Intent(EventDetailCreateActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivityForResult(intent, 169);
                }
            }
        });
    }

    /**
     * 预览中的加號按钮的点击监听。
     */

    private void showImageSourceDialog(View v) {
        final ListDialog.Builder builder = new ListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // Positions follow the dataset order below: album, camera, cancel.
                if (position == 0) {
                    openImageSelector();
                } else if (position == 1) {
                    cameraCapture.openCamera();
                } else {
                    builder.dismissDialog();
                }
            }
        });

        List<String> dataset = new ArrayList<String>();
        dataset.add("本地图片");
        dataset.add("相机拍照");
        dataset.add("取消");

        builder.create(dataset);
    }

    @SuppressLint("HandlerLeak")
    public class EventDetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        /**
         * Cell sizes are converted from dp: 68dp square images, 3dp gaps and a 70dp row height,
         * used to size the grid as one row.
         */
        private int selectedPosition = -1;
        private int itemSize = 0;
        private int horizontalSpacing = 0;
        private int itemHeight = 0;
        private GridView gridView;


        public EventDetailAdapter(Context context, GridView gridView) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.gridView = gridView;
            itemSize = UnitSociax.dip2px(context, 68);
            horizontalSpacing = UnitSociax.dip2px(context, 3);
            itemHeight = UnitSociax.dip2px(context, 70);
        }

        @Override
        public int getCount() {
            // One extra cell is kept for the add button unless nine images fill the grid: 0 images
            // give 1 cell, 4 give 5 and 9 give 9. Each call also resizes the grid to a single row,
            // so 5 cells make it 5 × 68 + 4 × 3 = 352 dp wide inside the horizontal scroll.
            int cnt;
            if (ImageUtils.selectedPaths.size() == 0) {
                cnt = 1;
            } else if (ImageUtils.selectedPaths.size() != 9) {
                cnt = ImageUtils.selectedPaths.size() + 1;
            } else {
                cnt = 9;
            }
            int width = (cnt * (itemSize) + (cnt - 1)
                    * horizontalSpacing);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, itemHeight);
            gridView.setLayoutParams(params);
            gridView.setNumColumns(cnt);
            return cnt;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);

                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each cell is forced to the square item size, whether it was inflated just now or
            // recycled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            holder.image.setLayoutParams(params);
            // This matches only the trailing add cell; with nine images getCount returns 9, so
            // index 9 never occurs and no add button is drawn.
            if (position == ImageUtils.selectedPaths.size()) {
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                // Glide loads the local image path into the cell asynchronously.
                Glide.with(context).load(ImageUtils.selectedPaths.get(position)).into(holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        public void refresh() {
            updateView();
        }

        public void updateView() {
            // Once every image is removed, the preview row is hidden and the mode drops back to
            // text, so a video may be chosen again and save sends text only.
            if (ImageUtils.selectedPaths.size() == 0) {
                previewScroll.setVisibility(View.GONE);
                mediaType=1000; //没有图片，置为文字mediaType
            } else {
                previewScroll.setVisibility(View.VISIBLE);
                // gridAdapter is this same adapter, reached through the outer activity field.
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传文件。
     */

    public void uploadPics() {
        progressDialog.setTitle("正在压缩");
        // Compression runs off the main thread; the result is posted to uiHandler tagged with arg1
        // = 1.
        new Thread() {
            public void run() {
                int length = ImageUtils.selectedPaths.size();
                FormFile[] formFiles = new FormFile[length];
                for (int i = 0; i < length; i++) {
                    File file = new File(ImageUtils.selectedPaths.get(i));
                    // Each image is compressed and sent under the field "pic", keeping its
                    // original file name.
                    formFiles[i] = new FormFile(ImageUtils.compressImage(ImageUtils.selectedPaths.get(i), false), file.getName(), "pic", "application/octet-stream");
                }
                Message msg = new Message();
                msg.arg1 = 1;
                msg.obj = formFiles;
                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Built on the main thread during construction, so handleMessage runs there and uploadFiles
     * starts from the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                FormFile[] formFiles = (FormFile[]) msg.obj;
                uploadFiles(formFiles);
            }
        }
    };

    /**
     * 上傳文件到服务器上
     */
    public void uploadFiles(FormFile[] formFiles) {
        Quareto.getInstance().getEventApi().uploadPhotos(formFiles, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                String result = (String) object;
                DebugLog.logError("upLoadPics" + result);
                EventPhotosBean photosBean=new Gson().fromJson(result,EventPhotosBean.class);
                String pics="";
                // Joins the returned photo ids with commas and no trailing comma; ids 12, 15 and
                // 20 give "12,15,20".
                for (int i=0;i<photosBean.getPhotos().size();i++){
                    pics+=photosBean.getPhotos().get(i).getId();
                    if (i!=photosBean.getPhotos().size()-1){
                        pics+=",";
                    }
                }
                // In image mode the bean carries the text and the id list, with an empty video id.
                detailBean=new EventDetailBean(
                        detailEdit.getText().toString(), pics, "");
                DebugLog.logError("upLoadPics"+detailBean.toString());
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("detail_bean",detailBean);
                intent.putExtras(bundle);
                // The caller receives RESULT_OK with the bean under "detail_bean", and finish then
                // clears the shared selection.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Object object) {
                // On failure the screen stays open with its text and selection intact, so saving
                // can be tried again.
                progressDialog.dismiss();
                DebugLog.logError("upLoadPics" + ((Throwable) object).getMessage());
                Toast.makeText(EventDetailCreateActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 上传文字
     */

    public void uploadText(){
        // Text mode needs no upload: the bean holds only the text, with empty picture and video
        // ids.
        detailBean=new EventDetailBean(
                detailEdit.getText().toString(), "", "");
        DebugLog.logError("upLoad" + detailBean.toString());
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("detail_bean",detailBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上传視頻
     */
    public void uploadVideo() {
        FormFile videoFile = null;
        FormFile imageFile = null;
        File file = new File(videoPath);
        // A cover image is sent only when a thumbnail was saved; it is compressed and sent as
        // "avatar.png" under the field "pic".
        if (cameraFile != null) {
            imageFile = new FormFile(Compress.compressPic(cameraFile), "avatar.png", "pic", "application/octet-stream");
        }
        try {
            // The video file is streamed under the field "video" with its own file name.
            videoFile = new FormFile(new FileInputStream(file), file.getName(), "video", "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The files go in a fixed order: the cover image first, then the video.
        Quareto.getInstance().getEventApi().uploadVideo(new FormFile[]{imageFile, videoFile}, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                String result = (String) object;
                DebugLog.logError("upLoadVideo"+result);
                EventVideoBean videoBean=new GsonBuilder().create().fromJson(result,EventVideoBean.class);
                DebugLog.logError("upLoadVideo bean : "+videoBean.toString());
                detailBean=new EventDetailBean(
                        detailEdit.getText().toString(), "", videoBean.getVideoId()+"");
                DebugLog.logError("upLoadVideo"+detailBean.toString());
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("detail_bean",detailBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Object object) {
                progressDialog.dismiss();
                DebugLog.logError("upLoadVideo" + ((Throwable) object).getMessage());
                Toast.makeText(EventDetailCreateActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

}
