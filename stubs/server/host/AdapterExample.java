package host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.hz.sdk.banner.space.CustomBannerAdapter;
import com.hz.sdk.gdt.GDTRewardVideoAdapter;
import com.hz.sdk.rewardvideo.space.CustomRewardVideoAdapter;
import com.hz.sdk.tt.TTBannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The adapters' host: a short example that does the HZ ad SDK's part for the plug-in's two
 * network adapters, over the stand-ins. It creates GDTRewardVideoAdapter and TTBannerAdapter,
 * loads and shows through each (the banner goes on screen, is tapped, then closed with its
 * "关闭") and prints the events that reach the SDK's listeners. Run it with
 * {@code mvn -q -B test -Dtest=AdapterExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(AppRunner.class)
public class AdapterExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("GDTRewardVideoAdapter: " + rewardVideo(activity, "6000000001"));
        System.out.println("TTBannerAdapter: " + banner(activity, "947000001"));
    }

    /**
     * Loads a GDT rewarded video of the unit through its adapter, shows it once it is cached and ready, and returns
     * what the SDK's listeners heard.
     */
    public static List<String> rewardVideo(Activity activity, String unitId) {
        final List<String> events = new ArrayList<>();
        GDTRewardVideoAdapter adapter = new GDTRewardVideoAdapter();
        adapter.setLoadListener(new CustomRewardVideoAdapter.LoadListener() {
            @Override
            public void onAdLoadStart() {
                events.add("onAdLoadStart");
            }

            @Override
            public void onAdLoadError(String code, String msg) {
                events.add("onAdLoadError " + code + " " + msg);
            }

            @Override
            public void onAdDataLoaded() {
                events.add("onAdDataLoaded");
            }

            @Override
            public void onAdCacheLoaded() {
                events.add("onAdCacheLoaded");
            }
        });
        adapter.setImpressionListener(new CustomRewardVideoAdapter.ImpressionListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                events.add("onRewardedVideoAdPlayStart");
            }

            @Override
            public void onReward() {
                events.add("onReward");
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                events.add("onRewardedVideoAdPlayClicked");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                events.add("onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("onRewardedVideoAdClosed");
            }
        });
        adapter.loadCustomNetworkAd(activity, extra("gdt_example_app", unitId));
        ShadowLooper.idleMainLooper();
        if (events.contains("onAdCacheLoaded") && adapter.isAdReady()) {
            adapter.show(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        adapter.destory();
        return events;
    }

    /**
     * Loads a Pangle banner of the unit through its adapter, puts it on the activity's screen,
     * taps it, closes it, and returns what the SDK's listeners heard.
     */
    public static List<String> banner(Activity activity, String unitId) {
        final List<String> events = new ArrayList<>();
        TTBannerAdapter adapter = new TTBannerAdapter();
        adapter.setLoadListener(new CustomBannerAdapter.LoadListener() {
            @Override
            public void onAdLoadStart() {
                events.add("onAdLoadStart");
            }

            @Override
            public void onAdLoadError(String code, String msg) {
                events.add("onAdLoadError " + code + " " + msg);
            }

            @Override
            public void onAdCacheLoaded() {
                events.add("onAdCacheLoaded");
            }
        });
        adapter.setImpressionEventListener(new CustomBannerAdapter.ImpressionEventListener() {
            @Override
            public void onBannerAdShow() {
                events.add("onBannerAdShow");
            }

            @Override
            public void onBannerAdClicked() {
                events.add("onBannerAdClicked");
            }

            @Override
            public void onBannerAdClose() {
                events.add("onBannerAdClose");
            }
        });
        adapter.loadCustomNetworkAd(activity, extra("tt_example_app", unitId));
        ShadowLooper.idleMainLooper();
        View banner = adapter.getBannerView();
        if (banner != null) {
            FrameLayout slot = new FrameLayout(activity);
            activity.setContentView(slot);
            slot.addView(banner);
            ShadowLooper.idleMainLooper();
            tap(banner, "广告");
            tap(banner, "关闭");
        }
        adapter.destory();
        return events;
    }

    private static Map<String, Object> extra(String appId, String unitId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("app_id", appId);
        extra.put("unit_id", unitId);
        return extra;
    }

    private static void tap(View view, String word) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View each : found) {
            each.performClick();
        }
    }
}
