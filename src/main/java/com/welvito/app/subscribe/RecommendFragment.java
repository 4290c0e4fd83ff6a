/*
 * Shows a paged list of recommended entries in a pull-to-refresh list and opens an entry's details
 * on tap. loadData sends a RequestTask for the current page. Its callbacks route to handleResult
 * or to the error handlers, which adjust page and items and post codes to the FragmentHandler;
 * that handler then rebuilds the adapter or ends the refresh animation. Pulling down reloads page
 * 1 and replaces items, pulling up requests the next page and appends, and loadingMore tells the
 * handlers which of the two is in flight.
 */
package com.welvito.app.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;
import com.welvito.app.activity.ProjectDetailsActivity;
import com.welvito.app.adapter.RecommendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendFragment extends Fragment implements ResultCallback {
    private RecommendAdapter adapter;
    /**
     * Limits the visibility-triggered refresh in setUserVisibleHint to at most one run.
     */
    private boolean loaded = false;
    /**
     * One-based page last requested; totalPages is the page count taken from the most recent
     * result.
     */
    public int page = 1;
    public int totalPages;
    /**
     * True while a pull-up request is in flight; it decides whether a result replaces or extends
     * items and whether a failure rolls page back.
     */
    private boolean loadingMore;
    private String pendingUrl;
    public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    Activity activity;
    PullToRefreshListView listView;
    private PullToRefreshScrollView scrollView;
    private ViewGroup rootView;
    /**
     * These codes must match the cases in FragmentHandler, which also handles 258, 259 and 260 as
     * literal values.
     */
    protected static final int MSG_RELOAD = 7;
    protected static final int MSG_REFRESH_DONE = 4;
    protected static final int MSG_NO_MORE = 0;
    public Handler handler = new FragmentHandler(this);

    protected static final int MSG_UPDATE_LIST = 1;

    private RequestTask dataTask;

    @Override
    public void onSuccess(Object result) {
        handleResult((ResultData) result);
    }

    @Override
    public void onUpdate(Object currentProgress) {
        // The argument is cast to ResultData and handled like a refresh error, which only rolls
        // back page and ends the refresh.
        handleRefreshError((ResultData) currentProgress);
    }

    @Override
    public void onFailure(Object error) {
        handleLoadError((ResultData) error);
    }

    @Override
    public void onAttach(Activity activity) {
        // activity is stored before the superclass call. It is cleared to null in onDetach(), and
        // the list-update message checks for null.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            rootView.removeAllViewsInLayout();
        }

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_layout_main, container,
                false);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is false until the view is attached, so an early hint neither refreshes nor
        // sets loaded, and a later visible hint can still do both.
        if (isVisible()
                && isVisibleToUser && !loaded) {
            startRefresh();
            loaded = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void startRefresh() {
        listView.setRefreshing(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first, since bindListeners and the later adapter work use listView;
        // loadData then fetches the current page whatever the visibility.
        findViews();
        bindListeners();
        loadData();
    }

    /**
     * 刷新适配器
     */
    protected void refreshAdapter() {
        // The first call builds the adapter around items and the handler. Later calls pass items
        // again because handleResult may have replaced it with a new list.
        if (adapter == null) {
            adapter = new RecommendAdapter(
                    activity, items, false, handler);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Each call builds a new task with key=value parameters; page 3 is sent as "page=3", and
        // the time value changes on every call.
        dataTask = new RequestTask(activity, false, 0);
        dataTask.setCallback(this);
        dataTask.executeOnExecutor(
                AppConfig.executor,
                new String[]{"api=phoneSearchService_indexrecommend",
                        "page=" + String.valueOf(page),
                        "token=" + ApiUrls.getToken(activity),
                        "time=" + System.currentTimeMillis(), "version=1"});
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnRefreshListener(new RefreshListener());
    }

    private void findViews() {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_refresh_listview);
        scrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.pull_refresh_scroll);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新、上拉加载监听
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(
                    activity.getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    activity.getResources().getString(R.string.recently_update) + label);
            // Resetting page and loadingMore makes handleResult replace items with page 1 instead
            // of appending.
            page = 1;
            loadingMore = false;
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // With totalPages 3, a pull at page 3 shows the no-more toast after 500 ms without a
            // request, while a pull at page 2 moves to 3 and loads. With totalPages still 0, the
            // comparison fails and page 2 is requested.
            if (page == totalPages) {
                handler.sendEmptyMessageDelayed(MSG_NO_MORE, 500);
            } else {
                loadingMore = true;
                page++;
                loadData();
            }
        }
    }

    /**
     * 项目单击监听
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(activity,
                    ProjectDetailsActivity.class);
            // position is shifted by one, so list position 1 opens items index 0; the entry's "id"
            // must be present or toString throws.
            intent.putExtra("id",
                    items.get(position - 1).get("id")
                            .toString());
            startActivity(intent);
        }

    }

    /**
     * 处理服务结果
     */
    public void handleResult(ResultData data) {
        // totalPages is read from getMaxPage. A value of 0 only stops the refresh indicator and
        // leaves items unchanged.
        totalPages = Integer.valueOf(data.getMaxPage().length() > 0 ? data.getMaxPage() : "0");
        // For example, maxPage "5" with loadingMore false replaces items and updates at once; with
        // loadingMore true the new records are appended and the update is posted 500 ms later.
        if (totalPages != 0) {
            if (!loadingMore) {
                items = data.getRecords();
                handler.sendEmptyMessage(MSG_UPDATE_LIST);
            } else {
                items.addAll(data.getRecords());
                handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, 500);
            }
        } else {
            handler.sendEmptyMessage(MSG_REFRESH_DONE);
        }
    }

    /**
     * 处理加载失败
     */
    public void handleLoadError(ResultData data) {
        // Undoes the page increment of a failed pull-up so the next pull asks for the same page
        // again; page never drops below 1, so a failure at page 3 returns to 2.
        if (loadingMore) {
            if (page > 1) {
                page--;
            }
        }
        if (loadingMore) {
            // For a pull-up, the no-more message both shows a toast and completes the refresh.
            handler.sendEmptyMessageDelayed(MSG_NO_MORE, 500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_DONE, 20);
        }
    }

    /**
     * 处理刷新错误
     */
    public void handleRefreshError(ResultData data) {

        if (loadingMore) {
            if (page > 1) {
                page--;
            }
        }
        // Unlike handleLoadError, this always ends the refresh quietly after 20 ms, with no toast.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_DONE, 20);
    }

    @Override
    public void onNoNetwork() {
        // This is the same rollback as in the error handlers; without it the next pull-up would
        // skip the page that never loaded.
        if (loadingMore) {
            if (page > 1) {
                page--;
            }
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_DONE, 20);
    }
}
