/*
 * Shows one information article in a WebView header above a list of its comments, with a comment
 * bar that has an emoji panel and supports replying to a comment. initData reads the article id
 * and an optional comment from the arguments. initCommentPresenter then builds the presenter and
 * requests the details, and the presenter reports back through loadDetailsSuccess,
 * loadDetailsFailure, sendCommentResult and deleteCommentSuccess. The shared field replyComment
 * decides whether the next send is a plain comment or a reply, and each reset of the input clears
 * it. keyboardVisible and keyboardHidePending let the face button wait for the soft keyboard to
 * close before it opens the emoji panel.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.api.InformationApi;
import com.quareto.sociax.modle.AppConfigModel;
import com.quareto.sociax.t4.adapter.BaseListAdapter;
import com.quareto.sociax.t4.adapter.InformationCommentAdapter;
import com.quareto.sociax.t4.android.Listener.onWebViewLoadListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.activity.InformationDetailsActivity;
import com.quareto.sociax.t4.android.data.Config;
import com.quareto.sociax.t4.android.presenter.CommentPresenter;
import com.quareto.sociax.t4.android.interfaces.InformationDetailsListener;
import com.quareto.sociax.t4.android.popup.ListDialog;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelInformationCateList;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.InfoDetailTextSizes;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.ByteUtils;
import com.quareto.sociax.unit.AppConfigManager;
import com.quareto.tschat.helper.ChatHelper;

import java.util.ArrayList;
import java.util.List;

public class InformationDetailsFragment extends FragmentSociax implements OnLoadmoreListener, OnRefreshListener, InformationDetailsListener, ChatHelper.ChatListener {
    /**
     * Set by newInstance and cleared in onDestroy only while it still points at the fragment being
     * destroyed, so an older fragment can't null out a newer one.
     */
    private static InformationDetailsFragment instance;
    private ModelInformationCateList detailsModel;
    /**
     * Kept in a field because the dialog's own item listener calls dismissDialog on it.
     */
    ListDialog.Builder dialogBuilder = null;
    private CommentPresenter commentPresenter;
    private InformationDetailsActivity activity;
    private SmartRefreshLayout smartRefreshLayout;
    private View headerView;
    private EmptyLayout emptyLayout;
    private ImageView faceButton;
    private EditText commentEdit;
    private Button sendButton;
    private ListFaceView faceView;
    private WebView webView;
    private ModelComment replyComment;    //回复的评论
    private int infoId;
    /**
     * Comment passed in the arguments; after the first successful load it is opened as a reply
     * target once.
     */
    private ModelComment initialComment;
    /**
     * Cleared on first use so a later refresh, which also ends in loadDetailsSuccess, does not
     * reopen the reply to initialComment.
     */
    private boolean autoOpenPending = true;
    /**
     * Becomes true after the first successful details load; nothing in this class sets it back to
     * false.
     */
    public boolean dataLoaded = false;
    private UnitSociax unitSociax;
    /**
     * Last keyboard state reported through onKeyboardStateChanged; the face button reads it to
     * choose between hiding the keyboard and opening the panel.
     */
    private boolean keyboardVisible;
    /**
     * Set when the face button hides the keyboard, so the next "hidden" event opens the emoji
     * panel instead of the tap doing it straight away.
     */
    private boolean keyboardHidePending;


    public ModelInformationCateList getDetailsModel() {
        return detailsModel;
    }

    public static InformationDetailsFragment newInstance(Bundle bundle) {
        // Each call replaces the static instance, so it holds the latest fragment until that one
        // is destroyed.
        instance = new InformationDetailsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_information_details;
    }

    @Override
    public void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        faceButton = (ImageView) findView(R.id.img_face);
        commentEdit = (EditText) findView(R.id.et_comment);
        sendButton = (Button) findView(R.id.btn_send_comment);
        faceView = (ListFaceView) findView(R.id.face_view);
        emptyLayout = (EmptyLayout) findView(R.id.empty_layout);
        faceView.initSmileView(commentEdit);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        listView = (ListView) findView(R.id.pull_refresh_list);
        // 0.5 dp divider converted to pixels for the current screen density.
        listView.setDividerHeight(UnitSociax.dip2px(getActivity(), 0.5f));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        // The header is inflated and added before setAdapter because older ListView versions
        // reject addHeaderView after an adapter is set.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_infomation_details, null);
        listView.addHeaderView(headerView);
        webView = (WebView) headerView.findViewById(R.id.wv_content);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        ((InformationCommentAdapter) adapter).setType("information");
        // Error type 2 is also set when the page starts loading, type 4 when it finishes, and type
        // 1 only when the first details load fails.
        emptyLayout.setErrorType(2);
        unitSociax = new UnitSociax(getActivity());
        // Both indicators stop whichever one triggered the load, because the adapter reports only
        // that loading ended.
        adapter.setOnAdapterEventListener(new BaseListAdapter.OnAdapterEventListener() {
            @Override
            public void onLoadFinished() {
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();
            }
        });
        // Registers this fragment as the helper's listener; the helper is held only in this local
        // variable.
        ChatHelper chatHelper = new ChatHelper(getActivity());
        chatHelper.setChatListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is some other activity, activity stays null; loadDetailsSuccess null-checks
        // it for the toast but casts getActivity() directly for the title.
        if (context instanceof InformationDetailsActivity) {
            activity = (InformationDetailsActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initData() {
        // getInt yields 0 when "id" is absent, and a missing "comment" leaves initialComment null,
        // which turns off the auto-reply in loadDetailsSuccess.
        infoId = getArguments().getInt("id");
        initialComment = (ModelComment) getArguments().getSerializable("comment");
    }

    @Override
    public void bindListeners() {
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error layout retries with half the configured size. For a size of 30
                // the request gets "15.0px", while initCommentPresenter divides by 3 and sends
                // "10.0px".
                float textSize = TextSizeManager.getInstance().setFontType(new InfoDetailTextSizes()).getTextSize();
                commentPresenter.loadDetails(textSize / 2 + "px");
            }
        });
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button works in three states: panel open goes back to the keyboard, keyboard
                // open hides it and defers the panel, and neither open shows the panel at once.
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                    UnitSociax.showSoftKeyborad(view.getContext(), commentEdit);
                    faceButton.setImageResource(R.drawable.face_bar);
                } else if (keyboardVisible) {
                    // The panel is not shown here; onKeyboardStateChanged opens it once the
                    // keyboard reports that it is hidden.
                    keyboardHidePending = true;
                    UnitSociax.hideSoftKeyboard(getContext(), commentEdit);
                } else {
                    faceView.setVisibility(View.VISIBLE);
                    faceButton.setImageResource(R.drawable.key_bar);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length limit is measured on the trimmed text with ByteUtils.getTextLength,
                // while the emptiness test below uses the raw text.
                String rawComment = String.valueOf(commentEdit.getText()).trim();
                if (!TextUtils.isEmpty(commentEdit.getText())) {
                    AppConfigModel configModel = AppConfigManager.getAppConfig(getActivity());
                    // Starts from the app default, and the server word limit for information
                    // comments replaces it when the config carries one. A limit of 0 or less skips
                    // the length check.
                    int limitCount = Config.AppConfig.DEFAULT_MAX_CONTENT_COUNT;
                    if (configModel != null && configModel.getWordLimit() != null) {
                        limitCount = AppConfigManager.getWordLimitCount(configModel.getWordLimit().informationComment);
                    }
                    if (limitCount > 0 && ByteUtils.getTextLength(rawComment) > limitCount) {
                        ToastUtil.showToast(String.format(getString(R.string.format_out_of_content_length), limitCount));
                    } else {
                        // The send button stays disabled until sendCommentResult turns it back on,
                        // which blocks a second send while one is pending.
                        view.setEnabled(false);
                        sendComment();
                    }
                }
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button turns grey when the field is empty and blue once it holds text.
                if (TextUtils.isEmpty(commentEdit.getText())) {
                    sendButton.setBackgroundResource(R.drawable.roundbackground_gray_chat_item);
                    return;
                }
                sendButton.setBackgroundResource(R.drawable.roundbackground_blue_chat_item);
            }
        });
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean handled = true;
                // Only an ACTION_UP can be refused, when canSendOrComment with 3 says no;
                // returning true then swallows the tap so the field gets no focus or keyboard.
                // Returning false lets the EditText handle the touch normally. If details are not
                // loaded yet, detailsModel is null and commenting is not blocked.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP || UnitSociax.canSendOrComment(view.getContext(), 3)) {
                    if (detailsModel != null && !detailsModel.isCan_comment()) {
                        ToastUtil.showToast(R.string.tip_no_oauth_to_comment_weibo);
                    } else {
                        // A tap while the emoji panel is open swaps the panel for the keyboard and
                        // resets the face icon.
                        if (faceView.getVisibility() == View.VISIBLE) {
                            faceView.setVisibility(View.GONE);
                            faceButton.setImageResource(R.drawable.face_bar);
                            handled = false;
                            UnitSociax.showSoftKeyborad(view.getContext(), commentEdit);
                        } else {
                            handled = false;
                        }
                    }
                }
                return handled;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The header row carrying the article reports a negative id, so tapping it does
                // nothing here; the id is then used as the comment index.
                if (id >= 0) {
                    if (!detailsModel.isCan_comment()) {
                        ToastUtil.showToast(R.string.tip_no_oauth_to_comment_weibo);
                        return;
                    }
                    ModelComment comment = (ModelComment) adapter.getListItem((int) id);
                    // Tapping your own comment opens the delete menu; tapping someone else's makes
                    // it the reply target if canSendOrComment allows.
                    if (Integer.parseInt(comment.getUid()) == Quareto.getCurrentUser().getUid()) {
                        replyComment = null;
                        showCommentMenu(comment);
                    } else if (UnitSociax.canSendOrComment(view.getContext(), 3)) {
                        if (detailsModel.getAuthor() != Quareto.getCurrentUser().getUid() && !detailsModel.isCan_comment()) {
                            ToastUtil.showToast(R.string.tip_no_oauth_to_comment_post);
                            return;
                        }
                        replyComment = comment;
                        replyToComment();
                    }
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list drops the reply target and the keyboard; returning false
                // lets the list still scroll and take clicks.
                resetCommentInput();
                return false;
            }
        });
    }

    /**
     * Sets replyComment to the tapped comment even for your own, because the delete branch of the
     * dialog rechecks ownership through that field.
     */
    private void showCommentMenu(ModelComment comment) {
        boolean own = Integer.parseInt(comment.getUid()) == Quareto.getCurrentUser().getUid();
        replyComment = comment;
        List<String> menuItems = new ArrayList<String>();
        if (own) {
            menuItems.add(getString(R.string.delete));
            menuItems.add(getString(R.string.cancel));
            showMenuDialog(menuItems, comment);
        } else {
            replyToComment();
        }
    }

    private void showMenuDialog(List<String> itemList, ModelComment comment) {
        dialogBuilder = new ListDialog.Builder(getActivity());
        final ModelComment finalComment = comment;
        dialogBuilder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                dialogBuilder.dismissDialog();
                // Index 0 and 1 match the order "delete", "cancel" in which showCommentMenu adds
                // the items.
                if (i == 0) {
                    if (Integer.parseInt(replyComment.getUid()) == Quareto.getCurrentUser().getUid()) {
                        deleteComment(finalComment);
                    }
                } else if (i == 1) {
                    dialogBuilder.dismissDialog();
                }
            }
        });
        dialogBuilder.create(itemList);
    }

    private void deleteComment(ModelComment comment) {
        commentPresenter.deleteComment(comment);
    }

    /**
     * The presenter is built only once, but every call asks for the details again at one third of
     * the configured text size.
     */
    @Override
    public void initCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new CommentPresenter(getActivity(), infoId, this);
        }

        float textSize = TextSizeManager.getInstance().setFontType(new InfoDetailTextSizes()).getTextSize();
        commentPresenter.loadDetails(textSize / 3 + "px");
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Starts from the argument id; loadDetailsSuccess later replaces it with the id from the
        // loaded model.
        return new InformationCommentAdapter(this, listData, infoId);
    }

    @Override
    public void onListDataLoaded(ListData<SociaxItem> data) {
        super.onListDataLoaded(data);
        // Both branches enable refresh; only a full page enables load-more.
        if (data.size() < InformationApi.PAGE_COUNT) {
            smartRefreshLayout.setEnableLoadmore(false);
            smartRefreshLayout.setEnableRefresh(true);
        } else if (data.size() >= InformationApi.PAGE_COUNT) {
            smartRefreshLayout.setEnableLoadmore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }
    }

    public void loadContentToWebView(ModelInformationCateList model) {
        // The style block sets paragraph text to 15px, shrinks images to the screen width and
        // fixes emoticon images at 20px before the article HTML.
        String content = "<style>p {font-size:15px;}img { width:auto; height:auto;max-width:100%}img.emot {width:20px; height:20px}</style>" + model.getContent();
        unitSociax.appendWebViewContent(webView, content, new onWebViewLoadListener() {
            @Override
            public void onPageStarted() {
                // The empty layout shows its loading state while the page renders, then switches
                // to type 4 when rendering ends.
                emptyLayout.setErrorType(2);
            }

            @Override
            public void onPageFinished() {
                emptyLayout.setErrorType(4);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the emoji panel and the keyboard; replyComment is kept, so a
        // reply target survives a pause.
        faceView.setVisibility(View.GONE);
        faceButton.setImageResource(R.drawable.face_bar);
        UnitSociax.hideSoftKeyboard(getActivity(), commentEdit);
    }

    @Override
    public void loadDetailsSuccess(ModelInformationCateList model) {
        // The "refresh succeeded" toast appears only when the host activity reports its menu as
        // showing.
        if (activity != null && activity.isMenuShowing()) {
            ToastUtil.showToast(R.string.refresh_success);
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        detailsModel = model;
        loadContentToWebView(detailsModel);
        ((InformationCommentAdapter) adapter).setInfoId(detailsModel.getId());
        // A new list replaces the old comments instead of adding to them, so a refresh shows only
        // the first page again; onListDataLoaded then sets load-more from its size.
        listData = new ListData<>();
        listData.addAll(detailsModel.getComment_info());
        ((InformationCommentAdapter) adapter).setListData(listData);
        onListDataLoaded(listData);
        dataLoaded = true;
        ((InformationDetailsActivity) getActivity()).setCenterTitle(model.getSubject());

        // Runs once per fragment. Without comment rights it shows a toast instead of opening the
        // reply.
        if (initialComment != null && autoOpenPending) {
            autoOpenPending = false;
            if (!detailsModel.isCan_comment()) {
                ToastUtil.showToast(R.string.you_have_no_pority);
            } else {
                replyComment = initialComment;
                replyToComment();
            }
        }
    }

    @Override
    public void loadDetailsFailure(Object obj) {
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        // If no details were ever loaded, the failure shows the error layout; once content is on
        // screen, only a toast with the message text appears.
        if (detailsModel == null) {
            emptyLayout.setErrorType(1);
        } else if (!TextUtils.isEmpty(String.valueOf(obj))) {
            ToastUtil.showToast(String.valueOf(obj));
        }
    }

    @Override
    public void sendCommentResult(ModelBackMessage result, ModelComment comment) {
        sendButton.setEnabled(true);
        ToastUtil.showToast(result.getMsg());
        // The status code is compared with the ordinal of Api.Status.SUCCESS.
        if (result.getStatus() == Api.Status.SUCCESS.ordinal()) {
            resetCommentInput();
            // The uid is set to the current user here, replacing the reply target uid that
            // sendComment put there, so the new comment shows as your own.
            comment.setUid(String.valueOf(Quareto.getCurrentUser().getUid()));
            // Uses the server comment id when one is returned, otherwise 1. The time is stored in
            // seconds, so 1700000000123 ms becomes "1700000000".
            comment.setComment_id(!TextUtils.isEmpty(result.getCid()) ? Integer.parseInt(result.getCid()) : 1);
            comment.setCtime(String.valueOf(System.currentTimeMillis() / 1000));
            ((InformationCommentAdapter) adapter).addItem(0, comment);
        }
    }

    /**
     * Removes the comment from the list and lowers the model's count by one; detailsModel must be
     * loaded for this to run.
     */
    @Override
    public void deleteCommentSuccess(ModelComment comment) {
        ((InformationCommentAdapter) adapter).removeItem(comment);
        // 数量减一
        detailsModel.setComment_count(detailsModel.getComment_count() - 1);
    }

    //发送评论
    private void sendComment() {
        // Only a reply to someone else's comment gets the reply id, to_uid and the target's uid.
        // The notification text then becomes the reply prefix, the remark or else the name, a
        // full-width colon and the text, while the posted content uses the reply format.
        ModelComment comment = new ModelComment();
        comment.setUface(String.valueOf(Quareto.getCurrentUser().getUserface()));
        comment.setUname(Quareto.getCurrentUser().getUserName());
        String content = String.valueOf(commentEdit.getText()).trim();
        String notificationContent = content;
        if (replyComment != null && !String.valueOf(Quareto.getCurrentUser().getUid()).equals(replyComment.getUid())) {
            comment.setReplyCommentId(replyComment.getComment_id());
            comment.setTo_uid(Integer.parseInt(replyComment.getUid()));
            comment.setUid(replyComment.getUid());
            notificationContent = getString(R.string.replyat)
                    + (TextUtils.isEmpty(replyComment.getRemark()) ? replyComment.getUname() : replyComment.getRemark()) + "：" + content;
            content = String.format(getResources().getString(R.string.format_reply_comment), replyComment.getUname(), content);
        }
        comment.setContent(content);
        commentPresenter.sendComment(comment, notificationContent);
    }

    /**
     * Only sends replyComment on to focusCommentInput, which sets the reply hint.
     */
    private void replyToComment() {
        focusCommentInput(replyComment);
    }

    private void focusCommentInput(ModelComment replyTo) {
        // The hint names the target only when the target is someone else, and prefers the remark
        // to the user name.
        if (replyTo != null && !String.valueOf(Quareto.getCurrentUser().getUid()).equals(replyTo.getUid())) {
            if (!TextUtils.isEmpty(replyTo.getRemark())) {
                commentEdit.setHint(getString(R.string.reply) + " " + replyTo.getRemark() + ":");
            } else {
                commentEdit.setHint(getString(R.string.reply) + " " + replyTo.getUname() + ":");
            }
        }
        commentEdit.requestFocus();
        // The text is cleared whenever a reply target is chosen, so a half-typed comment is lost.
        commentEdit.setText("");
        // The keyboard is requested 100 ms later, after the focus request has been handled, and
        // not in the same pass.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                UnitSociax.showSoftKeyborad(getActivity(), commentEdit);
            }
        }, 100);
    }

    /**
     * Restores the default hint, empties the field, hides the keyboard and clears replyComment so
     * the next send is a plain comment.
     */
    private void resetCommentInput() {
        commentEdit.clearFocus();
        commentEdit.setHint(getResources().getString(R.string.comment_hint_edit));
        commentEdit.setText("");
        UnitSociax.hideSoftKeyboard(getActivity(), commentEdit);
        replyComment = null;
    }

    // Load more comments
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The adapter fetches the next page, and its onLoadFinished callback stops the refresh
        // indicators.
        adapter.loadMore();
    }

    // Pull to refresh: reload the details
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the whole article and its first page of comments at half the
        // configured text size, the same as the error-layout retry.
        float textSize = TextSizeManager.getInstance().setFontType(new InfoDetailTextSizes()).getTextSize();
        commentPresenter.loadDetails(textSize / 2 + "px");
    }

    @Override
    public void onKeyboardStateChanged(boolean shown) {
        // keyboardHidePending is cleared on every report, so a "shown" event cancels a pending
        // panel opening instead of leaving it for later.
        keyboardVisible = shown;
        if (keyboardHidePending && !shown) {
            faceView.setVisibility(View.VISIBLE);
            faceButton.setImageResource(R.drawable.key_bar);
        }
        keyboardHidePending = false;
    }
}
