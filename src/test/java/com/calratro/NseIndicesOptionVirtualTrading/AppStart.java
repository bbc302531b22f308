/*
 * Runs the app end to end as a single test and leaves readable output. It waits up to 5 s for at
 * least three search results, taps Add on the first three, goes back, and then allows 3 s for the
 * watchlist to load before printing and drawing. NATIVE graphics mode makes draw() produce real
 * pixels, and the qualifiers fix the window at 360 × 720 dp, which sets the bitmap's size. The PNG
 * path is relative to the working directory, so a target folder must exist there.
 */
package com.calratro.NseIndicesOptionVirtualTrading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app as its users do, with Robolectric as its host: adds
 * three contracts to the watchlist from the search screen, goes back, prints what the watchlist
 * screen shows and saves a PNG of the window to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        MainActivity main = app.start();
        AppHarness.run(2000);
        main.findViewById(R.id.watchlist_search_option_search_view).performClick();
        AppHarness.run(500);
        RecyclerView results = main.findViewById(R.id.recyclerView_for_search);
        // The result isn't checked; with fewer than three rows, getChildAt returns null and the
        // click below throws.
        AppHarness.runUntil(() -> results.getChildCount() >= 3, 5000);
        for (int i = 0; i < 3; i++) {
            results.getChildAt(i).findViewById(R.id.text_row_item_add_to_watchlist_Add_button).performClick();
        }
        main.onBackPressed();
        AppHarness.run(3000);
        // The decor view is the whole window, so both the text dump and the picture include the
        // toolbar and the bottom navigation.
        View window = main.getWindow().getDecorView();
        System.out.println("Screen: " + AppHarness.current(main).getClass().getSimpleName());
        for (String text : AppHarness.texts(window)) System.out.println("  " + text);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.stop();
    }
}
