package com.calbetia.fastcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Does the host's part for the tests and the start: the app's data path, the splash's intent
 * resolved through the manifest, and a real TabHost that creates the tab activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class, AppRun.RealTabActivity.class,
    AppRun.NoSandbox.class})
public abstract class AppRun {
  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {}

  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {}

  @Implements(TabActivity.class)
  public static class RealTabActivity extends ShadowActivityGroup {}

  @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
      isInAndroidSdk = false)
  public static class NoSandbox {
    @Implementation
    public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
      return false;
    }
  }

  static final Path APP_DATA = Paths.get("/data/data/com.calbetia.fastcall");
  protected final Context app = RuntimeEnvironment.getApplication();

  /** The helpers use Android's own path; here it leads to Robolectric's data dir. */
  @Before
  public void linkDataDir() throws Exception {
    File dataDir = app.getDataDir();
    dataDir.mkdirs();
    Files.createDirectories(APP_DATA.getParent());
    Files.deleteIfExists(APP_DATA);
    Files.createSymbolicLink(APP_DATA, dataDir.toPath());
  }

  @After
  public void unlinkDataDir() throws Exception {
    Files.deleteIfExists(APP_DATA);
  }

  /** Waits for the splash to start the next screen, as the main looper runs. */
  protected static Intent awaitNext(Activity splash) throws InterruptedException {
    Intent next = null;
    for (int i = 0; i < 250 && next == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(splash).getNextStartedActivity();
    }
    assertNotNull("the splash started nothing", next);
    return next;
  }

  protected ResolveInfo resolve(Intent intent) {
    return app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
  }

  /** Starts the launcher activity, lets the splash end and starts what its intent resolves to. */
  protected TabAC startApp() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    Intent next = awaitNext(splash);
    ResolveInfo target = resolve(next);
    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    return (TabAC) Robolectric.buildActivity(
        Class.forName(target.activityInfo.name).asSubclass(Activity.class), next).setup().get();
  }

  /** The interface that the home page calls, after checking that the tab loads the page. */
  protected static JavaScriptInterface pageInterface(Fastcall home) {
    WebView web = home.findViewById(R.id.webViewMain);
    assertEquals(home.getString(R.string.url_home), shadowOf(web).getLastLoadedUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
  }

  protected Fastcall home(TabAC tabs) {
    return (Fastcall) tabs.getLocalActivityManager().getActivity("Photos");
  }
}
