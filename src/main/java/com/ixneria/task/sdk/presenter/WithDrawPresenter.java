/*
 * Presenter for the withdrawal screen. It fetches withdrawal options and member info, requests a
 * withdrawal grade, submits a withdrawal and binds a payout account, each through the withdraw
 * service with an observer that reports back to the view. The three fetch-style requests share one
 * shape: code 0 with a parsable bean goes to the matching view method, and a nonzero code or a
 * null bean sends the server message to onRequestError. Apply and bind check only the code. All
 * five forward the raw transport error text to onError. The four adapter factories render the same
 * option layout and differ only in their colours; each adapter only reads a bean's isSelect flag
 * to decide how to draw it.
 */
package com.ixneria.task.sdk.presenter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.IWithDrawView;
import com.ixneria.task.sdk.MemberInfo;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.WithDrawInfo;
import com.ixneria.task.sdk.http.WithDrawService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

public class WithDrawPresenter extends HzztBasePresenter {

    private static final String TAG = "WithDrawPresenter";
    /**
     * View that receives every callback; it is set once in the constructor.
     */
    private IWithDrawView mIWithDrawView;

    /**
     * MVP
     *
     * @param proUI  View
     * @param context
     */
    public WithDrawPresenter(Context context, IWithDrawView proUI) {
        this.mContext = context;
        this.mIWithDrawView = proUI;
    }

    /**
     * 提现信息接口
     */
    public void withdrawInfo() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "withdrawInfo: " + resultBean.toString());
                // Success needs both code 0 and a body that parses into WithDrawInfo.
                if (resultBean.getCode() == 0) {
                    WithDrawInfo withDrawInfo = resultBean.getJavaBean(WithDrawInfo.class);
                    if (withDrawInfo != null) {
                        mIWithDrawView.withDrawInfo(withDrawInfo);
                    } else {
                        // Code 0 with an unparsable body is reported through the same error path
                        // as a server error.
                        mIWithDrawView.onRequestError(resultBean.getMsg());
                    }
                } else {
                    mIWithDrawView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // Transport failures pass the raw error text on, unlike the invite and task
                // withdrawal presenters, which show a fixed notice.
                mIWithDrawView.onError(errorMessage);
            }
        };
        execute(getService(WithDrawService.class).withdrawInfo(), observer);
    }

    /**
     * 获取会员信息接口
     */
    public void memberInfo() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "memberInfo: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    // The member bean is parsed the same way as the withdrawal info, and a null
                    // result also ends in onRequestError.
                    MemberInfo memberInfo = resultBean.getJavaBean(MemberInfo.class);
                    if (memberInfo != null) {
                        mIWithDrawView.memberInfo(memberInfo);
                    } else {
                        mIWithDrawView.onRequestError(resultBean.getMsg());
                    }
                } else {
                    mIWithDrawView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mIWithDrawView.onError(errorMessage);
            }
        };
        execute(getService(WithDrawService.class).memberInfo(), observer);
    }

    /**
     * 提现档位接口
     */
    public void withdrawGrade(String amount, String id) {
        // The request always sends amount and id; type is the only conditional key.
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);//金额
        // Style type 3 adds type "2". Any other style, for example style 1, sends only amount and
        // id.
        if (HzztSdkHelper.getInstance().getStyleType() == 3) {
            params.put("type", "2");
        }
        params.put("id", id);
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "withdrawGrade: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    // The grade response is parsed as a RecTaskInfo and handed to withdrawGrade.
                    RecTaskInfo recTaskInfo = resultBean.getJavaBean(RecTaskInfo.class);
                    if (recTaskInfo != null) {
                        mIWithDrawView.withdrawGrade(recTaskInfo);
                    } else {
                        mIWithDrawView.onRequestError(resultBean.getMsg());
                    }
                } else {
                    mIWithDrawView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mIWithDrawView.onError(errorMessage);
            }
        };
        execute(getService(WithDrawService.class).withdrawGrade(params), observer);
    }

    /**
     * 提现申请
     */
    public void withdrawApply(String cashId) {
        Map<String, Object> params = new HashMap<>();
        // The caller's cash id is sent under the key withdrawId.
        params.put("withdrawId", cashId);//id
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "withdrawApply: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    // On success the server's message itself is forwarded, so the view gets text
                    // even when the request succeeds.
                    mIWithDrawView.withdrawApplySuccess(resultBean.getMsg());
                } else {
                    // Failure passes both the numeric code and the message, so withdrawApplyFail
                    // can act on the code as well as show the text.
                    mIWithDrawView.withdrawApplyFail(resultBean.getCode(), resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mIWithDrawView.onError(errorMessage);
            }
        };
        execute(getService(WithDrawService.class).withdrawApply(params), observer);
    }

    /**
     * 绑定支付账号
     *
     * @param payAccount 账号
     * @param payName    姓名
     */
    public void bindPay(String payAccount, String payName) {
        Map<String, Object> params = new HashMap<>();
        // Account and name are sent as given, with no trimming or empty check here.
        params.put("payAccount", payAccount);
        params.put("payName", payName);
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "bindPay: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    // Binding reads no body; code 0 alone means success.
                    mIWithDrawView.bindPaySuccess();
                } else {
                    mIWithDrawView.bindPayFail(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mIWithDrawView.onError(errorMessage);
            }
        };
        execute(getService(WithDrawService.class).bindPay(params), observer);
    }

    /**
     * 提现金额列表Adapter
     */
    public RVAdapter getAdapter() {
        // Every row shows the bean's name and description; only the frame's stroke marks the
        // selected item.
        RVAdapter adapter = new RVAdapter<WithDrawInfo.ListBean>(R.layout.layout_withdraw_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, WithDrawInfo.ListBean bean, int position) {
                FrameLayout fl_cash_money = holder.getView(R.id.fl_cash_money);
                holder.setText(R.id.tv_cash_value, bean.getName());
                holder.setText(R.id.tv_cash_desc, bean.getDescription());
                // Selection state lives on each bean, so changing isSelect and rebinding is what
                // moves the red highlight.
                if (bean.isSelect()) {
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_red));
                } else {
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray));
                }
            }
        };
        return adapter;
    }
    /**
     * Same layout as getAdapter, but it also recolours both texts. A selected item gets orange
     * text and an orange stroke; any other item gets black value text, gray description text and a
     * gray stroke.
     */
    public RVAdapter getOrangeAdapter() {
        RVAdapter adapter = new RVAdapter<WithDrawInfo.ListBean>(R.layout.layout_withdraw_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, WithDrawInfo.ListBean bean, int position) {
                FrameLayout fl_cash_money = holder.getView(R.id.fl_cash_money);
                TextView tv_cash_value = holder.getView(R.id.tv_cash_value);
                TextView tv_cash_desc = holder.getView(R.id.tv_cash_desc);
                tv_cash_value.setText(bean.getName());
                tv_cash_desc.setText(bean.getDescription());
                // Colours are set in both branches because a recycled row would otherwise keep the
                // previous item's selected colours.
                if (bean.isSelect()) {
                    tv_cash_value.setTextColor(Color.parseColor("#FF874C"));
                    tv_cash_desc.setTextColor(Color.parseColor("#FF874C"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_orange));
                } else {
                    tv_cash_value.setTextColor(Color.parseColor("#000000"));
                    tv_cash_desc.setTextColor(Color.parseColor("#818181"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray));
                }
            }
        };
        return adapter;
    }
    /**
     * Blue variant of the same adapter. A selected item gets blue text and a blue stroke; any
     * other item gets the same black, gray and gray-stroke defaults as the orange variant.
     */
    public RVAdapter getBlueAdapter() {
        RVAdapter adapter = new RVAdapter<WithDrawInfo.ListBean>(R.layout.layout_withdraw_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, WithDrawInfo.ListBean bean, int position) {
                FrameLayout fl_cash_money = holder.getView(R.id.fl_cash_money);
                TextView tv_cash_value = holder.getView(R.id.tv_cash_value);
                TextView tv_cash_desc = holder.getView(R.id.tv_cash_desc);
                tv_cash_value.setText(bean.getName());
                tv_cash_desc.setText(bean.getDescription());
                // As in the orange variant, both branches set every colour so that reused rows are
                // fully reset.
                if (bean.isSelect()) {
                    tv_cash_value.setTextColor(Color.parseColor("#407CFF"));
                    tv_cash_desc.setTextColor(Color.parseColor("#407CFF"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_blue));
                } else {
                    tv_cash_value.setTextColor(Color.parseColor("#000000"));
                    tv_cash_desc.setTextColor(Color.parseColor("#818181"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray));
                }
            }
        };
        return adapter;
    }
    /**
     * Yellow variant of the same adapter. A selected item gets yellow text and a yellow stroke;
     * any other item gets the shared black, gray and gray-stroke defaults.
     */
    public RVAdapter getYellowAdapter() {
        RVAdapter adapter = new RVAdapter<WithDrawInfo.ListBean>(R.layout.layout_withdraw_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, WithDrawInfo.ListBean bean, int position) {
                FrameLayout fl_cash_money = holder.getView(R.id.fl_cash_money);
                TextView tv_cash_value = holder.getView(R.id.tv_cash_value);
                TextView tv_cash_desc = holder.getView(R.id.tv_cash_desc);
                tv_cash_value.setText(bean.getName());
                tv_cash_desc.setText(bean.getDescription());
                // Only the highlight colour and stroke drawable differ from the other variants;
                // the unselected branch is identical across all three.
                if (bean.isSelect()) {
                    tv_cash_value.setTextColor(Color.parseColor("#FFC44C"));
                    tv_cash_desc.setTextColor(Color.parseColor("#FFC44C"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_yellow));

                } else {
                    tv_cash_value.setTextColor(Color.parseColor("#000000"));
                    tv_cash_desc.setTextColor(Color.parseColor("#818181"));
                    fl_cash_money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray));
                }

            }
        };
        return adapter;
    }


}
