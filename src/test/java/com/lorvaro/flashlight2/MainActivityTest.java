/*
 * Drives MainActivity under Robolectric with the camera-flash feature switched on or off, then
 * reads the torch state back from the static camera's parameters. The tests cover the flashlight
 * button, the launch action that starts with the torch on, strobe blinking and stopping, and
 * disabled buttons without a flash. Each test ends by releasing the singleton's camera.
 */
package com.lorvaro.flashlight2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(boolean hasFlash, String action) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action);
        // setup() runs the activity through creation and resume, so onCreate's flash check and
        // intent-action handling have already happened.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String flashMode() {
        // Reads whichever camera is held at call time, so callers need one to be open.
        return FlashManager.getCamera().getParameters().getFlashMode();
    }

    @After
    public void tearDown() {
        FlashManager.getInstance().releaseCamera();
    }

    @Test
    public void flashlightButtonTurnsTheTorchOnThenOff() {
        MainActivity activity = start(true, Intent.ACTION_MAIN);
        activity.flashlightButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // Torch mode alone is not enough: the preview must also be running, and it must stop when
        // the torch goes off.
        assertTrue(shadowOf(FlashManager.getCamera()).isPreviewing());
        assertTrue(activity.flashlightButton.isChecked());
        activity.flashlightButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertFalse(shadowOf(FlashManager.getCamera()).isPreviewing());
        assertFalse(activity.flashlightButton.isChecked());
    }

    @Test
    public void toggleIntentStartsWithTheTorchOn() {
        MainActivity activity = start(true, AbstractFlashManager.FLASHLIGHT_INTENT_ACTION);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertTrue(activity.flashlightButton.isChecked());
    }

    @Test
    public void strobeBlinksUntilSwitchedOff() throws InterruptedException {
        MainActivity activity = start(true, Intent.ACTION_MAIN);
        activity.frequencyBar.setProgress(50);
        activity.strobeButton.performClick();
        Set<String> modes = new HashSet<>();
        // Polls every 10 ms for at most about one second and stops once both modes have been seen;
        // the null check skips moments when no camera is held.
        for (int i = 0; i < 100 && modes.size() < 2; i++) {
            Thread.sleep(10);
            if (FlashManager.getCamera() != null) {
                modes.add(flashMode());
            }
        }
        assertTrue(modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        assertTrue(modes.contains(Camera.Parameters.FLASH_MODE_OFF));

        activity.strobeButton.performClick();
        // Gives the running cycle time to finish after the stop flag is set; then 30 reads over
        // about 300 ms must all see the flash off.
        Thread.sleep(250);
        for (int i = 0; i < 30; i++) {
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
            Thread.sleep(10);
        }
    }

    @Test
    public void withoutFlashBothButtonsAreDisabled() {
        MainActivity activity = start(false, Intent.ACTION_MAIN);
        assertFalse(activity.flashlightButton.isEnabled());
        assertFalse(activity.strobeButton.isEnabled());
    }
}
