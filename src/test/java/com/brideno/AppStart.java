/*
 * Launches the app through AppLauncher, then reads its tab pager, its visible texts and a
 * rendering of its window. The tab titles come from the adapter of the static
 * LVATabUtilities.viewPager, so they are read only after launch() has built the activity. The
 * finally block stops the launcher's server even when a step throws.
 */
package com.brideno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.brideno.core.LVATabUtilities;
import com.brideno.refactor.navigator.MainActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app against the backend replacement, prints the tab
 * titles in bar order and the texts on screen, and saves a screenshot to target/app-start.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            MainActivity main = launcher.launch();
            PagerAdapter pages = LVATabUtilities.viewPager.getAdapter();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < pages.getCount(); i++) {
                // String.valueOf turns a null title into the text "null" instead of throwing.
                titles.add(String.valueOf(pages.getPageTitle(i)));
            }
            System.out.println("Backend replacement: " + launcher.server.baseUrl());
            System.out.println("Tabs in bar order: " + String.join(" | ", titles));

            View window = main.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            AppLauncher.collectShownTexts(window, texts);
            System.out.println("Texts on screen: " + String.join(" | ", texts));

            // At w360dp-h640dp and xhdpi (2x), the configured screen is 720 by 1280 pixels, and
            // createBitmap throws if either size is zero.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // FileOutputStream creates no folders, so target/ must already exist.
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/app-start.png");
        } finally {
            launcher.server.stop();
        }
    }
}
