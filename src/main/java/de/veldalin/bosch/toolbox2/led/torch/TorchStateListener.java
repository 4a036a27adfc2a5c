package de.veldalin.bosch.toolbox2.led.torch;

/**
 * Told by TorchController when the LED switches and when input is blocked while it switches.
 */
public interface TorchStateListener {

    void onLedStateChanged(boolean state);

    void onInputBlockedChanged(boolean blocked);
}
