/*
 * Base for flash controllers: it holds the context and two flags, init must run before
 * isDeviceHasFlash means anything, and subclasses keep isFlashlightOn in step when they switch the
 * torch.
 */
package com.lorvaro.flashlight2;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class AbstractFlashManager implements FlashManagerInterface {
    /**
     * Action for intent for flashlight toggle
     */
    public static final String FLASHLIGHT_INTENT_ACTION = "com.lorvaro.flashlight.action.FLASH_TOGGLE";
    protected Context context;
    protected boolean isDeviceHasFlash = false;
    protected boolean isFlashlightOn = false;

    protected AbstractFlashManager() {}

    /**
     * Reads the flash feature through the application context's PackageManager, so the flag stays
     * false until this runs.
     */
    public void init(Context context) {
        this.context= context;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Determines if a device has a flash with camera feature
        setDeviceHasFlash(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
    }

    public boolean isDeviceHasFlash() {
        return isDeviceHasFlash;
    }

    public void setDeviceHasFlash(boolean deviceHasFlash) {
        isDeviceHasFlash = deviceHasFlash;
    }
}
