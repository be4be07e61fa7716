/*
 * Connects an information detail screen to InformationApi for one item: loadDetails, sendComment
 * and deleteComment each start a request and report back through the InformationDetailsListener
 * given at construction. Loading and sending use the infoId fixed in the constructor, while
 * deletion is keyed by the comment's own id. Results arrive through callbacks, so a listener call
 * has not happened yet when one of these methods returns. Each response object is cast to the
 * model type that its call expects.
 */
package com.quareto.sociax.t4.android.presenter;

import android.content.Context;

import com.quareto.sociax.api.InformationApi;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.interfaces.InformationDetailsListener;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelInformationCateList;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

/**
 * 资讯详情：加载详情，发表和删除评论，结果交给 InformationDetailsListener
 */
public class CommentPresenter {
    private Context context;
    private int infoId;
    private InformationDetailsListener listener;
    /**
     * The api is taken from the Quareto singleton once, when the presenter is built, and reused
     * for every request.
     */
    private InformationApi api = Quareto.getInstance().getInformationApi();

    public CommentPresenter(Context context, int infoId, InformationDetailsListener listener) {
        this.context = context;
        this.infoId = infoId;
        this.listener = listener;
    }

    /**
     * @param fontSize 正文字号，如 "10.0px"
     */
    public void loadDetails(String fontSize) {
        api.getDetail(infoId, fontSize, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                listener.loadDetailsSuccess((ModelInformationCateList) object);
            }

            @Override
            public void onError(Object object) {
                listener.loadDetailsFailure(object);
            }
        });
    }

    public void sendComment(final ModelComment comment, String notificationContent) {
        api.sendComment(infoId, comment, notificationContent, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The comment passed in is handed back together with the server reply, so the
                // listener can match the result to what was sent.
                listener.sendCommentResult((ModelBackMessage) object, comment);
            }

            @Override
            public void onError(Object object) {
            }
        });
    }

    /**
     * 删除失败时提示服务器的消息
     */
    public void deleteComment(final ModelComment comment) {
        api.deleteComment(comment.getComment_id(), new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                ModelBackMessage result = (ModelBackMessage) object;
                // A reply delivered through onSuccess can still report failure, so the listener
                // hears only of deletions the server accepted.
                if (result.isSuccess()) {
                    listener.deleteCommentSuccess(comment);
                } else {
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onError(Object object) {
            }
        });
    }
}
