/*
 * Launches the app against a temporary copy of the sample backend data whose minimum app version
 * is raised to 2.0, then checks that the update prompt that opens first sends a store link on one
 * button and returns to the root screen on the other. A second test pins down the version
 * comparison used by that prompt.
 */
package com.brideno.refactor.updateVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brideno.AppLauncher;
import com.brideno.core.R;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The update prompt of an app (version 1.0) whose properties ask for a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionAppFragmentTest {

    /**
     * Holds the edited copy of the sample data and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anOutdatedAppAsksToUpdateWithAStoreLinkAndASkip() throws Exception {
        // The sample data, with the app properties asking for version 2.0.
        File app = folder.newFolder("SampleVidApp");
        // Only plain files are copied, so the sample's files/ subfolder is left out of the copy.
        for (File file : new File("stubs/backend-data/SampleVidApp").listFiles(File::isFile)) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Files without this exact text, quotes and spacing included, are copied unchanged.
            text = text.replace("\"MinimumAppVersion\": \"1.0\"", "\"MinimumAppVersion\": \"2.0\"");
            Files.write(new File(app, file.getName()).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        // The launcher gets the temporary root, whose only app folder is the edited copy.
        AppLauncher launcher = new AppLauncher(folder.getRoot());
        try {
            MainActivity main = launcher.launch();
            // Drops the activities started during launch, so the next started activity can only
            // come from the click below.
            shadowOf(main).clearNextStartedActivities();

            UpdateVersionAppFragment prompt = (UpdateVersionAppFragment) FullScreenNavigator.getCurrentFragment();
            prompt.getView().findViewById(R.id.text_update).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.brideno.core", store.getDataString());

            prompt.getView().findViewById(R.id.text_no_update).performClick();
            // Runs the work queued on the main looper by the skip click before the root screen is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FullScreenNavigator.isRootFragmentVisible());
        } finally {
            // Stops the launcher's server even when an assertion fails.
            launcher.server.stop();
        }
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers: 9 < 10, although "1.10" sorts before "1.9" as text.
        assertTrue(UpdateVersionAppFragment.isOlder("1.9", "1.10"));
        assertTrue(UpdateVersionAppFragment.isOlder("1", "1.0.1"));
        // A missing part counts as equal to zero here, so "1.0" is not older than "1".
        assertFalse(UpdateVersionAppFragment.isOlder("1.0", "1"));
        assertFalse(UpdateVersionAppFragment.isOlder("2.0", "1.10"));
        // A null or non-numeric required version never counts as newer.
        assertFalse(UpdateVersionAppFragment.isOlder("1.0", null));
        assertFalse(UpdateVersionAppFragment.isOlder("1.0", "latest"));
    }
}
