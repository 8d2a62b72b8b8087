/*
 * Drives a member screen built from the presenter's data. initView binds the views, fills three
 * RecyclerViews with adapters taken from HzztMinePresenter and wires the click handlers. The
 * presenter answers through the IHzztMineView callbacks personalHeaderConfig, mineItemSuccess,
 * taskNumSuccess and onError. Three requests (member info, category list, task level) run on first
 * visibility, on pull-to-refresh and in onClick, while resume and EventBus string events refresh
 * only some of them. The header callback caches its data for the two header buttons, and each
 * click is reported to the presenter before its action runs through a shared, lazily created
 * CommonOperateUtil.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.TaskNumInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YwAdMineFragment extends HzztBaseFragment implements IHzztMineView {

    private ImageView mIvAvatar,mIvMemberLevel,mIvJoinQQGroup,mIvRecRedPaper;
    private TextView mTvName,mTvId,mTvGotoSign,mTvRewardMoney,  mTvGetCash, mTvRewardGold, mTvChangeGold;
    private SwipeRefreshLayout mRefreshLayout;
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;
    private RecyclerView mMiddleRecyclerView,mBottomRecyclerView,mTaskNumRecyclerView;
    private RVAdapter mYwsjMiddleAdapter,mYwsjBottomAdapter,mTaskNumAdapter;
    private HzztMinePresenter mMinePresenter;
    /**
     * True only between a swipe and the next mineItemSuccess or onError, so those callbacks know
     * to stop the swipe spinner instead of the loading view.
     */
    private boolean mIsPullRefresh;
    private LinearLayout mLlFinishTaskNum;
    /**
     * Created on the first click that needs it and then shared by all click handlers.
     */
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Latest header data, null until personalHeaderConfig first receives a non-null value; the two
     * header buttons ignore clicks until then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    /**
     * In-memory copy of the daily click counter for mIvRecRedPaper, read once per initView and
     * incremented before each save.
     */
    private int mShareInt;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yw_ad_mine_fragment;
    }

    @Override
    protected void initView() {
        // Registration is paired with the unregister in onDestroyView, so each created view
        // subscribes once.
        EventBus.getDefault().register(this);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvGotoSign = findViewById(R.id.tv_go_to_sign);
        mTvRewardMoney = findViewById(R.id.tv_reward_money);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mTvRewardGold = findViewById(R.id.tv_reward_gold);
        mTvChangeGold = findViewById(R.id.tv_change_gold);
        mIvJoinQQGroup = findViewById(R.id.iv_join_qq_group);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        //判断时间
        if(!DateUtil.isCurrentDay("time_insert_ad")){
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count",0);
        }
         mShareInt = SpUtil.getShareInt(mContext,"hzzt_task_sdk","time_insert_count");
        // The entry shows while the counter is 0, 1 or 2, which allows three clicks a day; after a
        // click that stores 3, the next initView hides it.
        if(isValidContextForGlide(mContext) && mShareInt<=2){
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper).into(mIvRecRedPaper);
        }else{
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        // The cast requires the fragment to be hosted by an Activity, otherwise it throws
        // ClassCastException; the same holds for the other Activity casts here.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext,mFlAdContainer,"banner01","time_banner_01");

        // The presenter must exist before the init*RecyclerView calls, because they take their
        // adapters from it.
        mMinePresenter =  new HzztMinePresenter(this,mContext);
        initMiddleRecyclerView();
        initBottomRecyclerView();
        intTaskLevelRecyclerView();
        // Must run after the adapters are created, since it sets item listeners on
        // mYwsjMiddleAdapter and mYwsjBottomAdapter.
        initListener();
    }

    private void intTaskLevelRecyclerView(){
        mTaskNumAdapter  = mMinePresenter.getTaskNumAdapter();
        // Two columns per row for the task count items.
        GridLayoutManager manager  = new GridLayoutManager(mContext,2);
        mTaskNumRecyclerView.setLayoutManager(manager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter); }
    private void initBottomRecyclerView(){
        mYwsjBottomAdapter = mMinePresenter.getAdBottomAdapter();
        LinearLayoutManager manager  = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setAdapter(mYwsjBottomAdapter);
    }
    private void initMiddleRecyclerView(){
        mYwsjMiddleAdapter = mMinePresenter.getYwsjMiddleAdapter(R.layout.layout_mine_ywsj_common_item);
        // Five entries per row for the middle grid.
        GridLayoutManager manager  = new GridLayoutManager(mContext,5);
        mMiddleRecyclerView.setLayoutManager(manager);
        mMiddleRecyclerView.setAdapter(mYwsjMiddleAdapter);
    }
    private void initListener(){
		mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    //累计当天点击次数，超过2次后不再显示入口
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count",++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
				mIvRecRedPaper.setVisibility(View.GONE);
			}
		});
        // A swipe refetches all three requests and marks the spinner as owned by the pull, so
        // mineItemSuccess does not call hideLoading.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHzztMineHeaderInfo == null){
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                // Only the first bean whose title equals the literal is used; later duplicates are
                // never reached, and no match leaves the click doing nothing.
                if(btnList != null && btnList.size() > 0){
                    for(int i=0;i<btnList.size();i++){
                        HzztMineHeaderInfo.BtnListBean bean = btnList.get(i);
                        if(TextUtils.equals("提现",bean.getTitle())){
                            // The click is reported before the action runs, so the behaviour
                            // upload happens even if handleOperate leaves the screen.
                            mMinePresenter.upLoadBehavior(bean.getPosition(),bean.getPositionTitle(),bean.getConditionKey());
                            mCommonOperateUtil.handleOperate(bean.getType(), bean.getOperater());
                            return;
                        }
                    }
                }
            }
        });

        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHzztMineHeaderInfo == null){
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                // Same lookup as the cash button, matching a different title literal.
                if(btnList != null && btnList.size() > 0){
                    for(int i=0;i<btnList.size();i++){
                        HzztMineHeaderInfo.BtnListBean bean = btnList.get(i);
                        if(TextUtils.equals("兑换",bean.getTitle())){
                            mMinePresenter.upLoadBehavior(bean.getPosition(),bean.getPositionTitle(),bean.getConditionKey());
                            mCommonOperateUtil.handleOperate(bean.getType(), bean.getOperater());
                            return;
                        }
                    }
                }
            }
        });

        mYwsjMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast relies on the adapter holding CenterListBean items, as filled from
                // getCenterList in mineItemSuccess.
                MineCategoryInfo.CenterListBean common = (MineCategoryInfo.CenterListBean) data;
                mMinePresenter.upLoadBehavior(common.getPosition(),common.getPositionTitle(),common.getConditionKey());
                mCommonOperateUtil.handleOperate(common.getType(), common.getOperater());
            }
        });

        mYwsjBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) data;
                // Reported before the branch, so wechat clicks are also uploaded.
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(),bottemListBean.getPositionTitle(),bottemListBean.getConditionKey());
                // An operater of "wechat" goes to the presenter's bindWechat and skips
                // CommonOperateUtil completely.
                if (TextUtils.equals(bottemListBean.getOperater(), "wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bottemListBean.getType(), bottemListBean.getOperater());
            }
        });

        // The builder chain sets page, position and title on the listener before it is attached;
        // the click itself just passes the helper's QQ key to the presenter.
        mIvJoinQQGroup.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                String qqKey = HzztSdkHelper.getInstance().getQQKey();
                mMinePresenter.jumpToJoinQQGroup(qqKey);
            }
        }.setPageUrl("mine").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first showing fetches everything behind the loading view; later resumes refresh only
        // member info and task level, not the category list.
        showLoading();
        showBanner();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        //个人中心上半部tab
        mMinePresenter.memberInfo();
        //我的任务等级
        mMinePresenter.memberTaskLevel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        // Events that are not Strings are ignored; each string matches at most one branch, and any
        // other string does nothing.
        if(event instanceof String){
            String contentStr = (String) event;
            if(TextUtils.equals("update_mine_config",contentStr)){
                //个人中心配置信息
                mMinePresenter.categoryList();
            }
            // Either gold or home updates refresh only the member info header.
            if(TextUtils.equals("update_gold_data",contentStr) || TextUtils.equals("update_home_data",contentStr)){
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reloads all three requests behind the loading view, unlike the swipe path, which leaves
        // mIsPullRefresh false.
        showLoading();
        getDataFromNet();
    }
    private void getDataFromNet(){
        // 金币
        mMinePresenter.memberInfo();
        //个人中心配置信息
        mMinePresenter.categoryList();
        //我的任务等级
        mMinePresenter.memberTaskLevel();
    }
    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null header is ignored and leaves any earlier cached info and displayed text
        // unchanged.
        if(hzztMineHeaderInfo == null){
            return;
        }
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID："+hzztMineHeaderInfo.getMemberId());
        mTvRewardMoney.setText(hzztMineHeaderInfo.getAmount());
        mTvRewardGold.setText(hzztMineHeaderInfo.getGold());
        // Any value other than "1" or "2", including null, hides the level badge.
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        //会员等级 1-vip,2-svip
        if(TextUtils.equals(memberLevel,"1")){
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        }else if(TextUtils.equals(memberLevel,"2")){
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        }else{
            mIvMemberLevel.setVisibility(View.GONE);
        }
        // Both images are loaded only when the context passes isValidContextForGlide, so the QQ
        // icon appears only after header data arrives.
        if (isValidContextForGlide(mContext)) {
            // The avatar is cropped to a circle and falls back to ic_avatar when loading fails.
            RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar()).apply(options).into(mIvAvatar);
            Glide.with(mContext).load(R.drawable.ic_join_qq_ywsj_group).into(mIvJoinQQGroup);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        hideErrorView();
        // The indicators are cleared before the null check, so even an empty response stops the
        // spinner or loading view.
        if(mIsPullRefresh){
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }else{
            hideLoading();
        }
        if(mineCategoryInfo == null){
            return;
        }
        // Both lists are replaced, not appended, so each response fully redraws them.
        mYwsjBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mYwsjMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());

        List<MineCategoryInfo.TopListBean> topList = mineCategoryInfo.getTopList();
        // Only the first top entry is shown, joined with a full-width colon; e.g. title "Sign" and
        // description "Day 3" give "Sign：Day 3".
        if(topList != null && !topList.isEmpty()){
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvGotoSign.setText(topListBean.getTitle()+"："+topListBean.getDescription());
        }


    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null response hides the whole task count section.
        if(taskNumInfo == null){
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        String isShowFinishTaskCount = taskNumInfo.getIsShowFinishTaskCount();
        // Only the exact string "1" shows the section; "0", null or any other value hides it, and
        // the old list stays in the adapter.
        if(TextUtils.equals(isShowFinishTaskCount,"1")){
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(taskNumInfo.getList());
        }else{
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    /**
     * Called on first visibility and on every resume, so the banner is requested again each time
     * the fragment returns.
     */
    private void showBanner() {
        mHzztBannerUtil.showBanner(120 , 0);
    }

    @Override
    public void onError(String str) {
        super.onError(str);
        showMessage(str);
        // Only the swipe spinner is stopped here; the loading view on other paths is left to the
        // base onError.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the banner and drops the EventBus subscription together with the view, matching
        // the setup in initView.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
