/*
 * Displays one list of welfare reward entries, and the "welfareKey" intent extra chooses its
 * layout and adapter. The key is matched by three chains: two in onCreate, which pick the layout
 * and the adapter to attach, and one in getWelfareSuccess, which picks the adapter that gets the
 * data. The three chains must therefore keep the same keys in step. An absent or unknown key falls
 * back to the "welfare_red" layout and mListAdapter in all three. WelfareRedPresenter, built with
 * this activity as its view, supplies the adapters and fetches the details. Its error and success
 * callbacks hide the loading indicator that initData showed.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.task.sdk.IView.IWelfareRedView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.WelfareRedBean;
import com.ixneria.task.sdk.presenter.WelfareRedPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.XyRewardAdapter;

public class WelfareRedPaperActivity extends HzztBaseActivity implements IWelfareRedView {
    private RecyclerView mRecyclerView;

    /**
     * All eight adapters are fetched from the presenter, but only the one that matches mWelfareKey
     * is attached to mRecyclerView and filled.
     */
    private RVAdapter mListAdapter;
    private RVAdapter mJhListAdapter;
    private RVAdapter mFsListAdapter;
    private XyRewardAdapter mXyListAdapter;
    private XyRewardAdapter mMonstersListAdapter;
    private XyRewardAdapter mImmortalListAdapter;
    private RVAdapter mOfficialListAdapter;
    private RVAdapter mBeautyListAdapter;

    private WelfareRedPresenter mWelfareRedPresenter;
    private ImageView mIvBack;
    private ImageView mIvMake;
    /**
     * Read once in onCreate and never changed. TextUtils.equals treats null as unequal to every
     * key, so a missing extra falls into the else branches.
     */
    private String mWelfareKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWelfareKey = getIntent().getStringExtra("welfareKey");
        // Whichever layout is picked must contain the iv_back, iv_make and recycle_view ids looked
        // up below. Otherwise findViewById returns null for that field.
        if(TextUtils.equals(mWelfareKey,"welfare_red")){
            setContentView(R.layout.activity_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"welfare_swordsman")){
            setContentView(R.layout.activity_welfare_red_paper2);
        }else if(TextUtils.equals(mWelfareKey,"welfare_god")){
            setContentView(R.layout.activity_fs_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"welfare_journey")){
            setContentView(R.layout.activity_xy_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"welfare_monster")){
            setContentView(R.layout.activity_monsters_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"immortal")){
            setContentView(R.layout.activity_immortal_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"welfare_official")){
            setContentView(R.layout.activity_official_welfare_red_paper);
        }else if(TextUtils.equals(mWelfareKey,"welfare_beauty")){
            setContentView(R.layout.activity_beauty_welfare_red_paper);
        }else{
            setContentView(R.layout.activity_welfare_red_paper);
        }
        setStatusBar();
        mIvBack = findViewById(R.id.iv_back);
        mIvMake = findViewById(R.id.iv_make);
        mRecyclerView = findViewById(R.id.recycle_view);
        // Created after the views are found, so the adapters it hands out can be attached at once.
        mWelfareRedPresenter = new WelfareRedPresenter(WelfareRedPaperActivity.this,this);
        mListAdapter = mWelfareRedPresenter.getListAdapter();
        mJhListAdapter = mWelfareRedPresenter.getJhListAdapter();
        mFsListAdapter = mWelfareRedPresenter.getFsListAdapter();
        mXyListAdapter = mWelfareRedPresenter.getXYListAdapter();
        mMonstersListAdapter = mWelfareRedPresenter.getMonstersListAdapter();
        mImmortalListAdapter = mWelfareRedPresenter.getImmortalListAdapter();
        mOfficialListAdapter = mWelfareRedPresenter.getOfficialListAdapter();
        mBeautyListAdapter = mWelfareRedPresenter.getBeautyListAdapter();
        // A LinearLayoutManager built this way is vertical, so the entries show as a single
        // column.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        if(TextUtils.equals(mWelfareKey,"welfare_red")){
            mRecyclerView.setAdapter(mListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_swordsman")){
            mRecyclerView.setAdapter(mJhListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_god")) {
            mRecyclerView.setAdapter(mFsListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_journey")) {
            mRecyclerView.setAdapter(mXyListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_monster")) {
            mRecyclerView.setAdapter(mMonstersListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"immortal")) {
            mRecyclerView.setAdapter(mImmortalListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_official")) {
            mRecyclerView.setAdapter(mOfficialListAdapter);
        }else if(TextUtils.equals(mWelfareKey,"welfare_beauty")) {
            mRecyclerView.setAdapter(mBeautyListAdapter);
        }else{
            mRecyclerView.setAdapter(mListAdapter);
        }
        // onResume always follows onCreate and calls initData too. So a fresh launch sends the
        // details request twice.
        initData();
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again every time the screen returns to the foreground, so the list reflects
        // changes made elsewhere.
        initData();
    }

    private void initData(){
        // The loading indicator shown here is hidden by onError, onRequestError or
        // getWelfareSuccess, whichever the presenter calls.
        showLoading();
        mWelfareRedPresenter.newBenefitsRewardDetail();
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void getWelfareSuccess(WelfareRedBean welfareRedBean) {
        hideLoading();
        // A null bean only hides the loading indicator and leaves the current list as it was.
        if(welfareRedBean==null){
            return;
        }
        // This chain must mirror the one in onCreate, so the data reaches the adapter that is
        // actually attached to mRecyclerView.
        if(TextUtils.equals(mWelfareKey,"welfare_red")){
            mListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_swordsman")){
            mJhListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_god")){
            mFsListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_journey")){
            mXyListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_monster")){
            mMonstersListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"immortal")){
            mImmortalListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_official")){
            mOfficialListAdapter.replaceAll(welfareRedBean.getList());
        }else if(TextUtils.equals(mWelfareKey,"welfare_beauty")){
            mBeautyListAdapter.replaceAll(welfareRedBean.getList());
        }else{
            mListAdapter.replaceAll(welfareRedBean.getList());
        }
    }

    @Override
    public void incentiveRewardSuccess() {
        // Requests the details again after an incentive reward succeeds, which also shows the
        // loading indicator again.
        initData();
    }
}
