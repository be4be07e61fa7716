/*
 * Posts under a topic given as the "topic" extra, reusing the comment input layout for its text
 * field and send button. Each tap sends the trimmed text and the topic through createPost; the
 * server's message is shown, and the screen closes only on success. The title wraps the topic in
 * #, so "travel" becomes "#travel#".
 */
package com.quareto.sociax.t4.android.weibo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 在话题（extra "topic"）下发帖，发布成功后关闭
 */
public class ActivityCreateTopicWeibo extends ActivityCreateBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and trimmed at tap time, and an empty field is still sent.
                String content = ((EditText) findViewById(R.id.et_comment)).getText().toString().trim();
                Quareto.getInstance().getWeibaApi().createPost(getIntent().getStringExtra("topic"), content,
                        new ApiCallbacks.ApiCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                ModelBackMessage msg = (ModelBackMessage) object;
                                ToastUtil.showToast(msg.getMsg());
                                // After a failed result the screen stays open with the typed text,
                                // once the server's message has been shown.
                                if (msg.isSuccess()) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Object object) {
                            }
                        });
            }
        });
    }

    @Override
    public String getTitleText() {
        return "#" + getIntent().getStringExtra("topic") + "#";
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_input;
    }
}
