/*
 * Sends a trimmed keyword to the searchTask service and lets TaskRowAdapter merge the answers into
 * one list. startSearch fixes the keyword and asks for page 1. Load-more asks for
 * mAdapter.nextPage() with that same keyword, so edits in the field take effect only on a new
 * search. Pull-to-refresh is off, and the empty label follows the adapter's row count after every
 * successful answer. Tapping a row opens its detail through CommonOperateUtil, passing the row's
 * task type, sense code and task id.
 */
package com.ixneria.task.sdk.ui.activities.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.TaskRowAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Task search: the fast tasks and games whose name holds the keyword, page by page (scrolling to
 * the end adds the next); a result opens its detail.
 */
public class HzztSearchActivity extends HzztBaseActivity {
    private EditText mEtKeyword;
    private HzztRecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private TaskRowAdapter mAdapter;
    /**
     * Set only by startSearch and null until the first search; later pages reuse it even if the
     * field has been edited since.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_search);
        ((HzztToolBar) findViewById(R.id.search_title)).setTitle("搜索任务");
        mEtKeyword = findViewById(R.id.search_keyword);
        mRecyclerView = findViewById(R.id.search_list);
        mTvEmpty = findViewById(R.id.search_empty);
        mAdapter = new TaskRowAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // With refresh disabled, only load-more asks for pages, which is why onRefresh is left
        // empty.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // nextPage is one past the last page shown, so after pages 1 and 2 it asks for 3.
                // A failed or rejected page leaves it unchanged, so scrolling again asks for the
                // same page.
                search(mAdapter.nextPage());
            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                GameAndTaskBean.ListBean task = mAdapter.getData(position);
                new CommonOperateUtil(HzztSearchActivity.this)
                        .startGameOrTaskDetail(task.getTaskType(), task.getSenseCode(), task.getTaskId());
            }
        });
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for any other
                // action lets the field handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty keyword is still sent. Only a new search shows the loading view, although every
     * answer calls hideLoading.
     */
    private void startSearch() {
        mKeyword = mEtKeyword.getText().toString().trim();
        showLoading();
        search(1);
    }

    /**
     * Asks for one page of results, which the adapter shows.
     */
    private void search(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", mKeyword);
        // page is final so the callbacks can tell showPage which page this answer is for: page 1
        // replaces the rows, and a later page is added after them.
        params.put("page", page);
        HzztHttpClient.getInstance().getService(EarnMoneyService.class).searchTask(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        // False comes only for codes other than 0 and 100005, and then the
                        // server's message is shown. An empty later page instead turns the footer
                        // to "no more".
                        if (!mAdapter.showPage(page, resultBean, mRecyclerView)) {
                            showMessage(resultBean.getMsg());
                        }
                        // This runs after each successful answer. A first page with code 100005
                        // clears the rows and shows the empty label, while an empty later page
                        // keeps the earlier rows visible.
                        mTvEmpty.setVisibility(mAdapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        // Ends the footer's loading state so a further scroll can ask for the page
                        // again.
                        mRecyclerView.loadMoreComplete();
                        showMessage(message);
                    }
                });
    }
}
