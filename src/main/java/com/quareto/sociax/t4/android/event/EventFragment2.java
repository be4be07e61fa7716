/*
 * Shows a pull-to-refresh list of events that can be filtered by category, area, date and search
 * text, or switched to a short recommended list. initPresenter binds the views and listeners, and
 * initData fetches the category and area lists, builds the option popups and starts the first
 * refresh. Each filter change clears nextPage and calls loadEventList, which sends categoryId,
 * areaId, timeFilter, searchKeyword and nextPage to the event API and replaces or appends adapter
 * rows according to the page it gets back. sortMode routes refresh and load-more either to
 * loadEventList or to loadTopEvents, and font size changes arrive over EventBus between onCreate
 * and onDestroy.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quareto.sociax.t4.adapter.EventListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.popup.EventDatePopup;
import com.quareto.sociax.t4.android.popup.MenuPopup;
import com.quareto.sociax.t4.android.popup.OptionPopup;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.EventCiModel;
import com.quareto.sociax.t4.model.EventCityModel;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.t4.util.TextSizeManager;
import com.quareto.sociax.t4.util.textsize.EventListTextSizes;
import com.quareto.sociax.t4.util.textsize.TextSizeStub;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class EventFragment2 extends FragmentSociax implements View.OnClickListener {

    /**
     * Created in initPresenter and shared by the list click handler, both loaders and
     * updateFontSize, so anything that runs earlier must check it for null.
     */
    private EventListAdapter adapter;
    /**
     * Last page parsed by loadEventList; loadTopEvents reads its nowPage to choose between
     * appending and replacing, and the recommended sort option sets it to null so the first
     * recommended load replaces the rows.
     */
    private EventListModel eventListModel;
    private List<EventListModel.DataBean> events;
    private List<EventCiModel> categories;
    private List<EventCityModel> cities;
    private OptionPopup sortPopup;
    private OptionPopup cityPopup;
    private OptionPopup categoryPopup;
    private EventDatePopup timePopup;
    private MenuPopup morePopup;
    /**
     * Empty string means no category filter; the same holds for areaId, timeFilter and
     * searchKeyword, which are all passed to getEventList as they stand.
     */
    private String categoryId = "";
    private String areaId = "";
    private String timeFilter = "";
    private String searchKeyword = "";
    /**
     * Page sent to getEventList; empty asks for a fresh first page and also bypasses the last-page
     * check in loadEventList.
     */
    private String nextPage = "";
    /**
     * Page number of the last loaded page; load-more increments it before turning it into
     * nextPage, and a successful load overwrites it with the server's nowPage.
     */
    private int pageIndex;


    private TextView tvCategory;
    private TextView tvCity;
    private TextView tvSort;
    private TextView tvTime;
    private TextView tvCancel;
    private EmptyLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private RelativeLayout rlMsg;
    private ImageView ivMsg;
    private ImageView ivMore;
    private ImageView ivSearch;
    private TextView remindBadge;
    private EditText etSearch;
    private LinearLayout layoutSwitch;
    private LinearLayout layoutCategory;
    private LinearLayout layoutCity;
    private LinearLayout layoutSort;
    private LinearLayout layoutTime;
    private LinearLayout layoutTop;
    private LinearLayout layoutAllCategory;

    private ListView listView;
    private ModelNotification notification;
    private ArrayList<EventCiModel> categoryList;

    /**
     * Starts at 1 against loadedPage 0 so isLastPage is false until a response has set both from
     * the server's page counts.
     */
    private int totalPages = 1;
    private int loadedPage = 0;
    /**
     * True once the server's current page equals its page count, e.g. after page 3 of 3 has been
     * loaded.
     */
    public boolean isLastPage() {
        return totalPages == loadedPage;
    }

    /**
     * 1 means the latest list served by loadEventList, 2 the recommended list served by
     * loadTopEvents; only the sort popup changes it.
     */
    private int sortMode = 1;
    /**
     * Resets search text and paging only; categoryId, areaId and timeFilter keep their values, so
     * the next loadEventList still applies them.
     */
    public void resetFilters() {
        searchKeyword = "";
        nextPage = "";
        totalPages = 1;
        loadedPage = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must pair with the unregister in onDestroy so notifyChangeFont stops
        // receiving events after the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听字体大小改变
     */
    @Subscribe
    public void notifyChangeFont(TextSizeStub type) {
        updateFontSize();
    }

    /**
     * Stores the counts so initPresenter can apply them once the badge view has been bound.
     */
    public void setNotification(ModelNotification modelNotification) {
        notification = modelNotification;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFontSize();
    }

    /**
     * Shows the badge when the event comment count is positive and hides it at zero or below; the
     * null checks cover calls made before initPresenter has found the badge view.
     */
    public void applyNotification(ModelNotification modelNotification) {
        weibaCommentCount = modelNotification.getWeibaComment();

        if(modelNotification.getEvent_comment() > 0) {
            if(remindBadge != null) {
                remindBadge.setVisibility(View.VISIBLE);
            }
        } else {
            if(remindBadge != null) {
                remindBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initPresenter() {

        // Keeps the keyboard from opening automatically when the screen appears, even though the
        // search field is on it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        tvCategory = (TextView) findView(R.id.tv_event_category);
        tvCity = (TextView) findView(R.id.tv_event_city);
        tvSort = (TextView) findView(R.id.tv_event_sort);
        tvTime = (TextView) findView(R.id.tv_event_time);
        tvCancel = (TextView) findView(R.id.event_cancel_tv);
        remindBadge = (TextView) findView(R.id.bg_remind);
        emptyLayout = (EmptyLayout) findView(R.id.empty_layout);
        emptyLayout.setNoDataContent(getString(R.string.move_no_content));
        // The same error type is set again before each list request in loadEventList, and a result
        // count of zero switches it to type 3.
        emptyLayout.setErrorType(4);
        ivBack = (ImageView) findView(R.id.iv_back);
        ivMsg = (ImageView) findView(R.id.iv_event_msg);
        rlMsg = (RelativeLayout) findView(R.id.rl_event_msg);
        ivMore = (ImageView) findView(R.id.iv_event_more);
        ivSearch = (ImageView) findView(R.id.iv_event_search);
        layoutSwitch = (LinearLayout) findView(R.id.ll_event_switch);
        layoutCategory = (LinearLayout) findView(R.id.ll_event_category);
        layoutCity = (LinearLayout) findView(R.id.ll_event_city);
        layoutSort = (LinearLayout) findView(R.id.ll_event_sort);
        layoutTop = (LinearLayout) findView(R.id.ll_event_top);
        layoutTime = (LinearLayout) findView(R.id.ll_event_time);
        layoutAllCategory = (LinearLayout) findView(R.id.ll_event_all_category);
        etSearch = (EditText) findView(R.id.search_event_et);
        listView = (ListView) findView(R.id.pull_refresh_list);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
        // Converts a 1 dip divider to pixels so its thickness is the same across screen densities.
        listView.setDividerHeight(UnitSociax.dip2px(getActivity(), 1));

        rlMsg.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        layoutCity.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always restarts from an empty nextPage, then goes to whichever
                // loader matches the current sort mode.
                if (sortMode == 1) {
                    nextPage = "";
                    loadEventList();
                }
                else{
                    nextPage = "";
                    loadTopEvents();
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the latest list is paged; in recommended mode the load-more spinner is
                // stopped at once with no request.
                if (sortMode == 1) {
                    // For example, after page 2 pageIndex becomes 3 and nextPage "3";
                    // loadEventList then refuses the request if page 2 was already the server's
                    // last page.
                    pageIndex++;
                    nextPage = Integer.toString(pageIndex);
                    loadEventList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });

        adapter = new EventListAdapter(getActivity());
        listView.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search runs only for the keyboard's search action; it restarts from the first
                // page with the typed text as keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = textView.getText().toString();
                    nextPage = "";
                    loadEventList();
                    UnitSociax.hideSoftKeyboard(getActivity(), etSearch);
                }
                // Returns true for every action, so the editor's default handling never runs for
                // this field.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                // Adapter items are the event beans, and their eid is the key EventDetailActivity
                // receives.
                intent.putExtra("eid", ((EventListModel.DataBean) adapter.getItem(i)).getEid());
                startActivity(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field drops the keyword and reloads the unfiltered first page;
                // clearing it from the cancel handler also runs this branch, before that handler's
                // own reload.
                if (TextUtils.isEmpty(etSearch.getText())) {
                    searchKeyword = "";
                    nextPage = "";
                    loadEventList();
                } else {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        listenKeyboardLayout();

        TintManager.setTint(R.color.themeColor, ivSearch.getDrawable(), ivBack.getDrawable(), ivMore.getDrawable(), ivMsg.getDrawable());

        // Applies counts that arrived through setNotification before the views existed.
        if (notification != null) applyNotification(notification);
    }

    /**
     * 更新列表视图字体大小
     */
    private void updateFontSize() {
        if(adapter != null) {
            // Re-reads the current size for the event list style and pushes it to the adapter only
            // when it differs, so repeated resumes do not redraw unchanged text.
            float textSize = TextSizeManager.getInstance().setFontType(new EventListTextSizes()).getTextSize();
            if(textSize != adapter.getTextSize()) {
                adapter.setTextSize(textSize);
            }
        }
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initArguments() {

    }

    int weibaCommentCount;

    @Override
    public void initData() {
        // Categories and areas load asynchronously and independently; their popups exist only
        // after each response, which is why onClick checks those two popups for null.
        loadCategories();
        loadCities();

        // Triggers the refresh listener, which in the default sort mode 1 fetches the first page
        // of the latest list.
        refreshLayout.autoRefresh();

        List<String> sortList = new ArrayList<String>();
        sortList.add("最新活动");
        sortList.add("推荐活动");
        sortPopup = new OptionPopup(getActivity(), sortList, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setOnOptionListener(new OptionPopup.OptionListener() {
            @Override
            public void onOptionSelected(int position) {
                // Position 0 is the latest list; any other position is the recommended list.
                if (position == 0) {
                    // Clears paging before loading so the request asks for the first page instead
                    // of being blocked by isLastPage.
                    resetFilters();
                    loadEventList();
                    sortMode = 1;
                    tvSort.setText("最新");
                }
                else{
                    // The labels and the category and area filters return to their defaults. The
                    // old list's model is dropped, so the recommended events replace its rows.
                    tvCity.setText("全国");
                    tvCategory.setText("全部");
                    categoryId = "";
                    areaId = "";
                    eventListModel = null;
                    loadTopEvents();
                    sortMode = 2;
                    tvSort.setText("推荐");
                }
            }
        });

        timePopup = new EventDatePopup.EventDatePopupBuilder(getActivity())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setListener(new EventDatePopup.EventDateListener() {
                    @Override
                    public void onDateSelected(long date) {
                        // The chosen date is sent as its long value in text form, and the list
                        // restarts from the first page with the other filters unchanged.
                        timeFilter = Long.toString(date);
                        nextPage = "";
                        loadEventList();
                    }
                })
                .build();

        morePopup = new MenuPopup(getActivity(), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setOnMenuListener(new MenuPopup.MenuListener() {
            @Override
            public void onMenuClick(int id) {
                // Ids not listed here are ignored; 1002 to 1004 open the same activity, told apart
                // only by the eCase extra.
                switch (id) {
                    case 1001:
                        DebugLog.logError("CHUANGJIAN");
                        morePopup.hide();
                        // Opening the create screen depends on UnitSociax.canSendOrComment; when
                        // it returns false nothing is started.
                        if (UnitSociax.canSendOrComment(getActivity(), 6)) {
                            Intent intent = new Intent(getActivity(), EventCreateActivity.class);
                            // Passes the categories collected by loadCategories; this list is
                            // empty if that request has not succeeded yet.
                            intent.putExtra("category", categoryList);
                            startActivity(intent);
                        }
                        break;

                    case 1002:
                        DebugLog.logError("FAQI");
                        morePopup.hide();
                        Intent intentCreated = new Intent(getActivity(), EventCategoryActivity.class);
                        intentCreated.putExtra("eCase", 1002);
                        startActivity(intentCreated);
                        break;

                    case 1003:
                        DebugLog.logError("CANYU");
                        morePopup.hide();
                        Intent intentJoin = new Intent(getActivity(), EventCategoryActivity.class);
                        intentJoin.putExtra("eCase", 1003);
                        startActivity(intentJoin);
                        break;

                    case 1004:
                        DebugLog.logError("GUANZHU");
                        morePopup.hide();
                        Intent intentFocus = new Intent(getActivity(), EventCategoryActivity.class);
                        intentFocus.putExtra("eCase", 1004);
                        startActivity(intentFocus);
                        break;
                }

            }
        });

    }

    /**
     * Fetches recommended events as a plain JSON array and shows them in the same adapter, then
     * stops the refresh spinner on success or error.
     */
    private void loadTopEvents() {
        Quareto.getInstance().getEventApi().getTopEvent(5, new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object jsonStr) {
                String json = (String) jsonStr;
                Gson gson = new Gson();
                events = gson.fromJson(json, new TypeToken<List<EventListModel.DataBean>>() {
                }.getType());
                // Gson yields null for an empty or literal null body; an empty list keeps the
                // adapter calls from receiving null.
                if (events == null) events = new ArrayList<>();

                // Rows are appended only when a previous latest-list page beyond the first is
                // still held; after the sort switch sets eventListModel to null, the recommended
                // rows replace the list.
                if(eventListModel != null && eventListModel.getNowPage() > 1) {
                    adapter.addData(events);
                } else {
                    adapter.setData(events, searchKeyword);
                }

                nextPage = Integer.toString(pageIndex);
                refreshLayout.finishRefresh();

            }

            @Override
            public void onError(Object jsonStr) {
                DebugLog.logError("Event getTopEvent " + jsonStr);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadCategories() {
        // Recreated on each call and filled only in onNext, so it holds exactly the categories
        // from the latest successful response.
        categoryList = new ArrayList<EventCiModel>();
        Quareto.getInstance().getEventApi().getCateAll(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object jsonStr) {
                DebugLog.logError("Event getCateAll " + jsonStr);
                String json = (String) jsonStr;
                // Turns an empty body or the text null into an empty array so Gson yields an empty
                // list.
                if (TextUtils.isEmpty(json) || json.equals("null")) json = "[]";
                Gson gson = new Gson();
                categories = gson.fromJson(json, new TypeToken<List<EventCiModel>>() {
                }.getType());
                if (categories == null) categories = new ArrayList<>();
                final List<String> categoryNames = new ArrayList<String>();
                // The all entry sits at index 0, so popup position n maps to categories index n -
                // 1.
                categoryNames.add("全部");
                // Observable.from emits each parsed category through onNext and then calls
                // onCompleted, which builds the popup from the collected names.
                Observable.from(categories).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        categoryPopup = new OptionPopup(getActivity(), categoryNames, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        categoryPopup.setOnOptionListener(new OptionPopup.OptionListener() {
                            @Override
                            public void onOptionSelected(int position) {
                                if (position == 0) {
                                    categoryId = "";
                                    tvCategory.setText("全部");
                                } else {
                                    // For example, position 2 selects categories.get(1), the
                                    // second category from the server, and sends its cid as the
                                    // filter.
                                    categoryId = Integer.toString(categories.get(position-1).getCid());
                                    tvCategory.setText(categories.get(position-1).getName());
                                }
                                nextPage = "";
                                loadEventList();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        EventCiModel category = (EventCiModel) o;
                        categoryList.add(category);
                        categoryNames.add(category.getName());
                    }
                });
            }

            @Override
            public void onError(Object jsonStr) {
                DebugLog.logError("Event getCateAll " + jsonStr);
            }
        });
    }

    private void loadCities() {
        Quareto.getInstance().getEventApi().getAreaAll(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object jsonStr) {
                DebugLog.logError("Event getAreaAll " + jsonStr);
                String json = (String) jsonStr;
                Gson gson = new Gson();
                cities = gson.fromJson(json, new TypeToken<List<EventCityModel>>() {
                }.getType());
                final List<String> cityNames = new ArrayList<String>();
                // As with categories, the nationwide entry at index 0 shifts every server area by
                // one popup position.
                cityNames.add("全国");
                if (cities == null) cities = new ArrayList<>();
                Observable.from(cities).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        cityPopup = new OptionPopup(getActivity(), cityNames, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        cityPopup.setOnOptionListener(new OptionPopup.OptionListener() {
                            @Override
                            public void onOptionSelected(int position) {
                                if (position == 0) {
                                    areaId = "";
                                    tvCity.setText("全国");
                                } else {
                                    // Position n uses cities.get(n - 1); its area_id becomes the
                                    // filter and its title the label.
                                    areaId = Integer.toString(cities.get(position-1).getArea_id());
                                    tvCity.setText(cities.get(position-1).getTitle());
                                }
                                nextPage = "";
                                loadEventList();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        EventCityModel city = (EventCityModel) o;
                        cityNames.add(city.getTitle());
                    }
                });
            }

            @Override
            public void onError(Object jsonStr) {
                DebugLog.logError("Event getAreaAll " + jsonStr);
            }
        });
    }

    private void loadEventList() {

        // Blocks only page requests past the last page; an empty nextPage, used by refreshes and
        // filter changes, always reaches the API.
        if (isLastPage() && !nextPage.equals("")) {
            ToastUtil.showToast(getString(R.string.no_more_data));
            // Both spinners are stopped from the list's message queue rather than inline, because
            // this branch can run directly from a load-more or refresh listener.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            emptyLayout.setErrorType(4);
            Quareto.getInstance().getEventApi().getEventList(categoryId, areaId, timeFilter, searchKeyword, nextPage, new ApiCallbacks.ApiCallback() {
                @Override
                public void onSuccess(Object jsonStr) {

                    // Both spinners are stopped on every response, since this loader serves both
                    // pull-to-refresh and load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    DebugLog.logError("getList" + jsonStr.toString());

                    String json = (String) jsonStr;

                    // Reads the top-level count field as an Integer; if the body is not JSON or
                    // lacks count, the JSONException leaves size at 0 and the empty-result branch
                    // runs.
                    int size = 0;
                    try {
                        size = (Integer) new JSONObject(json).get("count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A zero count clears all rows and shows the empty layout, even when the
                    // request was for a later page.
                    if (size == 0) {
                        adapter.clearData();
                        emptyLayout.setErrorType(3);
                        ToastUtil.showToast("暂无相关数据");
                    } else {
                        Gson gson = new Gson();
                        eventListModel = gson.fromJson(json, EventListModel.class);
                        if (eventListModel == null) eventListModel = new EventListModel();

                        DebugLog.logError("getCount " + " "
                                + eventListModel.getCount() + " "
                                + " getTotalRows "
                                + eventListModel.getTotalRows() + " "
                                + " getTotalPages "
                                + eventListModel.getTotalPages() + " "
                                + " getNowPage "
                                + eventListModel.getNowPage());

                        // Page 1 replaces the rows and carries the keyword to the adapter; any
                        // later page is appended to what is shown.
                        if(eventListModel.getNowPage() > 1) {
                            adapter.addData(eventListModel.getData());
                        } else {
                            adapter.setData(eventListModel.getData(), searchKeyword);
                        }

                        // Stores the server's page counts so load-more continues from the real
                        // page and isLastPage can detect the end, e.g. nowPage 2 and totalPages 5
                        // let three more pages load.
                        pageIndex = eventListModel.getNowPage();
                        nextPage = Integer.toString(pageIndex);
                        loadedPage = eventListModel.getNowPage();
                        totalPages = eventListModel.getTotalPages();
                    }
                }

                @Override
                public void onError(Object jsonStr) {

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    // Paging state is left unchanged on failure, so the next load-more asks for
                    // the same page again.
                    ToastUtil.showToastRes(R.string.net_fail);

                    DebugLog.logError("getList" + jsonStr.toString());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_event_msg:
                startActivity(new Intent(getActivity(), EventCommentActivity.class));
                break;

            case R.id.iv_event_more:
                // Opens the menu below the more icon; the other popups below anchor on the
                // all-category row.
                morePopup.show(ivMore, 0, 0, Gravity.BOTTOM);
                break;

            case R.id.iv_event_search:
                // Hides the filter bar while searching; the cancel handler shows it again.
                layoutSwitch.setVisibility(View.GONE);
                break;

            case R.id.event_cancel_tv:
                UnitSociax.hideSoftKeyboard(getActivity(), etSearch);
                etSearch.setText("");
                layoutSwitch.setVisibility(View.VISIBLE);
                // Cancel clears the keyword and paging before reloading, but keeps the category,
                // area and time filters.
                resetFilters();
                loadEventList();
                break;

            case R.id.ll_event_category:
                // 分类数据加载完成前弹窗尚未创建
                if (categoryPopup != null) {
                    categoryPopup.show(layoutAllCategory, 0, 0, Gravity.BOTTOM);
                }
                break;

            case R.id.ll_event_city:
                // 地区数据加载完成前弹窗尚未创建
                if (cityPopup != null) {
                    cityPopup.show(layoutAllCategory, 0, 0, Gravity.BOTTOM);
                }
                break;

            case R.id.ll_event_sort:
                // sortPopup and timePopup are built in initData, so this handler relies on
                // initData having run before any tap.
                sortPopup.show(layoutAllCategory, 0, 0, Gravity.BOTTOM);
                break;

            case R.id.ll_event_time:
                timePopup.show(layoutAllCategory, 0, 0, Gravity.BOTTOM);
                break;

            default:
                break;
        }

    }

    /**
     * Watches layout changes of the root view to estimate the soft keyboard height from the
     * visible window frame.
     */
    private void listenKeyboardLayout() {
        findView(R.id.ll_parent).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                EventFragment2.this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = UnitSociax.getWindowHeight(EventFragment2.this.getActivity());
                //此处就是用来获取键盘高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                // The keyboard counts as open when it covers more than a third of the screen, e.g.
                // a 1920 px screen with 1100 px visible gives 820 > 640.
                boolean isOpen = keyboardHeight > screenHeight / 3;

                if(isOpen){
                }else if(TextUtils.isEmpty(etSearch.getText())) {
                }

            }
        });
    }
}
