/*
 * Shows one forum post with its comment list. The post header, filled through AppendPost, sits
 * above a paged comment ListView inside a pull-to-refresh layout. Data comes first from the
 * PostSqlHelper cache and then from the network via LoadPostTask, whose result replaces the post,
 * is written back to the cache and feeds both the header and the adapter. Likes run on a worker
 * thread and report back through a Handler; new comments arrive via request code 1 or the
 * "weiba_new_comment" broadcast, and follow changes travel over EventBus. The receiver and
 * EventBus registrations made in initView are undone in onDestroy.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caa.vocaa.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.api.WeibaApi;
import com.quareto.sociax.db.PostSqlHelper;
import com.quareto.sociax.gimgutil.AsyncTask;
import com.quareto.sociax.t4.adapter.BaseListAdapter;
import com.quareto.sociax.t4.adapter.PostCommentAdapter;
import com.quareto.sociax.t4.android.Listener.onWebViewLoadListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.popup.ListDialog;
import com.quareto.sociax.t4.android.data.AppendPost;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.android.weiba.ActivityCommentInput;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelDiggUser;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.unit.ButtonUtils;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 */
public class FragmentPostDetail extends FragmentSociax implements OnLoadmoreListener,
        OnRefreshListener {

    /**
     * View holder that AppendPost builds from headerView; initHeader replaces it together with
     * appendPost, so the two always belong to each other.
     */
    private HolderSociax holder;
    /**
     * Null until read from the cache or the network; each successful network load replaces the
     * whole object.
     */
    private ModelPost post;
    /**
     * Stays -1 when the intent carries neither extra; used for the cache lookup, the detail
     * request and the like request.
     */
    private int postId = -1;
    private Handler handler;
    private BroadcastReceiver actionReceiver;
    private View headerView;
    private AppendPost appendPost;
    private ImageView zanIcon, commentIcon;
    private TextView zanCountView, commentCountView;
    private EmptyLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rebuilt on every showMenu call and kept as a field so that the item listener can dismiss it.
     */
    private ListDialog.Builder actionMenu = null;
    private SmallDialog loadingDialog;
    /**
     * Comment whose menu was opened last; the menu listener reads this field rather than a
     * captured argument.
     */
    private ModelComment selectedComment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_postdetail;
    }

    @Override
    public void initView() {
        // Also serves as a busy flag for followWeiba: a new follow request starts only while this
        // dialog is not showing.
        loadingDialog = new SmallDialog(getActivity(),getString(R.string.loading));
        zanIcon = (ImageView) findViewById(R.id.iv_zan);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        zanCountView = (TextView) findViewById(R.id.tv_zan_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setDividerHeight(UnitSociax.dip2px(getActivity(), 0.5f));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        // Inflated without a parent and kept hidden until the post's web content has finished
        // loading (see bindPostHeader).
        headerView = inflater.inflate(R.layout.header_post_comment_list, null);
        initHeader(headerView);
        headerView.setVisibility(View.GONE);
        // As a list header this view takes position 0, and the adapter wrapper gives it id -1,
        // which onItemClick filters out.
        listView.addHeaderView(headerView);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Receives results from the toggleDigg worker thread: 301 carries the new like state as a
        // Boolean, 302 carries error text for a toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 301:    //点赞
                        boolean isDigg = (boolean) msg.obj;
                        // The list is updated first because updateDiggList changes the praise
                        // count that updateDiggState then shows.
                        updateDiggList(isDigg);
                        updateDiggState(isDigg);
                        break;
                    case 302:    // 操作失败提示
                        String errormessage = (String) msg.obj;
                        Toast.makeText(getActivity().getApplicationContext(), errormessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // EventBus rejects a second registration of the same subscriber, so this must run once for
        // each instance, paired with onDestroy.
        registerReceivers();
    }

    public ModelPost getPost() {
        return post;
    }

    private void registerReceivers() {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new comment reloads the adapter's first page and adds one to the local reply
                // count, for example 4 becomes 5, without fetching the post again.
                if (intent.getAction().equals("weiba_new_comment")) {
                    if (adapter != null) {
                        adapter.refreshNewData();
                    }
                    int replyCount = post.getReply_count() + 1;
                    post.setReply_count(replyCount);

                }
            }
        };
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("weiba_new_comment");
        itFilter.addAction("delete_comment");
        getActivity().registerReceiver(actionReceiver, itFilter);

        // 注册EventBus广播;
        EventBus.getDefault().register(this);
    }


    /**
     * Returns early with no post and rebuilds the holder only if it or appendPost is missing. The
     * current like state and counts are drawn before the header content is bound.
     */
    private void bindPostHeader(View headerView) {
        if (post == null) return;
        if (this.appendPost == null || holder == null) {
            initHeader(headerView);
        }
        updateDiggState(post.isDigg());

        // onPageStarted hands the post's comments to the adapter; onPageFinished reveals the
        // header and moves the empty layout from type 2, set by refreshData, to type 4.
        appendPost.appendPostHeaderData(holder, post, new onWebViewLoadListener() {
            @Override
            public void onPageStarted() {
                ((PostCommentAdapter) adapter).setFeedId(post.getFeed_id());

                // A missing comment list becomes an empty ListData, so the adapter never receives
                // null; an empty list also sets footer type 14.
                list = post.getCommentInfoList();
                if (list == null) list = new ListData<SociaxItem>();
                ((PostCommentAdapter) adapter).setData(list);

                if (list.isEmpty()) {
                    adapter.setFooterType(14);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageFinished() {
                headerView.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(4);
            }
        });
    }

    /**
     * Called from initView and, if either object is missing, again from bindPostHeader.
     */
    private void initHeader(View headerView) {
        appendPost = new AppendPost(getActivity());
        holder = appendPost.initHolder(headerView);
    }

    /**
     * Redraws the bottom bar: the like icon comes from the argument, while the praise and reply
     * counts are read from post. Callers pass post.isDigg() when only the counts changed.
     */
    private void updateDiggState(boolean state) {
        if (post == null) return;
        zanIcon.setImageDrawable(
                getResources().getDrawable(state ? R.drawable.icon_is_digg_01 : R.drawable.icon_no_digg_01));
        zanCountView.setText(String.valueOf(post.getPraise()));
        commentCountView.setText(String.valueOf(post.getReply_count()));
    }

    @Override
    public void initIntentData() {
        // A serialized post takes precedence over a bare post_id. initData later replaces this
        // post with the cached copy and keeps only postId.
        if (getActivity().getIntent().hasExtra("post")) {
            post = (ModelPost) getActivity().getIntent().getSerializableExtra("post");
            postId = post.getPost_id();
        } else if (getActivity().getIntent().hasExtra("post_id")) {
            postId = getActivity().getIntent().getIntExtra("post_id", -1);
        }
    }

    @Override
    public void initListener() {
        holder.tv_weiba_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post != null && post.getWeiba() != null) {
                    // Passes the current follow state, which followWeiba inverts on success.
                    followWeiba(post.getWeiba().isFollow());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored while there are no comments. The header row has id -1 and is skipped,
                // and a row without a tagged comment does nothing.
                if (adapter.getDataSize() > 0) {
                    if (id < 0) return;
                    ModelComment item = (ModelComment) view.getTag(R.id.tag_object);
                    if (item != null) {
                        showCommentMenu(item);
                    }
                }
            }
        });

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps, so a burst of taps starts only one like request.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                } else {
                    toggleDigg();
                }
            }
        });
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's author may always comment. Other users also need isCanComment to be
                // true. Until the post has loaded there is nothing to comment on.
                if (post != null && UnitSociax.canSendOrComment(v.getContext(), 1)) {
                    // The author's branch skips the isCanComment check. Both branches open the
                    // same input screen with request code 1, which onActivityResult handles.
                    if (post.getPost_uid() != Quareto.getCurrentUser().getUid()) {
                        if (post != null && !post.isCanComment()) {
                            ToastUtil.showToast(R.string.tip_no_oauth_to_comment_post);
                        } else {
                            Intent intent = new Intent(v.getContext(), ActivityCommentInput.class);
                            intent.putExtra("type", "post_comment");
                            intent.putExtra("id", post.getPost_id());
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(v.getContext(), ActivityCommentInput.class);
                        intent.putExtra("type", "post_comment");
                        intent.putExtra("id", post.getPost_id());
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }

    private void showCommentMenu(ModelComment commentItem) {
        // The uid is stored as a string and parsed, so a non-numeric uid throws
        // NumberFormatException before the menu opens.
        boolean isOwner = Integer.parseInt(commentItem.getUid()) == Quareto.getCurrentUser().getUid();
        selectedComment = commentItem;

        List<String> menu = new ArrayList<>();
        // The first entry depends on ownership: delete for the current user's own comment, reply
        // for anyone else's. Copy and cancel always follow.
        if (isOwner) {
            menu.add("删除");
        } else {
            menu.add("评论");
        }
        menu.add("复制");
        menu.add("取消");
        showMenu(menu);
    }


    /**
     * Dispatches by position, not by label: 0 means delete or reply, 1 means copy, and anything
     * else (cancel) only dismisses. Ownership is worked out again from selectedComment, so it
     * matches the label chosen in showCommentMenu.
     */
    private void showMenu(List<String> menuList) {
        actionMenu = new ListDialog.Builder(getActivity());
        actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //点击删除或评论按钮
                    if (Integer.parseInt(selectedComment.getUid()) == Quareto.getCurrentUser().getUid()) {
                        // Non-admins (is_admin "0") also need a weiba_del_reply permission other
                        // than "0"; without it a toast explains the refusal and nothing is
                        // deleted.
                        if (Quareto.getCurrentUser().getIs_admin().equals("0")) {
                            if (Quareto.getCurrentUser().getUserPermissions().getWeiba().getNormal().getWeiba_del_reply().equals("0")) {
                                ToastUtil.showToast(R.string.tip_no_oauth_weiba_comment_del);
                                return;
                            }
                        }

                        deleteComment(selectedComment);
                    } else {
                        // Applies the same rules as the comment icon and also passes the selected
                        // comment, so the input screen replies to it.
                        if (!UnitSociax.canSendOrComment(getContext(), 1)) return;
                        if (post.getPost_uid() != Quareto.getCurrentUser().getUid() && !post.isCanComment()) {
                            ToastUtil.showToast(R.string.tip_no_oauth_to_comment_post);
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityCommentInput.class);
                            intent.putExtra("type", "post_comment");
                            intent.putExtra("id", post.getPost_id());
                            intent.putExtra("comment", selectedComment);
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (position == 1) {
                    //点击复制按钮
                    UnitSociax.copy(selectedComment.getContent(), getActivity());
                }
                // Reached after a delete, reply, copy or cancel; the two permission refusals
                // return before this.
                actionMenu.dismissDialog();
            }
        });
        actionMenu.create(menuList);
    }

    private void deleteComment(final ModelComment selectedComment) {
        // The server's message is shown whether or not it reports success. Only on success is the
        // comment removed locally and the reply count lowered by one, for example 5 to 4, before
        // the bar is redrawn. A null message does nothing.
        Quareto.getInstance().getWeibaApi().deleteComment(selectedComment.getComment_id(), new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                ModelBackMessage msg = (ModelBackMessage) object;
                if (msg != null) {
                    ToastUtil.showToast(msg.getMsg());
                    if (msg.isSuccess()) {
                        removeComment(selectedComment);
                        post.setReply_count(post.getReply_count() - 1);
                        updateDiggState(post.isDigg());
                    }
                }
            }

            @Override
            public void onError(Object errorObject) {
                // String.valueOf turns a null error into the text "null".
                String msg = String.valueOf(errorObject);
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * follow is the state before the tap. On status 1 the stored flag flips, the label is redrawn,
     * and the updated ModelWeiba is posted over EventBus, where this fragment's onModelWeiba also
     * receives it.
     */
    private void followWeiba(final boolean follow) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            Api.WeibaFollowApi followApi = new Api.WeibaFollowApi();
            followApi.followWeiba(post.getWeiba().getWeiba_id(), follow, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    loadingDialog.dismiss();
                    try {
                        // Any other status shows the server's msg. A response without status or
                        // msg lands in the JSONException catch after the dialog has already been
                        // dismissed.
                        if (response.getInt("status") == 1) {
                            if (follow) {
                                post.getWeiba().setFollow(false);
                            } else {
                                post.getWeiba().setFollow(true);
                            }
                            holder.tv_weiba_follow.setText(post.getWeiba().isFollow() ? getString(R.string.fav_followed) : getString(R.string.fav_not_follow));
                            EventBus.getDefault().post(post.getWeiba());
                        } else {
                            Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void toggleDigg() {
        // The like state is read on the UI thread and sent unchanged as "1" (liked) or "0"; the
        // server's answer decides whether the local flag flips. Views are updated through the
        // handler because this worker thread cannot touch them.
        final boolean isDigg = post.isDigg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object object = null;
                try {
                    object = new Api.WeibaFollowApi().diggPost(postId, post.getWeiba_id(),
                            post.getPost_uid(), isDigg ? "1" : "0");

                    JSONObject jsonObject = new JSONObject(object.toString());

                    if (jsonObject.getInt("status") != 1) {
                        Message message = new Message();
                        message.what = 302;
                        String data = jsonObject.getString("msg");
                        // A missing, empty or literal "null" message falls back to a generic
                        // failure text.
                        if (data != null && !data.equals("null") && !data.equals("")) {
                            message.obj = data;
                        } else {
                            message.obj = "操作失败";
                        }
                        handler.sendMessage(message);
                    } else {
                        // The flag flips on the worker thread, and message 301 carries the new
                        // value. For example, an unliked post becomes true, and the handler then
                        // adds the user to the like list.
                        post.setDigg(isDigg ? false : true);
                        Message message = new Message();
                        message.what = 301;
                        message.obj = post.isDigg();
                        handler.sendMessage(message);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    // API and parse failures both report the same generic text through code 302.
                    handler.sendMessage(handler.obtainMessage(302, "操作失败"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(302, "操作失败"));
                }


            }
        }).start();
    }

    /**
     * Keeps the like-avatar strip and the praise count in step with a like change. When liking,
     * finding the current user already in the list returns at once, so praise is never counted
     * twice; otherwise praise rises by one and the user goes first. When unliking, praise drops by
     * one.
     */
    private void updateDiggList(boolean isDigg) {
        if (holder != null && holder.ll_digg != null) {
            ListData<SociaxItem> diggList = post.getDiggInfoList();

            ModelDiggUser diggUser = new ModelDiggUser();
            diggUser.setUid(Quareto.getCurrentUser().getUid());
            diggUser.setAvatar(Quareto.getCurrentUser().getUserface());
            if (diggList == null) diggList = new ListData<SociaxItem>();
            if (isDigg) {
                for (SociaxItem item : diggList) {
                    if (((ModelDiggUser) item).getUid() == Quareto.getCurrentUser().getUid()) return;
                }
                post.setPraise(post.getPraise() + 1);
                diggList.add(0, diggUser);
            } else {
                // Removal depends on ModelDiggUser equality with a freshly built object that
                // carries only uid and avatar.
                diggList.remove(diggUser);
                post.setPraise(post.getPraise() - 1);
            }
            AppendPost.appendDiggUser(holder.ll_digg, diggList);
            TextView tv_dig_num = (TextView) holder.ll_digg.findViewById(R.id.tv_dig_num);
            tv_dig_num.setText(String.valueOf(post.getPraise()));
            // An empty list hides the count and the avatar row and shows the no-likes hint; a
            // non-empty list does the reverse.
            if (diggList.size() == 0) {
                TextView tv_none_like = (TextView) holder.ll_digg.findViewById(R.id.tv_none_like);
                LinearLayout ll_digglist = (LinearLayout) holder.ll_digg.findViewById(R.id.ll_digglist);
                tv_dig_num.setVisibility(View.GONE);
                tv_none_like.setVisibility(View.VISIBLE);
                ll_digglist.setVisibility(View.GONE);
            } else {
                TextView tv_none_like = (TextView) holder.ll_digg.findViewById(R.id.tv_none_like);
                LinearLayout ll_digglist = (LinearLayout) holder.ll_digg.findViewById(R.id.ll_digglist);
                tv_dig_num.setVisibility(View.VISIBLE);
                tv_none_like.setVisibility(View.GONE);
                ll_digglist.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // Any post from the intent is replaced by whatever the cache returns for postId, so a
        // cache miss leaves post null until the network load finishes.
        post = PostSqlHelper.getInstance(Quareto.getContext()).getPostInfo(postId);
        adapter = new PostCommentAdapter(this, list, postId);
        // Both spinners stop when the adapter finishes a page, whether the page came from a
        // refresh or a load-more.
        adapter.setOnAdapterEventListener(new BaseListAdapter.OnAdapterEventListener() {
            @Override
            public void onLoadComplete() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
        listView.setAdapter(adapter);
        refreshData();
    }

    public void refreshData() {
        // Type 2 is set before anything else; if a cached post is present, bindPostHeader's
        // onPageFinished later switches it to type 4.
        emptyLayout.setErrorType(2);
        if (post != null) {
            bindPostHeader(headerView);
        }
        // Runs even when a cached post was just shown, so the cache only fills the gap until the
        // network answers.
        fetchPostFromNetwork();
    }

    private void fetchPostFromNetwork() {
        new LoadPostTask().execute();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // Pages after the first are loaded by the adapter itself.
            adapter.loadMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // A pull-to-refresh reloads the whole post, which rebinds the first page of comments,
            // instead of asking the adapter.
            fetchPostFromNetwork();
        }
    }

    /**
     * Fetches the post detail JSON off the UI thread; any API or parse failure yields null.
     */
    class LoadPostTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                Object object = new Api.WeibaFollowApi().getPostDetail(postId);
                return new JSONObject(object.toString());
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Every exception is caught here, so a failure partway through leaves the earlier
            // steps applied.
            try {
                refreshLayout.finishRefresh();
                if (result != null) {
                    // The network copy replaces the current post and is written back to the cache
                    // for the next initData.
                    post = new ModelPost(result);
                    PostSqlHelper.getInstance(Quareto.getInstance()).addPost(post);

                    // The page-size check runs first, so a short first page of comments turns
                    // load-more off before the list is bound.
                    onDataLoaded(post.getCommentInfoList());
                    bindPostHeader(headerView);
                    list = post.getCommentInfoList();
                    if (list == null) list = new ListData<SociaxItem>();
                    ((PostCommentAdapter) adapter).setData(list);

                    if (list.isEmpty()) {
                        adapter.setFooterType(14);
                    }
                    ((ActivityPostDetail) getActivity()).setTitleText(post.getWeiba().getWeiba_name());
                    adapter.notifyDataSetChanged();
                } else {
                    // Error type 1 appears only when nothing was shown from the cache; otherwise
                    // the cached post stays on screen.
                    if (post == null) {
                        emptyLayout.setErrorType(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (post != null) {
            // Redraws the follow label on return, picking up a follow state that onModelWeiba may
            // have swapped in meanwhile.
            holder.tv_weiba_follow.setText(post.getWeiba().isFollow() ? getString(R.string.fav_followed) : getString(R.string.fav_not_follow));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the comment input screen. An OK result reloads the comments and adds one to
        // the reply count, for example 2 becomes 3, then redraws the counters.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    adapter.refreshNewData();
                    post.setReply_count(post.getReply_count() + 1);
                    updateDiggState(post.isDigg());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in registerReceivers.
        getActivity().unregisterReceiver(actionReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, including the event that followWeiba posts; it swaps the new
     * weiba into post, so later reads see the new follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelWeiba(ModelWeiba weiba) {
        if (post != null)
            post.setWeiba(weiba);
    }

    @Override
    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public void onDataLoaded(ListData<SociaxItem> list) {
        // A null list counts as zero items. A page shorter than WeibaApi.PAGE_COUNT disables
        // load-more and, on page 1, shows a toast saying there is no more; a full page enables
        // both load-more and refresh again.
        if (list == null) list = new ListData<SociaxItem>();
        if (list.size() < WeibaApi.PAGE_COUNT) {
            refreshLayout.setEnableLoadmore(false);
            if (adapter.getPageIndex() == 1) {
                Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
            }
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }

    private void removeComment(ModelComment comment) {
        // Linear search by comment id. Only the first match is removed, and the loop stops there,
        // so the indices that shift after removal are never read.
        if (adapter.getDataSize() <= 0 || comment == null) return;

        final int count = adapter.getDataSize();

        for (int i = 0; i < count; i++) {
            if (((ModelComment) adapter.getDataItem(i)).getComment_id() == comment.getComment_id()) {
                adapter.removeItem(i);
                break;
            }
        }
    }
}
