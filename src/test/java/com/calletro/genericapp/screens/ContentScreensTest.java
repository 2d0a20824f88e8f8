package com.calletro.genericapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.HeaderGenericActivity;
import com.calletro.genericapp.activities.RootActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.components.views.HeaderLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.fragments.PhotoGallerySmartphoneFragment;
import com.calletro.genericapp.fragments.PhotoGalleryTabletFragment;
import com.calletro.genericapp.fragments.ShowTabletFragmentThreeLevel;
import com.calletro.genericapp.fragments.TabSelectorFragment;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.genericapp.services.MediaService;
import com.calletro.login.activity.LoginActivity;
import com.calletro.screens.contact.ContactUsActivity;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ContentScreensTest {

    @Test
    public void homeScreenShowsTheFirstCategorysItems() throws Exception {
        AppRunner.startServer();
        Activity home = AppRunner.launch(null, 60000);
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "World", "Business"));
        screenshot(home, "category");
    }

    @Test
    public void settingsScreenListsTheSettingsCollectionAndEachEntryOpensItsScreen() throws Exception {
        RootActivity home = (RootActivity) open("Settings");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "About", "Terms of use", "Help", "Login", "Facebook", "Twitter", "Contact us"));
        screenshot(home, "settings");
        String[][] entries = {{"Login", "You are not signed in"}, {"Facebook", "Not connected"}, {"Twitter", "Not connected"},
                {"Contact us", "Questions or comments? Write to us or call us."}};
        for (String[] entry : entries) {
            choose(home, entry[0]);
            assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, entry[1]));
            screenshot(home, "settings_" + entry[0].replace(" ", "_").toLowerCase());
            home.onBackPressed();
            assertTrue(showsAll(home, entry[0]));
        }
    }

    @Test
    public void settingsContactUsOpensTheContactScreenWithThePluginsPhoneNumbers() throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.tapThrough(AppRunner.launch(null, 60000), "Settings", "Contact us", "Contact us");
        assertTrue("ended on " + shown, shown instanceof ContactUsActivity);
        assertTrue(AppRunner.visibleTexts(shown).toString(), showsAll(shown, "South Africa", "+27 11 555 0100", "Kenya", "+254 20 555 0100"));
    }

    @Test
    public void settingsSignInOpensTheLoginScreenAndSigningInShowsTheSignedInState() throws Exception {
        AppRunner.startServer();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("za");
        Activity shown = AppRunner.tapThrough(AppRunner.launch(null, 60000), "Settings", "Login", "Sign in");
        assertTrue("ended on " + shown, shown instanceof LoginActivity);
        shown = AppRunner.tapThrough(shown, "input_user=0821234567", "input_password=Secret1!", "Log in");
        assertTrue(AppRunner.visibleTexts(shown).toString(), showsAll(shown, "You are signed in", "Sign out"));
    }

    @Test
    public void gridScreenShowsItsCategorysChildren() throws Exception {
        Activity home = open("Shows");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "Drama", "Comedy"));
        assertEquals(ComponentMetaData.ComponentType.GRID, shown(home).getComponentLayout().getMetaData().getComponents().get(0).getComponentType());
        screenshot(home, "grid");
    }

    @Test
    public void showOpensItsTabSelector() throws Exception {
        Activity home = open("Highlights");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "Goals", "Interviews"));
        assertTrue(shown(home) instanceof TabSelectorFragment);
        screenshot(home, "tab_selector");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void showOnATabletOpensItsThreeLevelScreen() throws Exception {
        Activity home = open("Highlights");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "Goals", "Interviews"));
        assertTrue(shown(home) instanceof ShowTabletFragmentThreeLevel);
        screenshot(home, "show_tablet");
    }

    @Test
    public void tabSwipeShowsAPagePerChild() throws Exception {
        Activity home = open("Channels");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "News", "Shows", "World", "Business"));
        screenshot(home, "tab_swipe");
    }

    @Test
    public void zappScreenStylesItsCellsByFamilyAndKeepsThemThroughARefresh() throws Exception {
        Activity home = open("Featured");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "News", "Morning show", "World", "Business"));
        ComponentMetaData list = shown(home).getComponentLayout().getMetaData().getComponents().get(0);
        assertEquals(0.27f, list.getCellAspectRatio(), 0.001f);
        View cell = AppRunner.findText(home.getWindow().getDecorView(), "Morning show");
        while (cell.getTag(R.string.converted_logo_loader_custom_tag) == null) {
            cell = (View) cell.getParent();
        }
        assertEquals(ComponentStyle.CellLayout.LIST_2.name(), cell.getTag(R.string.converted_logo_loader_custom_tag));
        // A refresh, as a loaded page brings, binds each cell again in its own view.
        while (!(cell.getParent() instanceof ListView)) {
            cell = (View) cell.getParent();
        }
        ListView cells = (ListView) cell.getParent();
        ((BaseAdapter) ((HeaderViewListAdapter) cells.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        cells.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 360, 640);
        assertTrue(showsAll(home, "Morning show"));
        screenshot(home, "zapp");
    }

    @Test
    public void webViewScreenLoadsItsLinkCell() throws Exception {
        Activity home = open("Guide");
        String wanted = "https://media.example/schedule.html?isTablet=false";
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !wanted.equals(shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl()); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(wanted, shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
        screenshot(home, "web");
    }

    @Test
    public void atomFeedScreenListsItsEntries() throws Exception {
        Activity home = open("Media");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "City photos", "Match report", "Weekly podcast"));
        screenshot(home, "atom");
    }

    @Test
    public void photoGalleryEntryShowsItsPhotos() throws Exception {
        Activity gallery = openEntry("City photos");
        assertTrue(AppRunner.visibleTexts(gallery).toString(), showsAll(gallery, "Bridge at dawn", "Market square", "Early light on the river."));
        assertTrue(((FragmentActivity) gallery).getSupportFragmentManager().getFragments().get(0) instanceof PhotoGallerySmartphoneFragment);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !photosShown(gallery); ) {
            AppRunner.runFor(100);
        }
        assertTrue("the photos did not load", photosShown(gallery));
        screenshot(gallery, "photo_gallery");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void photoGalleryOnATabletShowsItsPhotosInColumns() throws Exception {
        Activity gallery = openEntry("City photos");
        assertTrue(AppRunner.visibleTexts(gallery).toString(), showsAll(gallery, "Bridge at dawn", "Market square"));
        assertTrue(((FragmentActivity) gallery).getSupportFragmentManager().getFragments().get(0) instanceof PhotoGalleryTabletFragment);
        screenshot(gallery, "photo_gallery_tablet");
    }

    @Test
    public void articleEntryShowsItsContent() throws Exception {
        Activity article = openEntry("Match report");
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = (WebView) ((FragmentActivity) article).getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("after a late goal"));
        screenshot(article, "article");
    }

    @Test
    public void podcastEntryPlaysWithItsNotification() throws Exception {
        String base = AppRunner.startServer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "atom/weekly-episode.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity home = open("Media");
        assertTrue(showsAll(home, "Weekly podcast"));
        choose(home, "Weekly podcast");
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent() != null && MediaService.class.getName().equals(next.getComponent().getClassName())) {
                start = next;
                break;
            }
        }
        assertNotNull("the media service was not started", start);
        MediaService service = Robolectric.buildService(MediaService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaItem item = TrackManager.getSharedInstance().getCurrentMediaItem();
        assertEquals("Weekly podcast", item.getTitle());
        assertEquals(MediaItem.State.PLAYING, item.state);
        assertEquals(base + "atom/weekly-episode.mp3", item.getMediaUrl());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void emptyCollectionShowsTheEmptyListText() throws Exception {
        Activity home = open("Saved");
        String empty = home.getString(R.string.generic_empty_list_text);
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, empty));
        screenshot(home, "empty");
    }

    @Test
    public void customizationScreenListsTheAccountsBroadcasters() throws Exception {
        Activity home = open("Broadcasters");
        assertTrue(AppRunner.visibleTexts(home).toString(), showsAll(home, "Calletro TV", "Calletro Sport"));
        screenshot(home, "customization");
    }

    @Test
    public void choosingABroadcasterMakesItTheAppsBroadcaster() throws Exception {
        Activity home = open("Broadcasters");
        assertTrue(showsAll(home, "Calletro Sport"));
        assertEquals("Calletro TV", AppData.getBroadcaster().getName());
        choose(home, "Calletro Sport");
        assertEquals("Calletro Sport", AppData.getBroadcaster().getName());
    }

    @Test
    public void showHeaderOpensTheHeaderScreen() throws Exception {
        Activity home = open("Highlights");
        assertTrue(showsAll(home, "Goals"));
        header(home.getWindow().getDecorView()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeaderGenericActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HeaderGenericActivity.class, next).setup().get();
        assertTrue(AppRunner.visibleTexts(screen).toString(), showsAll(screen, "Goals", "Interviews"));
        screenshot(screen, "header");
    }

    @Test
    public void horizontalGridSpacesItsRowsByOneDivider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentMetaData md = new ComponentMetaData();
        md.setVertical(false);
        md.setComponentStyle(new ComponentStyle());
        md.getComponentStyle().setNumOfColumns(3);
        md.getComponentStyle().setDividerHeight(20);
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3, GridLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(grid);
        list.addItemDecoration(new RecyclerListLayout(activity).new GridSpacesItemDecoration(md));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new RecyclerView.ViewHolder(new View(activity)) {}; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 6; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        assertEquals(20, grid.getBottomDecorationHeight(list.getChildAt(0)) + grid.getTopDecorationHeight(list.getChildAt(1)));
    }

    /** Launches the app, opens the side menu and chooses the item with this title. */
    private static Activity open(String title) throws Exception {
        AppRunner.startServer();
        Activity home = AppRunner.launch(null, 60000);
        AppRunner.openNavigation(home);
        choose(home, title);
        return home;
    }

    /** Chooses an entry of the Media feed and returns the screen it opens. */
    private static Activity openEntry(String title) throws Exception {
        Activity home = open("Media");
        assertTrue(showsAll(home, title));
        choose(home, title);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(GenericSetActivity.class, next).setup().get();
    }

    /** Whether each photo of the gallery shows its image. */
    private static boolean photosShown(Activity gallery) {
        GridLayout grid = (GridLayout) gallery.findViewById(R.id.gallery_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.cell_image)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() == 2;
    }

    private static GenericSetBaseFragment shown(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof GenericSetBaseFragment && f.isVisible()) {
                return (GenericSetBaseFragment) f;
            }
        }
        throw new AssertionError("no generic set screen shown");
    }

    /** Taps the view showing this text, as a user would. */
    private static void choose(Activity activity, String title) {
        View item = AppRunner.findText(activity.getWindow().getDecorView(), title);
        assertNotNull(title + " not shown", item);
        AppRunner.click(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HeaderLayout header(View view) {
        for (int i = 0; !(view instanceof HeaderLayout) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HeaderLayout found = header(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof HeaderLayout ? (HeaderLayout) view : null;
    }

    /** Lets the side menu finish closing (and its shade fade), then writes the screen to target/screens/<type>.png. */
    private static void screenshot(Activity activity, String type) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.findViewById(android.R.id.content);
        while (root instanceof ViewGroup && !(root instanceof DrawerLayout) && ((ViewGroup) root).getChildCount() > 0) {
            root = ((ViewGroup) root).getChildAt(0);
        }
        root.computeScroll();
        AppRunner.screenshot(activity, new File("target/screens/" + type + ".png"));
    }

    /** Runs the main looper until the screen shows all the texts, for up to ten seconds. */
    static boolean showsAll(Activity activity, String... texts) throws InterruptedException {
        List<String> wanted = Arrays.asList(texts);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AppRunner.visibleTexts(activity).containsAll(wanted)) {
                return true;
            }
        }
        return false;
    }
}
