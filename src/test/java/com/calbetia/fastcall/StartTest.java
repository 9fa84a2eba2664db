/*
 * Times the splash with and without a touch, and checks that it finishes and hands over to TabAC.
 * Then checks both tabs' labels and icons and which activity each one shows.
 */
package com.calbetia.fastcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash, then the tabs screen. */
public class StartTest extends AppRun {
  /**
   * Measures wall-clock time from create until the splash starts its next screen; a touch is sent
   * right after create.
   */
  private long splashMillis(boolean touch) throws Exception {
    ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
    long start = System.currentTimeMillis();
    SplashScreen splash = controller.create().get();
    if (touch) {
      // onTouchEvent must report the ACTION_DOWN as handled.
      assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }
    Intent next = awaitNext(splash);
    long took = System.currentTimeMillis() - start;
    assertTrue(splash.isFinishing());
    assertEquals(TabAC.class.getName(), resolve(next).activityInfo.name);
    return took;
  }

  @Test
  public void splashEndsByItselfAndAtFirstTouchIntoTabs() throws Exception {
    // Left alone, the splash takes at least 700 ms; after a touch it must end within 600 ms. Both
    // bounds include awaitNext's 20 ms polling.
    assertTrue(splashMillis(false) >= 700);
    assertTrue(splashMillis(true) < 600);
  }

  /**
   * Checks one tab indicator's label text, that its icon is visible, and which drawable the icon
   * came from.
   */
  private void assertTab(TabHost host, int index, int label, int icon) {
    View indicator = host.getTabWidget().getChildTabViewAt(index);
    TextView title = indicator.findViewById(android.R.id.title);
    assertEquals(app.getString(label), title.getText().toString());
    ImageView image = indicator.findViewById(android.R.id.icon);
    assertEquals(View.VISIBLE, image.getVisibility());
    assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void tabsShowHomeAndFavourites() throws Exception {
    TabAC tabs = startApp();
    TabHost host = tabs.getTabHost();
    assertEquals(2, host.getTabWidget().getTabCount());
    assertTab(host, 0, R.string.txt_tab_info, R.drawable.icon_photos_tab);
    assertTab(host, 1, R.string.txt_tab_favorite, R.drawable.icon_songs_tab);
    // Tab 0, the home tab, is shown by default.
    assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof Fastcall);
    host.setCurrentTab(1);
    assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof ListFavoriteActivity);
  }
}
