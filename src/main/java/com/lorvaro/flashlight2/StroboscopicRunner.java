/*
 * Blinks the torch on its own thread until setStopRunning(true) is seen at the top of a loop. Each
 * cycle lights the torch through the FlashManager singleton, sleeps 200 minus frequency
 * milliseconds, then turns it off and sleeps frequency, so a cycle lasts about 200 ms.
 */
package com.lorvaro.flashlight2;

import android.content.Context;
import android.hardware.Camera;

public class StroboscopicRunner implements Runnable {

    private FlashManager flashManager;
    private Context context;
    private volatile int frequency = 0;
    private volatile boolean stopRunning = false;

    public StroboscopicRunner(Context context) {
        this.context = context;
    }

    public void run() {
        flashManager = FlashManager.getInstance();
        flashManager.init(context);
        try {
            while (!stopRunning) {
                flashManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                FlashManager.getCamera().startPreview();
                // Frequency 50 gives 150 ms on and 50 ms off; outside 0 to 200 a sleep is negative
                // and throws, and the catch ends the loop.
                Thread.sleep(200-frequency);
                flashManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                FlashManager.getCamera().startPreview();
                Thread.sleep(frequency);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setStopRunning(boolean stopRunning) {
        this.stopRunning = stopRunning;
    }
}
