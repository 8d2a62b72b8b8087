/*
 * Runs the daily sign-in screen: the fragment is the view for HzztSignPresenter, which supplies
 * the three list adapters and makes the requests, while the fragment binds layouts, listeners and
 * dialogs and shows the presenter's callbacks. A load starts on first visibility, resume,
 * pull-to-refresh or onClick, and ends in signActivityInfo, onError or onRequestError, which fill
 * the header, marquee and lists or stop the refresh spinner. Sign attempts come back through
 * signApplySuccess, canNotSign, signWithOutWechat or the two not-finished callbacks; the last two
 * store a condition type that the tips dialog's button reads later. The marquee flips only while
 * the fragment is shown and its strip is on screen.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.sign.HzztSignPresenter;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztSignTipsDialog;
import com.ixneria.task.sdk.ui.widgets.TodayExtractSignDialog;
import com.ixneria.task.sdk.ui.widgets.TodaySignDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SimpleMF;
import com.ixneria.task.sdk.utils.OnItemClickListener;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.List;

public class HzztSignFragment extends HzztBaseFragment implements IHzztSignView {

  private RecyclerView mExtractRecyclerView;
  private HzztSignPresenter mPresenter;
  private RVAdapter mSignExtractAdapter;
  private TextView mTvAlreadyGetMoney;
  private TextView mTvAlreadySign;
  private TextView mTvNextSign;
  private TextView mTvSignValue;
  private TextView mTvNextSignValue;
  private TextView mTvSignStatus;
  private RecyclerView mSignTaskRecyclerView;
  private RecyclerView mRedPaperRecyclerView;
  private RVAdapter mSignTaskAdapter;
  private RVAdapter mRedPaperAdapter;
  private SimpleMF<String> mMarqueeFactory;
  private LinearLayout mLlAlreadySign;
  private LinearLayout mLlMarquee;
  private HzztRewardVideoUtil mHzztRewardVideoUtil;
  private TodaySignDialog mTodaySignDialog;
  private TodayExtractSignDialog mExtractSignDialog;
  private TextView mTvSignDetail;
  /**
   * Detail page URL from the last successful load; stays null until then, so the detail link does
   * nothing before data arrives.
   */
  private String mSignDetailUrl;
  /**
   * Created only in onFragmentFirstVisible, so listeners must null-check it for clicks that arrive
   * earlier.
   */
  private RecPopupDialogUtil mRecPopupDialogUtil;
  private HzztSignInfo.SignTaskListBean mSignVideoTask;
  private NestedScrollView mScrollView;
  private SwipeRefreshLayout mRefreshLayout;
  private HzztSignInfo.SignTaskListBean mSignTask;
  /**
   * True only between a swipe and the next load result, which then stops the spinner and skips the
   * signApply("-1") call made on ordinary loads.
   */
  private boolean mIsPullToRefresh;
  private HzztSignTipsDialog mSignTipsDialog;
  /**
   * Written by signNotFinishVideo (1) and signNotFinishTask (2), then read by the tips dialog's
   * action button to pick a reward video or the bottom popup.
   */
  private int mSignConditionType;
  private ImageView mIvBack;
  /**
   * From the "isShow" argument; false when no arguments are passed, which hides the back button.
   */
  private boolean mIsShow;
  /**
   * Header entries from the last load: two entries mean today is still claimable, three or more
   * add an already-signed entry in front.
   */
  private List<HzztSignInfo.SignListBean> mSignList;
  private HzztBannerUtil mHzztBannerUtil;
  private FrameLayout mFlAdContainer;
  private TextView mTvRedPaperDesc;
  private MarqueeView mMarqueeView;

  @Override protected int getLayoutId() {
    return R.layout.layout_sign_fragment;
  }

  @Override protected void initData() {

  }

  /**
   * Must run before any presenter callback: it creates the presenter, dialogs and banner helper
   * and takes the adapters from the presenter, which initRecyclerView attaches and initListener
   * then hooks item clicks onto.
   */
  @Override protected void initView() {
    mPresenter = new HzztSignPresenter(mContext, this);
    mRefreshLayout = findViewById(R.id.refresh_layout);
    mRefreshLayout.setColorSchemeResources(R.color.title_red);
    mSignExtractAdapter = mPresenter.getSignExtractAdapter();
    mExtractRecyclerView = findViewById(R.id.extract_recycle_view);
    mTvRedPaperDesc = findViewById(R.id.tv_red_paper_desc);
    mSignTaskRecyclerView = findViewById(R.id.sign_task_recycler_view);
    mTvAlreadyGetMoney = findViewById(R.id.tv_already_get_money);
    mTvAlreadySign = findViewById(R.id.tv_already_sign);
    mLlAlreadySign = findViewById(R.id.ll_already_sign);
    mTvSignValue = findViewById(R.id.tv_sign_status_value);
    mTvSignStatus = findViewById(R.id.tv_sign_status);
    mTvNextSignValue = findViewById(R.id.tv_next_sign_value);
    mTvNextSign = findViewById(R.id.tv_next_sign);
    mRedPaperRecyclerView = findViewById(R.id.red_paper_recycler_view);
    mMarqueeView = findViewById(R.id.marqueeView);
    mMarqueeFactory = new SimpleMF<>(mContext);
    mMarqueeView.setMarqueeFactory(mMarqueeFactory);
    mLlMarquee = findViewById(R.id.ll_marquee_view);
    mTodaySignDialog = new TodaySignDialog(mContext);
    mExtractSignDialog = new TodayExtractSignDialog(mContext);
    mTvSignDetail = findViewById(R.id.tv_sign_detail);
    mScrollView = findViewById(R.id.scroll_view);
    mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);
    mSignTipsDialog = new HzztSignTipsDialog(mContext);
    mIvBack = findViewById(R.id.iv_back);
    // Absent arguments leave mIsShow false, so the back button is hidden unless a caller passes
    // isShow=true.
    if (getArguments() != null) {
      mIsShow = getArguments().getBoolean("isShow", false);
    }
    if (!mIsShow) {
      mIvBack.setVisibility(View.GONE);
    } else {
      mIvBack.setVisibility(View.VISIBLE);
    }
    mFlAdContainer = findViewById(R.id.fl_ad_container);
    mHzztBannerUtil=new HzztBannerUtil((Activity)mContext,mFlAdContainer,"banner02","time_banner_02");
    initRecyclerView();
    initListener();
  }

  /**
   * Extract and task lists scroll vertically; the red-paper day list is horizontal without
   * reversal.
   */
  private void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    mExtractRecyclerView.setLayoutManager(linearLayoutManager);
    mExtractRecyclerView.setAdapter(mSignExtractAdapter);

    mSignTaskAdapter = mPresenter.getSignTaskAdapter();
    LinearLayoutManager signTaskLayoutManager = new LinearLayoutManager(mContext);
    mSignTaskRecyclerView.setLayoutManager(signTaskLayoutManager);
    mSignTaskRecyclerView.setAdapter(mSignTaskAdapter);

    mRedPaperAdapter = mPresenter.getRedPaperAdapter();
    LinearLayoutManager redPaperLayoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    mRedPaperRecyclerView.setLayoutManager(redPaperLayoutManager);
    mRedPaperRecyclerView.setAdapter(mRedPaperAdapter);
  }

  /**
   * The popup helper is handed to the presenter before the first sign-detail request, so the
   * presenter can use it when results arrive.
   */
  @Override public void onFragmentFirstVisible() {
    super.onFragmentFirstVisible();
    L.e("123==sign", "onFragmentFirstVisible()");
    uploadDeviceInfo("签到");
    showLoading();
    mRecPopupDialogUtil = new RecPopupDialogUtil(mContext, "sign");
    mPresenter.setRecPopupDialogUtil(mRecPopupDialogUtil);
    mPresenter.signDetailInfo();

    mMarqueeView.startFlipping();
  }

  /**
   * Besides showing the error, ends a pending pull-to-refresh so the spinner does not keep
   * spinning.
   */
  @Override public void onError(String error) {
    super.onError(error);
    showMessage(error);
    if (mIsPullToRefresh) {
      mIsPullToRefresh = false;
      mRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Handles a sign-detail result. A swipe-triggered load only stops the spinner; any other load
   * also fires signApply("-1") and hides loading, so each resume or dialog-driven reload issues
   * that call too.
   */
  @Override public void signActivityInfo(final HzztSignInfo signInfo) {
    showBanner();
    hideErrorView();
    if (mIsPullToRefresh) {
      mIsPullToRefresh = false;
      mRefreshLayout.setRefreshing(false);
    } else {
      mPresenter.signApply("-1");
      hideLoading();
    }
    // Spinner and loading are cleared before this check, so a null result still ends the refresh
    // state but leaves all views unchanged.
    if (signInfo == null) {
      return;
    }
    // An empty or null message list makes the marquee strip INVISIBLE rather than GONE, so it
    // keeps its space in the layout.
    if (signInfo.getMessageList() != null && signInfo.getMessageList().size() > 0) {
      mLlMarquee.setVisibility(View.VISIBLE);
      mMarqueeFactory.setData(signInfo.getMessageList());
    } else {
      mLlMarquee.setVisibility(View.INVISIBLE);
    }
    mSignDetailUrl = signInfo.getSignDetailUrl();
    mRedPaperAdapter.replaceAll(signInfo.getSignDayList());
    mTvRedPaperDesc.setText(signInfo.getRedDesc());
    mSignExtractAdapter.replaceAll(signInfo.getSignExtraList());
    List<HzztSignInfo.SignTaskListBean> signTaskList = signInfo.getSignTaskList();
    mSignTaskAdapter.replaceAll(signTaskList);

    mSignList = signInfo.getSignList();

    // With fewer than two entries the lists are already refreshed but the header keeps its
    // previous texts.
    if (mSignList == null || mSignList.size() < 2) {
      return;
    }

    mTvAlreadySign = findViewById(R.id.tv_already_sign);
    mLlAlreadySign = findViewById(R.id.ll_already_sign);
    mTvSignValue = findViewById(R.id.tv_sign_status_value);
    mTvSignStatus = findViewById(R.id.tv_sign_status);
    mTvNextSignValue = findViewById(R.id.tv_next_sign_value);
    mTvNextSign = findViewById(R.id.tv_next_sign);

    // Two entries, e.g. [today, tomorrow]: the already-signed block is hidden, index 0 fills the
    // current slot and index 1 the next slot.
    if (mSignList.size() == 2) {
      mLlAlreadySign.setVisibility(View.INVISIBLE);

      HzztSignInfo.SignListBean signListBeanSecond = mSignList.get(0);
      mTvSignValue.setText(signListBeanSecond.getReward());
      mTvSignStatus.setText(signListBeanSecond.getTitle());

      HzztSignInfo.SignListBean signListBeanThird = mSignList.get(1);
      mTvNextSignValue.setText(signListBeanThird.getReward());
      mTvNextSign.setText(signListBeanThird.getTitle());
    } else {
      mLlAlreadySign.setVisibility(View.VISIBLE);

      HzztSignInfo.SignListBean signListBeanFirst = mSignList.get(0);
      mTvAlreadyGetMoney.setText(signListBeanFirst.getReward());
      mTvAlreadySign.setText(signListBeanFirst.getTitle());

      HzztSignInfo.SignListBean signListBeanSecond = mSignList.get(1);
      mTvSignValue.setText(signListBeanSecond.getReward());
      mTvSignStatus.setText(signListBeanSecond.getTitle());

      HzztSignInfo.SignListBean signListBeanThird = mSignList.get(2);
      mTvNextSignValue.setText(signListBeanThird.getReward());
      mTvNextSign.setText(signListBeanThird.getTitle());
    }
  }

  /**
   * Reloads on every resume and restarts the marquee only if onFragmentPause stopped it.
   */
  @Override public void onFragmentResume() {
    super.onFragmentResume();
    mPresenter.signDetailInfo();
    if (!mMarqueeView.isFlipping()) {
      mMarqueeView.startFlipping();
    }
  }

  @Override public void signApplySuccess(SignResultInfo signResultInfo) {
    hideLoading();
    if (signResultInfo == null) {
      return;
    }
    // Shows today's reward dialog; its "tomorrow" button closes it and reloads details.
    mTodaySignDialog.setSignReward(signResultInfo.getSignAmount()).showDialog();
  }

  /**
   * The dialog gets two amounts: getReward for the sign reward and getSignAmount for the wechat
   * reward.
   */
  @Override public void signExtractSuccess(SignResultInfo signResultInfo) {
    mExtractSignDialog.setSignReward(signResultInfo.getReward())
        .setWechatReward(signResultInfo.getSignAmount())
        .showDialog();
  }

  /**
   * After a reward video pays out, details are reloaded so task statuses and header amounts
   * update.
   */
  @Override public void incentiveRewardSuccess() {
    mPresenter.signDetailInfo();
  }

  /**
   * The code string is shown directly to the user as the message.
   */
  @Override public void canNotSign(String code) {
    hideLoading();
    showMessage(code);
  }

  /**
   * Binding does not repeat the sign request. On success the user is asked to retry, and a failed
   * binding shows why.
   */
  @Override public void signWithOutWechat() {
    hideLoading();
    new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
      @Override public void onSuccess(Object o) {
        showMessage("微信绑定成功，请重试！");
      }

      @Override public void onFail(String error) {
        showMessage(error);
      }
    });
  }

  /**
   * Type 1 tells the tips dialog's button to open a reward video.
   */
  @Override public void signNotFinishVideo(SignResultInfo signResultInfo) {
    hideLoading();
    mSignConditionType = 1;
    mSignTipsDialog.setDialogDatas(signResultInfo, mSignConditionType).showDialog();
  }

  /**
   * Type 2 tells the tips dialog's button to open the recommendation popup.
   */
  @Override public void signNotFinishTask(SignResultInfo signResultInfo) {
    hideLoading();
    mSignConditionType = 2;
    mSignTipsDialog.setDialogDatas(signResultInfo, mSignConditionType).showDialog();
  }

  private void initListener() {
    // Both the strip and each marquee item open the discover page.
    mLlMarquee.setOnClickListener(new HzztOnClickListener() {
      @Override public void onButtonClick() {
        goToDiscover();
      }
    }.setPageUrl("sign").setPosition("sign_marquee").setPositionTitle("签到_跑马灯").build());
    mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClickListener(View view, Object o, int currentPosition) {
        goToDiscover();
      }
    });

    // Starts or stops the marquee as its strip scrolls in and out of view, so it flips only while
    // visible.
    mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        L.e("ScrollView==", "scrollY=" + scrollY);
        Rect bound = new Rect();
        v.getHitRect(bound);
        if (mLlMarquee.getLocalVisibleRect(bound)) {
          //View是否可见  true 可见   false 不可见
          L.e(TAG, "onScrollChange:  mLlMarqueeView可见");
          if (!mMarqueeView.isFlipping()) {
            mMarqueeView.startFlipping();
          }
        } else {
          L.e(TAG, "onScrollChange:  mLlMarqueeView不可见");
          if (mMarqueeView.isFlipping()) {
            mMarqueeView.stopFlipping();
          }
        }
      }
    });
    // Marks the load as swipe-triggered so the result handler stops the spinner and skips
    // signApply("-1").
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        mIsPullToRefresh = true;
        mPresenter.signDetailInfo();
      }
    });

    // Claiming only works in the two-entry state, i.e. when today has not been signed; otherwise
    // the click does nothing.
    mTvSignStatus.setOnClickListener(new HzztOnClickListener() {
      @Override public void onButtonClick() {
        if (mSignList != null && mSignList.size() == 2) {
          showLoading();
          mPresenter.signApply("0");
        }
      }
    }.setPageUrl("sign")
        .setPosition("sign_header_get")
        .setPositionTitle("签到_领取奖励")
        .setConditionKey("activity_sign_get")
        .build());

    mSignTaskAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
      @Override public void onItemClick(View v, Object o, int position) {
        HzztSignInfo.SignTaskListBean signTaskAboutList = (HzztSignInfo.SignTaskListBean) o;
        String conditionKey = signTaskAboutList.getConditionKey();
        // Only tasks with status "0" react; any other status or a null status ignores the click.
        if (!TextUtils.equals("0", signTaskAboutList.getStatus())) {
          return;
        }
        // The video task shows a reward ad whose reward triggers incentiveGetReward("0"); closing
        // the ad does nothing, and every other task opens the bottom popup.
        if (TextUtils.equals(conditionKey, "activity_sign_video")) {
          mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
            @Override public void onReward() {
              mPresenter.incentiveGetReward("0");
            }

            @Override public void onRewardVideoClose() {

            }
          }).showAd();
        } else {
          if (mRecPopupDialogUtil != null) {
            mRecPopupDialogUtil.showBottomDialog();
          }
        }
      }
    });
    mSignTipsDialog.setActionClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mSignTipsDialog.disMissDialog();
        // Any type other than 1, including the initial 0, falls through to the bottom popup.
        if (mSignConditionType == 1) {
          mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
            @Override public void onReward() {
              mPresenter.incentiveGetReward("0");
            }

            @Override public void onRewardVideoClose() {

            }
          }).showAd();
        } else {
          if (mRecPopupDialogUtil != null) {
            mRecPopupDialogUtil.showBottomDialog();
          }
        }
      }
    });

    // Extra-list clicks are passed to the presenter as the bound SignExtraListBean.
    mSignExtractAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
      @Override public void onItemClick(View v, Object o, int position) {
        HzztSignInfo.SignExtraListBean signExtraListBean = (HzztSignInfo.SignExtraListBean) o;
        mPresenter.clickExtraList(signExtraListBean);
      }
    });
    // Closes the sign dialog and reloads so the header switches to the signed state.
    mTodaySignDialog.setSignTomorrowListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mTodaySignDialog != null) {
          mTodaySignDialog.disMissDialog();
          mPresenter.signDetailInfo();
        }
      }
    });
    mExtractSignDialog.setContinuePlayListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mExtractSignDialog != null) {
          mPresenter.signDetailInfo();
          mExtractSignDialog.disMissDialog();
        }
      }
    });
    mTvSignDetail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // TextUtils.isEmpty also covers null, so the link is inert until a load provides a URL.
        if (TextUtils.isEmpty(mSignDetailUrl)) {
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", mSignDetailUrl);
        startActivity(TaskWebViewActivity.class, bundle);
      }
    });
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Finishes the hosting HzztSignActivity through ActivityUtils rather than this fragment's
        // own activity reference.
        ActivityUtils.finishActivity(HzztSignActivity.class);
      }
    });
  }

  /**
   * Releases the banner created in initView.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mHzztBannerUtil.destroyBanner();
  }

  /**
   * Stops the marquee while hidden; onFragmentResume and the scroll listener restart it.
   */
  @Override public void onFragmentPause() {
    super.onFragmentPause();
    mMarqueeView.stopFlipping();
  }

  /**
   * Shows the banner even after a failed request and ends any pull-to-refresh spinner.
   */
  @Override
  public void onRequestError(String message) {
    super.onRequestError(message);
    showBanner();
    if (mIsPullToRefresh) {
      mIsPullToRefresh = false;
      mRefreshLayout.setRefreshing(false);
    }
  }

  private void showBanner() {
    mHzztBannerUtil.showBanner(76,0);
  }

  /**
   * Shows the loading state and re-requests sign details; the result comes back through
   * signActivityInfo or the error callbacks.
   */
  @Override public void onClick(View v) {
    showLoading();
    mPresenter.signDetailInfo();
  }

  /**
   * Opens the discover page in the task web view by passing the relative path as "url".
   */
  private void goToDiscover() {
    Bundle bundle = new Bundle();
    bundle.putString("url", "discover/discover.html");
    startActivity(TaskWebViewActivity.class, bundle);
  }
}
