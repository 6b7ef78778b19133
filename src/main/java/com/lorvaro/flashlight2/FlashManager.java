package com.lorvaro.flashlight2;

import android.hardware.Camera;

/**
 * Camera controller class
 */
public class FlashManager extends AbstractFlashManager{

    protected static volatile FlashManager selfInstance = null;

    /**
     * Camera class used for turning flash on and off
     */
    private static Camera camera;

    /**
     * Gets singleton instance for FlashManager
     * @return FlashManager instance
     */
    public static FlashManager getInstance() {
        if (selfInstance == null) {
            synchronized (FlashManager.class) {
                if (selfInstance == null) {
                    selfInstance = new FlashManager();
                }
            }
        }
        return selfInstance;
    }

    /**
     * Opens the camera
     */
    public void initializeCamera() {
        camera = Camera.open();
    }

    /**
     * Sets flash mode to camera, opening the camera if needed
     * @param mode Flash mode
     */
    public void setFlashMode(String mode) {
        // Opens the camera lazily, so after releaseCamera the next mode change reopens it without
        // a separate initializeCamera call.
        if (camera == null) {
            initializeCamera();
        }
        Camera.Parameters cameraParams = camera.getParameters();
        cameraParams.setFlashMode(mode);
        camera.setParameters(cameraParams);
    }

    /**
     * Turns flashlight on in camera
     * Make sure that camera is initialized using {@link FlashManager#init(android.content.Context)} method
     */
    public void turnFlashlightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        // Start preview so the torch mode takes effect
        camera.startPreview();
        isFlashlightOn = true;
    }


    /**
     * Turns flashlight off in camera
     * Make sure that camera is initialized using {@link FlashManager#init(android.content.Context)} method
     */
    public void turnFlashlightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
        isFlashlightOn = false;
    }

    /**
     * Stops preview, releases the camera and sets it to null
     */
    public void releaseCamera() {
        // Repeat calls do nothing once the camera has been cleared to null.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Gets current status of camera - is flash light on
     * @return Is flash light on
     */
    public boolean isFlashlightOn() {
        if (camera == null) {
            releaseCamera();
            initializeCamera();
        }
        // Reads the camera's current flash mode rather than isFlashlightOn, so torch mode set by
        // any caller, including the strobe loop, counts as on.
        return camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static Camera getCamera() {
        return camera;
    }
}
