package com.calletro.genericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.RootActivity;
import com.calletro.login.activity.LoginActivity;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Browsing from the start: a cell opens its screen, a playable cell plays, favourites are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BrowseTest {

    @After
    public void clearData() {
        AppData.setProperty("left_navbar_collection", "");
    }

    @Test
    public void aShowCellOpensItsScreenWithItsItemsEachRibbonedFreeOrLocked() throws Exception {
        Activity screen = browse("World");
        assertTrue(screen instanceof GenericSetActivity);
        assertEquals(Arrays.asList("World report", "World in depth"), AppRunner.visibleTexts(screen));
        assertEquals(View.VISIBLE, visibility(screen, "World report", "cell_free_ribbon"));
        assertEquals(View.GONE, visibility(screen, "World report", "cell_locked_ribbon"));
        assertEquals(View.GONE, visibility(screen, "World in depth", "cell_free_ribbon"));
        assertEquals(View.VISIBLE, visibility(screen, "World in depth", "cell_locked_ribbon"));
    }

    @Test
    public void aFreeItemPlaysAndALockedOneAsksForLogin() throws Exception {
        Activity player = browse("Shows", "Drama", "Harbour part one");
        assertTrue(player.toString(), player instanceof GmfPlayerActivity);
        assertTrue(AppRunner.visibleTexts(player).contains("Harbour part one"));
        assertTrue(AppRunner.tap(AppRunner.tap(player, "back", 30000), "Harbour part two", 30000) instanceof LoginActivity);
    }

    @Test
    public void aSavedFavouriteIsListedAndPlays() throws Exception {
        Activity favourites = browse("Shows", "Drama", "Harbour part one@cell_play_button", "back", "Favourites");
        assertTrue(favourites instanceof RootActivity);
        assertEquals(Arrays.asList("Harbour part one"), AppRunner.visibleTexts(favourites));
        assertTrue(AppRunner.tap(favourites, "Harbour part one", 30000) instanceof GmfPlayerActivity);
    }

    @Test
    public void twoSidedTopBarWithoutAHomeItemShowsTheHomeCollection() throws Exception {
        AppData.setProperty("left_navbar_collection", "3003");
        Activity home = browse();
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).containsAll(Arrays.asList("About", "News", "Morning show")));
    }

    /** The visibility of the view of this id in the cell showing the text. */
    private static int visibility(Activity screen, String text, String id) {
        int viewId = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
        View cell = AppRunner.findText(screen.getWindow().getDecorView(), text);
        while (cell.findViewById(viewId) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(viewId).getVisibility();
    }

    /** Starts the app and taps these, in turn (see AppRunner.tap). */
    private static Activity browse(String... taps) throws Exception {
        AppRunner.startServer();
        return AppRunner.tapThrough(AppRunner.launch(null, 60000), taps);
    }
}
