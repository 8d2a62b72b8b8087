/*
 * Routes server-driven jump instructions, each a type plus a target string, to the matching
 * screen, a web page, or a bottom-tab switch announced over EventBus. The stored Context is used
 * to build every Intent and launch every screen, and to load welfare icons. handleOperate first
 * filters by type and target. It then either opens the web view or looks the target up in a fixed
 * key table, and any target not in the table is parsed as a tab path. The startActivity helpers
 * carry optional extras, and setWelfareIcon maps the same welfare keys to drawables.
 */
package com.ixneria.task.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.EveryDayWelfareActivity;
import com.ixneria.task.sdk.ui.activities.HzztBlueWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztOrangeWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.HzztWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.HzztYellowWithDrawActivity;
import com.ixneria.task.sdk.ui.activities.WelfareRedPaperActivity;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;

import org.greenrobot.eventbus.EventBus;

public class CommonOperateUtil {

    /**
     * Used as the launcher for every startActivity call here and as the source of resources for
     * setWelfareIcon.
     */
    private Context mContext;

    public CommonOperateUtil(Context context){
        this.mContext = context;
    }
    /**
     * type目标跳转类型  1当前页面,2app内部跳转页面,3广告位外接页面,4广告位小程序页面
     * target要跳转的页面
     * @param type
     * @param target
     */
    public void handleOperate(String type,String target){
        // Checked before the target, so type "1" does nothing whatever the target holds.
        if (TextUtils.equals(type,"1")){
            return;
        }
        // A null or empty target stops here for every type. Any type other than "2", "3" or "4"
        // passes this check but matches no branch below, so it also does nothing.
        if (TextUtils.isEmpty(target)){
            return;
        }
        if (TextUtils.equals("4",type)||TextUtils.equals("3",type)){
            //跳转h5页面
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            // The target string is passed through unchanged as the "url" extra.
            intent.putExtra("url", target);
            mContext.startActivity(intent);
        }else if (TextUtils.equals("2",type)){
            //"my-task"-我的任务 "setting"-设置 "phone"-换绑手机 task_video-小视频 task_welfare-福利列表
            if (TextUtils.equals(target,"my-task")){
                startActivity(MyTaskActivity.class);
            }else if (TextUtils.equals(target,"setting")){
                startActivity(HzztSettingActivity.class);
            }else if (TextUtils.equals("phone",target)){
                startActivity(HzztBindPhoneActivity.class);
            }else if (TextUtils.equals(target,"task_video")){
                startActivity(HzztLittleActivity.class);
            }else if (TextUtils.equals(target,"task_welfare")){
                startActivity(EveryDayWelfareActivity.class, new Bundle());
            }else if (TextUtils.equals(target,"welfare_swordsman")){//剑客福利, 跳入口
                // Each welfare branch passes the target key itself as "welfareKey", so all of
                // these entries open the same screen and are told apart only by that value;
                // "welfare_red" arrives as welfareKey "welfare_red".
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"welfare_red")){//红包群福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"welfare_journey")){//逍遥福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"welfare_monster")){//蜀山福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"welfare_god")){//封神福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"immortal")){//仙逆福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            } else if (TextUtils.equals(target,"welfare_official")){//官场福利, 跳入口
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals(target,"welfare_beauty")){
                Bundle bundle = new Bundle();
                bundle.putString("welfareKey", target);
                startActivity(WelfareRedPaperActivity.class, bundle);
            }else if (TextUtils.equals("hzzt_withdraw",target)){//直接提现详情界面
                //风格根据app类型
                int styleType = HzztSdkHelper.getInstance().getStyleType();
                if (styleType==4 || styleType==5 || styleType==6){//橙色
                    startActivity(HzztOrangeWithDrawActivity.class);
                }else if (styleType==12||styleType==2||styleType==1||styleType==7||styleType==10){//蓝色
                    startActivity(HzztBlueWithDrawActivity.class);
                } else if (styleType==8||styleType==9){
                    startActivity(HzztYellowWithDrawActivity.class);
                }else{
                    startActivity(HzztWithDrawActivity.class);
                }
            }else if (TextUtils.equals("hzzt_yytx",target)){//语音提现界面
                startActivity(YYTXActivity.class);
            }else if (TextUtils.equals("hzzt_sign",target)){//签到界面
                startActivity(HzztSignActivity.class);
            }else {//跳转底部导航tab页面 nav1_1_0 1主页tab 1每日和闪电赚钱 0--闪电赚钱;nav2 赚钱
                // Every type-2 target not matched above ends up here, including strings that are
                // not tab paths; those post tab 0.
                toBottomNavTab(target);
            }
        }
    }

    /**
     * Starts no screen itself; it only posts an EventMainTab on the default EventBus, and
     * subscribers do the actual tab switch.
     */
    private void toBottomNavTab(String tab){
        /*  1和5 主页tab 0钱包tab
            1_0每日 1_1日常 1_2闪电赚钱
         */
        if (TextUtils.isEmpty(tab)){
            return;
        }
        int mainPos = 0;//默认首页tab
        try{
            if (tab.startsWith("nav")){
                // A "nav" string with no underscore, such as "nav2", posts no event at all.
                if (tab.contains("_")){
                    String[] split = tab.split("_");
                    // Tracing "nav1_1_0": the split gives ["nav1","1","0"], so mainPos is 1 and
                    // twoCurPos is 0, and EventMainTab(1, 0, "1") is posted.
                    if (split.length==3){//nav1_1_0
                        mainPos = Integer.parseInt(split[1]);
                        int twoCurPos = Integer.parseInt(split[2]);
                        if (mainPos==1){
                            //mainTabType  1 赚钱每日tab 2日常 3闪电
                            EventBus.getDefault().post(new EventMainTab(mainPos,twoCurPos,"1"));
                        }else{
                            EventBus.getDefault().post(new EventMainTab(mainPos));
                        }
                    }else if (split.length==2){//nav2 赚钱
                        mainPos = Integer.parseInt(split[1]);
                        EventBus.getDefault().post(new EventMainTab(mainPos));
                    }else{
                        // Four or more parts, such as "nav1_1_0_3", fall back to tab 0.
                        EventBus.getDefault().post(new EventMainTab(0));
                    }
                }
            }else{
                EventBus.getDefault().post(new EventMainTab(0));
            }
        }catch (Exception e){
            L.e("123==",e.getMessage());
            EventBus.getDefault().post(new EventMainTab(mainPos));
        }

    }

    /**
     * 跳转赚钱快速任务和游戏任务详情
     * @param type 1快速 2 游戏
     * @param senseCode
     * @param id
     */
    public void startGameOrTaskDetail(String type, String senseCode, String id){
        if (TextUtils.equals("1",type)){//跳转赚钱快速任务详情
            Intent intent = new Intent(mContext, FastTaskDetailActivity.class);
            intent.putExtra("taskFastId", id);
            intent.putExtra("senseCode", senseCode);
            mContext.startActivity(intent);
        }else  if (TextUtils.equals("2",type)){//跳转游戏任务详情
            Intent intent = new Intent(mContext, GameDetailActivity.class);
            intent.putExtra("taskGameId", id);
            intent.putExtra("senseCode", senseCode);
            mContext.startActivity(intent);
        }

    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * The target class is set explicitly, and a null bundle simply skips the extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * Several keys share a drawable: swordsman and monster use the wx image, and journey and
     * official use the xy image. Null and unmatched keys show the red image.
     */
    public void setWelfareIcon(ImageView ivBg,String welfareKey){
        if (TextUtils.equals(welfareKey, "welfare_swordsman")){//剑客福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_wx_float));
        }else if (TextUtils.equals(welfareKey, "welfare_red")){//红包群福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_red_float));
        }else if (TextUtils.equals(welfareKey, "welfare_god")){//封神福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_fs_float));
        }else if (TextUtils.equals(welfareKey, "welfare_journey")){//逍遥福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_xy_float));
        }else if (TextUtils.equals(welfareKey, "welfare_monster")){//蜀山福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_wx_float));
        }else if (TextUtils.equals(welfareKey, "welfare_official")){//官场福利
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_xy_float));
        }else {
            ivBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_welfare_red_float));
        }
    }


}
