/*
 * Starts the app from its launcher and prints each tab's label, the activity on show and the home
 * page URL. It asserts nothing beyond the checks inside startApp.
 */
package com.calbetia.fastcall;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;
import org.junit.Test;

/** The README's start: runs the app from its launcher and prints the tabs screen. */
public class Start extends AppRun {
  @Test
  public void run() throws Exception {
    TabAC tabs = startApp();
    System.out.println("Screen: " + tabs.getClass().getName() + " (reached from the launcher's splash)");
    TabWidget widget = tabs.getTabHost().getTabWidget();
    for (int i = 0; i < widget.getTabCount(); i++) {
      // Each tab indicator carries its label in android.R.id.title.
      TextView label = widget.getChildTabViewAt(i).findViewById(android.R.id.title);
      System.out.println("Tab " + i + ": " + label.getText());
    }
    System.out.println("Shown tab: " + tabs.getLocalActivityManager().getCurrentActivity().getClass().getName());
    WebView page = home(tabs).findViewById(R.id.webViewMain);
    // Prints the URL the home WebView last loaded.
    System.out.println("Home page: " + shadowOf(page).getLastLoadedUrl());
  }
}
