/*
 * Drives a game task detail screen. It requests game details, account identifiers and recommended
 * games from EarnMoneyService and passes each result to IGameDetailView. It also builds the
 * adapters for the device-info and recommended-game lists, tracks an APK download and installs the
 * finished file. Finally it launches installed apps and opens a group-join deep link. gameInfo
 * must run before gameOwnTask, because it stores the game id that gameOwnTask sends.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.IView.earn.IGameDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.DeviceInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailPresenter extends HzztBasePresenter
{
	private IGameDetailView mGameDetailView;
	/**
	 * Set only by gameInfo; gameOwnTask reads it, so calling gameOwnTask earlier sends a null
	 * taskGameId.
	 */
	private String taskGameId;

	/**
	 * Assigns the context inherited from the base presenter; the adapters, download path, install
	 * and launch helpers all use it.
	 */
	public GameDetailPresenter(Context context, IGameDetailView view)
	{
		mContext = context;
		this.mGameDetailView = view;
	}

	/**
	 * 赚钱详情
	 *
	 * @param recommendId
	 */
	public void gameInfo(String taskGameId,String recommendId)
	{
		this.taskGameId = taskGameId;
		Map<String, String> map = new HashMap<>();
		map.put("taskGameId", taskGameId);
		map.put("senseCode",recommendId);
		CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>()
		{
			@Override
			public void onSuccess(ResultBean resultBean)
			{
				super.onSuccess(resultBean);
				// Code 0 is the normal result; code 400007 still carries a parsable
				// GameDetailBean, so the view gets both the message and the bean; any other code
				// shows only the message.
				if (resultBean.getCode() == 0)
				{
					GameDetailBean javaBean = resultBean.getJavaBean(GameDetailBean.class);
					mGameDetailView.gameDetailInfo(javaBean);
				}else if (resultBean.getCode() == 400007)
				{
					GameDetailBean javaBean = resultBean.getJavaBean(GameDetailBean.class);
					mGameDetailView.gameDetailInfoFail(resultBean.getMsg(),javaBean);
				}else {
					mGameDetailView.onRequestError(resultBean.getMsg());
				}
			}

			@Override
			public void onFail(String errorMsg)
			{
				super.onFail(errorMsg);
				// Transport failure, as opposed to a server reply with a non-zero code handled
				// above.
				mGameDetailView.onError(errorMsg);
			}
		};
		execute(getService(EarnMoneyService.class).gameInfo(map), observer);
	}

	/**
	 * 获取应用标识
	 *
	 * @param taskGameId
	 */
	public void gameDeviceInfo(String taskGameId)
	{
		Map<String, String> map = new HashMap<>();
		map.put("taskGameId", taskGameId);
		CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>()
		{
			@Override
			public void onSuccess(ResultBean resultBean)
			{
				super.onSuccess(resultBean);
				// On any non-zero code the view gets getDeviceInfoFail rather than onRequestError,
				// so identifier failures are reported separately.
				if (resultBean.getCode() == 0)
				{
					AccountInfo javaBean = resultBean.getJavaBean(AccountInfo.class);
					mGameDetailView.gameDeviceInfo(javaBean);
				}else {
					mGameDetailView.getDeviceInfoFail(resultBean.getMsg());
				}
			}

			@Override
			public void onFail(String errorMsg)
			{
				super.onFail(errorMsg);
				mGameDetailView.onError(errorMsg);
			}
		};
		execute(getService(EarnMoneyService.class).gameDeviceInfo(map), observer);
	}

	/**
	 * 领取任务
	 *
	 * @param grapStatus 领取状态
	 */
	public void gameOwnTask(String grapStatus)
	{
		Map<String, String> map = new HashMap<>();
		map.put("taskGameId", taskGameId);
		map.put("grapStatus", grapStatus);
		CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>()
		{
			@Override
			public void onSuccess(ResultBean resultBean)
			{
				super.onSuccess(resultBean);
			}

			@Override
			public void onFail(String errorMsg)
			{
				super.onFail(errorMsg);
			}
		};
		execute(getService(EarnMoneyService.class).gameOwnTask(map), observer);
	}

	/**
	 * 推荐游戏列表
	 *
	 * @param recommendId
	 */
	public void recGameList(String recommendId)
	{
		Map<String, String> map = new HashMap<>();
		// The recommendation id is sent under the "taskGameId" key, not its own name.
		map.put("taskGameId", recommendId);
		CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>()
		{
			@Override
			public void onSuccess(ResultBean resultBean)
			{
				super.onSuccess(resultBean);
				if (resultBean.getCode() == 0)
				{
					RecGameBean javaBean = resultBean.getJavaBean(RecGameBean.class);
					mGameDetailView.recGameList(javaBean);
				}else {
					mGameDetailView.onRequestError(resultBean.getMsg());
				}
			}

			@Override
			public void onFail(String errorMsg)
			{
				super.onFail(errorMsg);
				mGameDetailView.onError(errorMsg);
			}
		};
		execute(getService(EarnMoneyService.class).recGameList(map), observer);
	}

	public RVAdapter getAdapter()
	{
		RVAdapter<DeviceInfo> adapter = new RVAdapter<DeviceInfo>(R.layout.layout_item_device_info)
		{
			@Override
			protected void convert(ViewHolder holder, DeviceInfo data, int position)
			{
				// Appends a full-width colon so each row reads "name：value".
				holder.setText(R.id.tv_name, data.getName() + "：");
				holder.setText(R.id.tv_value, data.getValue());
			}
		};
		return adapter;
	}

	public RVAdapter getRecAdapter()
	{
		RVAdapter<RecGameBean.ListBean> adapter = new RVAdapter<RecGameBean.ListBean>(R.layout.layout_item_rec_game)
		{
			@Override
			protected void convert(ViewHolder holder, RecGameBean.ListBean data, int position)
			{
				ImageView iv_game_icon = holder.getView(R.id.iv_game_icon);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_game_icon.getLayoutParams();
				// Spacing example: the first icon gets 12dp left and 8dp right, the last gets 8dp
				// left and 12dp right, and all others get 6dp on both sides. With a single item
				// only the first-item branch runs.
				if (position == 0)
				{//左边间距12dp
					layoutParams.leftMargin = DensityUtil.dip2px(mContext, 12f);
					layoutParams.rightMargin = DensityUtil.dip2px(mContext, 8f);
				}else if (position == getDataSize() - 1)
				{//右边间距12dp
					layoutParams.leftMargin = DensityUtil.dip2px(mContext, 8f);
					layoutParams.rightMargin = DensityUtil.dip2px(mContext, 12f);
				}else
				{
					layoutParams.leftMargin = DensityUtil.dip2px(mContext, 6f);
					layoutParams.rightMargin = DensityUtil.dip2px(mContext, 6f);
				}
				iv_game_icon.setLayoutParams(layoutParams);
				// RoundedCorners takes a radius in pixels, so the corner size does not scale with
				// screen density.
				RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
				Glide.with(mContext).load(data.getIconPath())
						.apply(requestOptions)
						.into(iv_game_icon);
				holder.setText(R.id.tv_name, data.getName());
			}
		};
		return adapter;
	}

	/**
	 * Returns a listener that updates progressBar and tvProgress as the download advances. On
	 * completion it reports the grab, restyles the label as a start button and installs the file
	 * at the task's path.
	 */
	public FileDownloadListener createLis(final String downloadPath, final ProgressBar progressBar, final TextView tvProgress)
	{
		return new FileDownloadListener()
		{
			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes)
			{
				L.e("tvProgress==", "pending: soFarBytes=" + soFarBytes + ",totalBytes=" + totalBytes);
			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes)
			{
				L.e("tvProgress==", "progress: soFarBytes=" + soFarBytes + ",totalBytes=" + totalBytes);
				// An unknown size (no content length) gives no percentage.
				if (totalBytes <= 0)
				{
					return;
				}
				// Example: 512 of 2048 bytes gives 0.25 × 100 = 25, shown as "25%"; the float math
				// avoids integer division truncating to 0.
				int progress = Math.round(soFarBytes * 1.0f / totalBytes * 100);
				progressBar.setProgress(progress);
				progressBar.setMax(100);
				tvProgress.setText(String.valueOf(progress) + "%");
			}

			@Override
			protected void completed(final BaseDownloadTask task)
			{
				// Marks the task as grabbed before the install starts, whether or not the user
				// finishes installing.
				gameOwnTask("1");
				L.e("tvProgress==", "completed: 下载完成");
				tvProgress.setBackground(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.shape_rectangle_solid_red));
				tvProgress.setTextColor(HzztSdkHelper.getInstance().getApplicationContext().getResources().getColor(R.color.global_white_color));
				tvProgress.setText("开始任务");
				// task.getPath() is the file the downloader wrote, which install hands to the
				// package installer.
				install(new File(task.getPath()));
			}

			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes)
			{
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e)
			{
			}

			@Override
			protected void warn(BaseDownloadTask task)
			{
			}
		};
	}

	/**
	 * Builds "<dir>/<appName>.apk", for example ".../Download/foo.apk". It returns "" when no
	 * directory is available, so callers must check for an empty result.
	 */
	public String getDownLoadPath(String appName)
	{
		String downloadPath = "";
		// App-specific external storage is used only when both the target SDK and the running OS
		// are Q or later; otherwise the shared storage root plus "/ttyw" is used.
		if (HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (externalFilesDir == null)
			{
				L.e("123===externalFilesDir为null");
				return downloadPath;
			}
			downloadPath = externalFilesDir.getPath();
		}else
		{
			downloadPath = getDownPath();
		}
		if (TextUtils.isEmpty(downloadPath))
		{
			L.e("123===请插入SD卡");
			HzztToastUtil.showCenterToast(mContext, "请插入SD卡");
			return downloadPath;
		}
		//创建目录
		File downFile = new File(downloadPath);
		if (!downFile.exists())
		{
			// mkdir creates only the last directory level, so its parent must already exist.
			downFile.mkdir();
		}
		//文件名
		String name = appName + ".apk";
		return downloadPath + "/" + name;
	}

	/**
	 * Returns "" when external storage is not mounted, which getDownLoadPath turns into the
	 * insert-SD-card toast.
	 */
	public static String getDownPath()
	{
		String dirPath = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			dirPath = Environment.getExternalStorageDirectory().toString() + "/ttyw";
		}
		return dirPath;
	}

	/**
	 * Installs an APK in one of three ways: it sends the user to the unknown-sources setting when
	 * install permission is missing, uses a FileProvider URI from Nougat on, and uses a plain file
	 * URI before that. Any exception, including a context that is not an Activity, is caught and
	 * only printed.
	 */
	public void install(File file)
	{
		try
		{
			//判断Android 8.0是否有权限安装软件
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls())
			{
				// Targets this app's own entry in the unknown-sources settings screen.
				Uri uri = Uri.parse("package:" + mContext.getPackageName());
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
				intent.putExtra("path", file.getPath());
				((Activity) mContext).startActivityForResult(intent, 101);
				// The path is also stored on the hosting activity, alongside the intent extra,
				// when the context is a GameDetailActivity.
				if (mContext instanceof GameDetailActivity)
				{
					((GameDetailActivity) mContext).setApkPath(file.getPath());
				}
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because mContext may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				//provider authorities
				Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".taskGameFileProvider", file);
				//Granting Temporary Permissions to a URI
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			}else
			{
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			mContext.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Silently does nothing for a null context, an empty package name or an app that isInstalled
	 * does not find.
	 */
	public void startAnotherApp(String packageName)
	{
		try
		{
			if (mContext == null || TextUtils.isEmpty(packageName))
			{
				return;
			}
			if (isAPKinstall(mContext, packageName))
			{
				startAnotherApp(mContext, packageName);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//启动指定包名应用的启动页
	public void startAnotherApp(Context context, String packageName)
	{
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);
			PackageManager pManager = context.getPackageManager();
			List apps = pManager.queryIntentActivities(resolveIntent, 0);
			// An empty launcher-activity list makes next() throw; the catch below then shows the
			// re-download toast.
			ResolveInfo ri = (ResolveInfo) apps.iterator().next();
			if (ri != null)
			{
				String pkName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// The explicit component plus NEW_TASK opens the other app's launcher activity in
				// its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn = new ComponentName(pkName, className);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			HzztToastUtil.showCenterToast(mContext, "请重新下载");
		}
	}

	//判断是否安装
	public boolean isAPKinstall(Context mContext, String appPackageName)
	{
		PackageManager pm = mContext.getPackageManager();

		boolean installed = false;

		Intent intent = pm.getLaunchIntentForPackage(appPackageName);
		if (intent == null)
		{
			installed = false;
		}else
		{
			installed = true;
		}

		if (!installed)
		{
			PackageInfo packageInfo;
			try
			{
				packageInfo = mContext.getPackageManager().getPackageInfo(appPackageName, 0);
			} catch (PackageManager.NameNotFoundException e)
			{
				packageInfo = null;
				e.printStackTrace();
			}
			if (packageInfo == null)
			{
				installed = false;
			}else
			{
				installed = true;
			}
		}

		if (!installed)
		{
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			if (null != packageInfos)
			{

				for (PackageInfo info : packageInfos)
				{
					if (appPackageName.equalsIgnoreCase(info.packageName))
					{
						installed = true;
						break;
					}
				}
			}
		}
		return installed;
	}

	/**
	 * An empty key falls back to a fixed default key before the deep link is built.
	 */
	public void jumpToJoinQQGroup(String key)
	{
		if (TextUtils.isEmpty(key))
		{
			key = "YOUR_QQ_GROUP_KEY";
		}
		try
		{
			Intent intent = new Intent();
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
			mContext.startActivity(intent);
		} catch (Exception e)
		{
			HzztToastUtil.showCenterToast(mContext, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
			// 未安装手Q或安装的版本不支持
		}

	}
}
