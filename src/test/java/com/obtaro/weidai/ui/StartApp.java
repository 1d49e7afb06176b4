/*
 * Walks the app in launch order, opening each screen from the intent the previous activity
 * recorded as started, so a screen that starts nothing makes the next open fail on a null intent.
 * The field count is shared with shot so the files are numbered in the order taken.
 */
package com.obtaro.weidai.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obtaro.weidai.BackendRule;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): starts the backend stand-in, launches the manifest's launcher activity,
 * follows the splash and the first-run guide into Main and its four tabs, and saves a PNG of each
 * screen under target/screens/. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Pre-incremented in shot, so the first file is 01-splash.png and the main tabs end at
     * 08-main-me.png.
     */
    private int count;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        shot(splash, "splash");
        // Advances the main looper's clock six seconds and runs the tasks that fall due, before
        // the activity the splash started is read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        // Three guide pages: each is captured, then tv_countdown is clicked and one second of
        // looper time passes; after the third click the guide is expected to have started the next
        // screen.
        for (int page = 1; page <= 3; page++) {
            shot(guide, "guide-" + page);
            guide.findViewById(R.id.tv_countdown).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Activity main = open(shadowOf(guide).getNextStartedActivity());
        int[] tabs = {R.id.radio_home, R.id.radio_project, R.id.radio_inter, R.id.radio_me};
        String[] names = {"main-home", "main-projects", "main-news", "main-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            backend.await();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(main, names[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The intent must name a component: an implicit intent gives null here and the call
        // throws; the unchecked cast assumes the named class extends Activity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // any backend work is awaited.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        backend.await();
        return activity;
    }

    private void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already have a size: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, e.g. target/screens/02-guide-1.png for
        // the second shot.
        File file = new File("target/screens", String.format("%02d-%s.png", ++count, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
