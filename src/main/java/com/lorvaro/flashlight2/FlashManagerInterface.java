package com.lorvaro.flashlight2;

/**
 * Accessible methods from camera to change flash
 */
interface FlashManagerInterface {
    /**
     * Opens the camera
     */
    public void initializeCamera();

    /**
     * Sets flash mode to camera
     * @param mode Flash mode
     */
    public void setFlashMode(String mode);

    /**
     * Turns flashlight on in camera
     * Make sure that camera is initialized using {@link FlashManager#init(android.content.Context)} method
     */
    public void turnFlashlightOn();

    /**
     * Turns flashlight off in camera
     * Make sure that camera is initialized using {@link FlashManager#init(android.content.Context)} method

     */
    public void turnFlashlightOff();

    /**
     * Stops preview, releases the camera and sets it to null
     */
    public void releaseCamera();

    /**
     * Check if device has flash feature
     * @return Device has flash
     */
    public boolean isDeviceHasFlash();

}
