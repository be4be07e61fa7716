/*
 * Sends a comment on a post whose id is the "id" extra (0 when missing), optionally as a reply to
 * the ModelComment passed as the "comment" extra. In reply mode the hint names the user being
 * answered, and non-empty text is wrapped by the format_reply_comment string. The server's message
 * is always shown. Only a successful result sets RESULT_OK and closes the screen; after a failure
 * the typed text stays for another try.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 写评论：extra "type" 为 "post_comment" 时评论帖子 "id"，带 "comment"（ModelComment）时回复这条评论；
 * 发送成功后以 RESULT_OK 关闭
 */
public class ActivityCommentInput extends QuaretoAbscractActivity {
    private EditText commentEdit;
    private ModelComment reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reply = (ModelComment) getIntent().getSerializableExtra("comment");
        commentEdit = (EditText) findViewById(R.id.et_comment);
        if (reply != null) {
            commentEdit.setHint(getString(R.string.replyat) + reply.getUname());
        }
        findViewById(R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = commentEdit.getText().toString().trim();
        // Empty text is sent unchanged, so an empty reply gets no reply wrapper around it.
        if (reply != null && content.length() > 0) {
            content = getString(R.string.format_reply_comment, reply.getUname(), content);
        }
        // The reply comment itself also goes to the API, besides the user name already placed in
        // the text.
        Quareto.getInstance().getWeibaApi().addComment(getIntent().getIntExtra("id", 0), content, reply,
                new ApiCallbacks.ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ModelBackMessage msg = (ModelBackMessage) object;
                        ToastUtil.showToast(msg.getMsg());
                        if (msg.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        // Network and request errors show the error object's text as it is.
                        ToastUtil.showToast(String.valueOf(object));
                    }
                });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.comment);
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
