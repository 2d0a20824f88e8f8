package com.calletro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calletro.genericapp.activities.IntroActivity;
import com.calletro.genericapp.activities.RootActivity;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.util.AppData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Does the host's part for a run of the app under Robolectric: starts the stand-in server and points
 * the app's hosts at it, launches the launcher as the system would, follows the activities it starts,
 * and reads what the screen shows.
 */
public final class AppRunner {

    /** Each host setting of the app and the stand-in server's path that serves it. */
    private static final String[][] HOSTS = {{"cmsHostUrl", ""}, {"cmsPublicHostUrl", ""}, {"loginHostUrl", ""},
            {"zappHostUrl", "zapp/"}, {"aisHostUrl", "ais/"}, {"mediaHostUrl", "media/"}, {"twitterHostUrl", "twitter/"},
            {"metricsHostUrl", "metrics/"}};

    private AppRunner() {
    }

    /** Starts the stand-in server and points the app's hosts at it, on a device with an Android id. */
    public static String startServer() throws IOException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0ffee01234");
        String url = StubServer.start();
        for (String[] host : HOSTS) {
            AppData.setProperty(host[0], url + host[1]);
        }
        return url;
    }

    /**
     * Has the stand-in server serve a copy of its data in this folder, with this plugin list (or the
     * data's own one, when null), from the next start of the server.
     */
    public static void serveData(File folder, String plugins) throws IOException {
        Path source = new File("stubs/server/data").toPath();
        for (Path file : (Iterable<Path>) Files.walk(source)::iterator) {
            Files.copy(file, folder.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        if (plugins != null) {
            Files.write(new File(folder, "plugins.json").toPath(), plugins.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stubserver.data", folder.getPath());
    }

    /** Starts the app's process anew, as the system does on its next start: the application's start runs again. */
    public static void restart() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The activities started since the launch, the last one on top, and those of them that another one covers. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static final List<Activity> covered = new ArrayList<>();

    /** Opens the launcher (with a URL scheme if one is given) and runs until the shown screen settles. */
    public static Activity launch(String url, long timeoutMillis) throws Exception {
        forgetRootManager();
        started.clear();
        covered.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(app, IntroActivity.class);
        return settle(Robolectric.buildActivity(IntroActivity.class, intent).setup().get(), timeoutMillis);
    }

    /**
     * Taps the view showing this text, as a user would (opening the side menu when the screen does
     * not show it); "text@view_id" taps the view of that id in the cell showing the text, "back" the
     * back key, "view_id=text" types the text into that field. Runs until the screen settles and
     * returns the activity then shown.
     */
    public static Activity tap(Activity shown, String target, long timeoutMillis) throws Exception {
        if (target.contains("=")) {
            String[] field = target.split("=", 2);
            ((TextView) shown.findViewById(shown.getResources().getIdentifier(field[0], "id", shown.getPackageName()))).setText(field[1]);
            return shown;
        }
        if (target.equals("back")) {
            shown.onBackPressed();
            return settle(shown, timeoutMillis);
        }
        String[] parts = target.split("@");
        View view = waitForText(shown, parts[0]);
        if (view == null) {
            openNavigation(shown);
            view = waitForText(shown, parts[0]);
        }
        if (view == null) {
            throw new AssertionError(parts[0] + " not shown in " + visibleTexts(shown));
        }
        int id = parts.length > 1 ? shown.getResources().getIdentifier(parts[1], "id", shown.getPackageName()) : 0;
        while (id != 0 && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        if (!click(id != 0 ? view.findViewById(id) : view)) {
            // Nothing listens for a click: a touch on the view's middle, for the screens that read touches.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            shown.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            shown.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = find(shown.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            // A frame drawn a second on: the side menu has finished closing.
            drawer.computeScroll();
        }
        return settle(shown, timeoutMillis);
    }

    /** Taps these in turn (see tap) and returns the activity then shown. */
    public static Activity tapThrough(Activity shown, String... targets) throws Exception {
        for (String target : targets) {
            shown = tap(shown, target, 30000);
        }
        return shown;
    }

    /**
     * Clicks the view, or the first of its parents that listens for clicks or is an item of a list;
     * false when none is.
     */
    public static boolean click(View view) {
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                return true;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /** Runs the app for this long, its clock following the real one, so that late work (images) arrives. */
    public static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the app for up to five seconds until the screen shows this text, and returns its view. */
    private static View waitForText(Activity shown, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = findText(shown.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown text view of this text in the view's tree, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Follows the activities the app starts until the shown screen settles. */
    private static Activity settle(Activity shown, long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = start(next, shown);
                quietSince = System.currentTimeMillis();
            } else if (!(shown instanceof IntroActivity) && !visibleTexts(shown).isEmpty()
                    && System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
            Thread.sleep(20);
        }
        // A finished screen shows the one below it again, which resumes.
        for (int i = started.size() - 1; i >= 0 && shown.isFinishing(); i--) {
            shown = started.get(i).get();
            if (covered.remove(shown)) {
                started.get(i).restart().resume();
            }
        }
        return shown;
    }

    /** A launch starts a new process as far as the root manager goes: it is chosen again. */
    private static void forgetRootManager() throws Exception {
        Field instance = RootManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts an activity of the app as the system would; an intent for another app is only reported. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, Activity current) {
        if (intent.getComponent() == null) {
            System.out.println("Intent for another app: " + intent);
            return current;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            for (ActivityController<? extends Activity> below : started) {
                if (below.get() == current && !current.isFinishing()) {
                    below.pause().stop();
                    covered.add(current);
                }
            }
            started.add(Robolectric.buildActivity(type, intent).setup());
            return started.get(started.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the side menu, as a tap on the menu button would. */
    public static void openNavigation(Activity activity) {
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view a user finds by this description (as a screen reader names it), to tap it. */
    public static View described(View root, String description) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.get(0);
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static boolean isHome(Activity activity) {
        return activity instanceof RootActivity;
    }
}
