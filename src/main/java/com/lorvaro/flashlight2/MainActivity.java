/*
 * Builds the start screen in code and routes its controls to the shared FlashManager singleton.
 * The flashlight button toggles the torch through the manager. The strobe button starts or stops a
 * StroboscopicRunner on its own thread, and the runner's frequency follows the seek bar. The
 * manager is initialised before anything reads it. onDestroy stops the strobe, waits for its
 * thread and only then releases the camera.
 */
package com.lorvaro.flashlight2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * Start screen: flashlight button, strobe button and the strobe's frequency
 */
public class MainActivity extends Activity {

    private FlashManager flashManager;
    /**
     * Runner of the strobe now going, or null when none; the seek bar's listener only reaches it
     * while it is set.
     */
    private StroboscopicRunner stroboscopicRunner;
    /**
     * Last strobe thread started, kept after the runner is cleared so onDestroy can join it.
     */
    private Thread strobeThread;
    ToggleButton flashlightButton;
    ToggleButton strobeButton;
    /**
     * Off part of each 200 ms strobe cycle
     */
    SeekBar frequencyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flashManager = FlashManager.getInstance();
        flashManager.init(this);
        // Asks for camera access when it is missing, without waiting for the answer; the screen is
        // built straight after whatever the user decides.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
        flashlightButton = newToggleButton("Flashlight");
        // A click listener rather than a checked-change one: the click has already flipped the
        // button, and toggleFlashlight then sets it to the manager's real state without
        // re-entering itself.
        flashlightButton.setOnClickListener(view -> toggleFlashlight());
        strobeButton = newToggleButton("Strobe");
        // Checked-change listener, so any change of the checked state, by click or by setChecked,
        // starts or stops the strobe.
        strobeButton.setOnCheckedChangeListener((button, isChecked) -> setStrobeRunning(isChecked));
        frequencyBar = new SeekBar(this);
        // Progress runs from 0 to 200 and is passed unchanged to setFrequency.
        frequencyBar.setMax(200);
        frequencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before the strobe starts, only the bar keeps the value; setStrobeRunning reads
                // it when it creates the runner.
                if (stroboscopicRunner != null) {
                    stroboscopicRunner.setFrequency(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(flashlightButton);
        layout.addView(frequencyBar);
        layout.addView(strobeButton);
        setContentView(layout);

        // Without a flash both buttons are disabled and a launch with the flashlight action is
        // ignored; with a flash, that action turns the torch on at once.
        if (!flashManager.isDeviceHasFlash()) {
            Toast.makeText(this, "This device has no camera flash", Toast.LENGTH_LONG).show();
            flashlightButton.setEnabled(false);
            strobeButton.setEnabled(false);
        } else if (AbstractFlashManager.FLASHLIGHT_INTENT_ACTION.equals(getIntent().getAction())) {
            toggleFlashlight();
        }
    }

    private ToggleButton newToggleButton(String name) {
        ToggleButton button = new ToggleButton(this);
        button.setTextOn(name + " on");
        button.setTextOff(name + " off");
        button.setChecked(false);
        return button;
    }

    /**
     * Turns the flashlight off when it is on, else on, and shows the result on its button
     */
    private void toggleFlashlight() {
        if (flashManager.isFlashlightOn()) {
            flashManager.turnFlashlightOff();
        } else {
            flashManager.turnFlashlightOn();
        }
        // Takes the checked state from the manager after the call, not from the click, so the
        // button and the torch stay in step.
        flashlightButton.setChecked(flashManager.isFlashlightOn());
    }

    /**
     * Starts a new strobe thread at the bar's frequency, or stops the running one
     */
    private void setStrobeRunning(boolean running) {
        if (running) {
            // Each start builds a fresh runner and thread; a stopped runner is never restarted.
            stroboscopicRunner = new StroboscopicRunner(this);
            stroboscopicRunner.setFrequency(frequencyBar.getProgress());
            strobeThread = new Thread(stroboscopicRunner);
            strobeThread.start();
        } else if (stroboscopicRunner != null) {
            // Only asks the runner to stop, and its thread ends on its own; nulling the field cuts
            // it off from later seek-bar changes. Unchecking with no runner does nothing.
            stroboscopicRunner.setStopRunning(true);
            stroboscopicRunner = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the stop flag first so that the thread joined below can come to an end.
        setStrobeRunning(false);
        try {
            // Waits for the strobe's last cycle, which would reopen a released camera
            if (strobeThread != null) {
                strobeThread.join();
            }
        } catch (InterruptedException ignored) {
        }
        // Reached after the join or after an interrupted wait, so the camera is released either
        // way.
        flashManager.releaseCamera();
        super.onDestroy();
    }
}
