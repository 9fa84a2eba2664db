/*
 * Drives the home page's JavaScript interface to open section lists, then inspects the rows that
 * ContactAdapter builds, reached through TabAC's static fields. Covers every section home.html
 * links to, subsection headers and logo fallback in the food section, dialing one number or
 * choosing among several, and starring before the favourites tab exists. Several helpers are
 * static and shared with FavouritesTest.
 */
package com.calbetia.fastcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home page, a section's list, dialing and starring. */
public class SectionListTest extends AppRun {
  /**
   * FOOD is a section with subsections; POLICE is the main_id of the bundled favourite.
   */
  static final String FOOD = "5004ff3f9eb19f347b000005";
  static final String POLICE = "5101a0019eb19f0000000005";

  /** Opens a section as the page does, and starts the activity that it asks for. */
  private ListContentActivity openSection(String section) throws Exception {
    Fastcall home = home(startApp());
    // The second argument is 1, as in the home.html calls; the started intent must carry the id as
    // "section_id" for ListContentActivity.
    pageInterface(home).openListContent(section, 1);
    Intent in = shadowOf(home).getNextStartedActivity();
    assertEquals(section, in.getStringExtra("section_id"));
    return Robolectric.buildActivity(ListContentActivity.class, in).setup().get();
  }

  /**
   * Builds a fresh view from the current adapter, with no recycled view passed in.
   */
  static View row(int position) {
    return TabAC.ContentAdapter.getView(position, null, TabAC.ContentListView);
  }

  /**
   * Returns the resource id the drawable was made from, so rows compare against R.drawable ids.
   */
  static int image(View row, int id) {
    return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static List<String> names() {
    List<String> names = new ArrayList<>();
    for (FastContact c : TabAC.ListContent) {
      // Prefixing the view type shows header rows ("section") apart from contact rows ("item").
      names.add(c.getViewtype() + ":" + c.getName());
    }
    return names;
  }

  @Test
  public void homePageOpensEverySectionItLists() throws Exception {
    InputStream page = app.getAssets().open("home.html");
    // Matches each openListContent call with a quoted id and a literal 1; any other form of call
    // is not counted.
    Matcher call = Pattern.compile("Android\\.openListContent\\('([^']+)', 1\\)")
        .matcher(new String(page.readAllBytes(), "UTF-8"));
    int sections = 0;
    while (call.find()) {
      openSection(call.group(1));
      assertEquals(TabAC.ContentAdapter, TabAC.ContentListView.getAdapter());
      assertFalse(TabAC.ListContent.isEmpty());
      sections++;
    }
    // home.html must link exactly two sections.
    assertEquals(2, sections);
  }

  @Test
  public void subsectionsGetHeadersAndLogosFallBack() throws Exception {
    openSection(FOOD);
    // Each subsection becomes a header row followed by its contacts, so row 1 is the first KFC
    // contact, not the header.
    assertEquals(List.of("section:KFC", "item:KFC Central", "item:KFC Airport", "section:Noodles",
        "item:Noodle House"), names());
    assertEquals("Tel: 021 300 100", text(row(1), R.id.textphone));
    // Row 1 has its own logo, row 2 falls back to a logo named for another id, and row 4 falls
    // back to the logo named for FOOD itself.
    assertEquals(R.drawable.logo_kfc, image(row(1), R.id.thumnail));
    assertEquals(R.drawable.logo_5004ff3f9eb19f347b000007, image(row(2), R.id.thumnail));
    assertEquals(R.drawable.logo_5004ff3f9eb19f347b000005, image(row(4), R.id.thumnail));

    openSection("phonebook");
    // phonebook has no subsections, so no header rows; only Police, the bundled favourite, shows
    // an enabled star.
    assertEquals(List.of("item:City Hall", "item:Police"), names());
    assertEquals(R.drawable.logo_phonebook, image(row(0), R.id.thumnail));
    assertEquals(R.drawable.star_disable, image(row(0), R.id.favIcon));
    assertEquals(R.drawable.star_enable, image(row(1), R.id.favIcon));
  }

  static void assertDialed(Activity activity, String uri) {
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(uri, dial.getDataString());
  }

  @Test
  public void phoneDialsOneNumberOrAsksWhichFirst() throws Exception {
    ListContentActivity list = openSection("phonebook");
    // Police has one number, so a click dials it at once.
    row(1).findViewById(R.id.phone).performClick();
    assertDialed(list, "tel:191");

    // City Hall has several numbers, so a click starts nothing and opens a chooser; item 1 dials
    // the second number.
    row(0).findViewById(R.id.phone).performClick();
    assertEquals(null, shadowOf(list).getNextStartedActivity());
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(list.getString(R.string.txt_select_contact), shadowOf(ask).getTitle().toString());
    shadowOf(ask).clickOnItem(1);
    assertDialed(list, "tel:021 222");
  }

  static List<String> favouriteMids(List<FastContact> list) {
    List<String> mids = new ArrayList<>();
    for (FastContact c : list) {
      mids.add(c.getMid());
    }
    return mids;
  }

  @Test
  public void starSetsAndUnsetsFavouriteBeforeTheTabWasOpened() throws Exception {
    ListContentActivity list = openSection("phonebook");
    String cityHall = TabAC.ListContent.get(0).getMid();
    ImageView star = row(0).findViewById(R.id.favIcon);

    // Starring updates the icon, the database and TabAC.FavoriteContent even though
    // ListFavoriteActivity was never created. The database lists City Hall first, while the
    // in-memory list appends it after Police.
    star.performClick();
    assertEquals(R.drawable.star_enable, shadowOf(star.getDrawable()).getCreatedFromResId());
    assertEquals(List.of(cityHall, POLICE), favouriteMids(new DataBaseContentHelper(list).getAllFavorite()));
    assertEquals(List.of(POLICE, cityHall), favouriteMids(TabAC.FavoriteContent));
    assertEquals(2, TabAC.FavoriteAdapter.getCount());

    // A second click reverses every change, leaving only Police.
    star.performClick();
    assertEquals(R.drawable.star_disable, shadowOf(star.getDrawable()).getCreatedFromResId());
    assertEquals(List.of(POLICE), favouriteMids(new DataBaseContentHelper(list).getAllFavorite()));
    assertEquals(List.of(POLICE), favouriteMids(TabAC.FavoriteContent));
    assertEquals(1, TabAC.FavoriteAdapter.getCount());
  }
}
