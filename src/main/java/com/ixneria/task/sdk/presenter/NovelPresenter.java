/*
 * Fetches red packet info through the home service and claims the packet through a second call,
 * reporting each outcome to the view through a success/fail pair. For both calls, a nonzero server
 * code and a transport failure end in the same fail callback. For the info call, a null parsed
 * bean does too, so the view cannot tell these cases apart. The two requests are independent, and
 * the class keeps no state between them apart from the view and context.
 */
package com.ixneria.task.sdk.presenter;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.INovelView;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.http.MainHomeService;

public class NovelPresenter extends HzztBasePresenter {

    private static final String TAG = "NovelPresenter";
    private INovelView mINovelView;//View对象;

    public NovelPresenter(Context context, INovelView iNovelView) {
        this.mINovelView = iNovelView;
        this.mContext = context;
    }

    /**
     * 获取红包信息
     */
    public void newRedInfo() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "newRedInfo: " + resultBean.toString());
                // Code 0 alone is not enough here; the body must also parse into a RedPaperInfo.
                if (resultBean.getCode() == 0) {
                    RedPaperInfo redPaperInfo = resultBean.getJavaBean(RedPaperInfo.class);
                    // A code-0 response whose body does not parse gives a null bean, which is
                    // treated as a failure instead of being passed to the view.
                    if (redPaperInfo != null) {
                        mINovelView.newRedPaperSuccess(redPaperInfo);
                    } else {
                        mINovelView.newRedPaperFail();
                    }
                } else {
                    mINovelView.newRedPaperFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // The view gets no error text; errorMessage reaches only the base observer.
                mINovelView.newRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).newRedInfo(), observer);
    }

    /**
     * 领取红包接口
     */
    public void getNewRedPaper() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "getNewRedPaper: " + resultBean.toString());
                // Claiming reads no body, so only the code decides between success and failure.
                if (resultBean.getCode() == 0) {
                    mINovelView.getNewRedPaperSuccess();
                } else {
                    mINovelView.getNewRedPaperFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mINovelView.getNewRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).getNewRedPaper(), observer);
    }
}
