/*
 * Checks FlashManager against Robolectric's shadow camera. isFlashlightOn must report the flash
 * mode that was last set. Releasing the camera must mark it released and clear the static
 * reference, and a later call must open a new camera. The manager is a singleton shared by every
 * test, so each test re-enables the flash feature and calls init first, then releases the camera
 * afterwards.
 */
package com.lorvaro.flashlight2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashManagerTest {

    private final FlashManager flashManager = FlashManager.getInstance();

    @Before
    public void setUp() {
        // Robolectric's package manager then reports a camera flash, which the first test asserts
        // through isDeviceHasFlash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        flashManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Without this, the singleton would pass its open camera on to the next test.
        flashManager.releaseCamera();
    }

    @Test
    public void isFlashlightOnFollowsTheCameraFlashMode() {
        assertTrue(flashManager.isDeviceHasFlash());
        flashManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        assertTrue(flashManager.isFlashlightOn());
        flashManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        assertFalse(flashManager.isFlashlightOn());
    }

    @Test
    public void releasedCameraIsClearedAndReopenedWhenNeeded() {
        flashManager.turnFlashlightOn();
        Camera first = FlashManager.getCamera();
        flashManager.releaseCamera();
        // This second release runs with no camera held and must not throw.
        flashManager.releaseCamera();
        assertTrue(shadowOf(first).isReleased());
        assertNull(FlashManager.getCamera());

        // Setting a mode after a release opens a new camera, as the assertNotSame below confirms.
        flashManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        Camera second = FlashManager.getCamera();
        assertNotSame(first, second);
        flashManager.releaseCamera();
        assertFalse(flashManager.isFlashlightOn());
        // After the second release, whatever isFlashlightOn leaves behind must not be the released
        // camera.
        assertNotSame(second, FlashManager.getCamera());
    }
}
