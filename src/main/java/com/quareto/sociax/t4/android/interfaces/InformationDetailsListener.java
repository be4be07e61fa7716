/*
 * Callbacks through which a news detail screen learns the outcome of loading the item and of
 * sending or deleting comments.
 */
package com.quareto.sociax.t4.android.interfaces;

import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelInformationCateList;

/**
 * CommentPresenter 的结果回调
 */
public interface InformationDetailsListener {
    void loadDetailsSuccess(ModelInformationCateList model);

    void loadDetailsFailure(Object msg);

    /**
     * 发表评论的结果，成功与否都会回调
     */
    void sendCommentResult(ModelBackMessage result, ModelComment comment);

    void deleteCommentSuccess(ModelComment comment);
}
