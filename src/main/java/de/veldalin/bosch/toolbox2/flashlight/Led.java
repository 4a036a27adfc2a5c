package de.veldalin.bosch.toolbox2.flashlight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;

/**
 * Hosts FlashlightFragment. The widget starts it as the screen light on devices without a flash.
 */
public class Led extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led);
    }

    @Override
    public void onBackPressed() {
        ((FlashlightFragment) getSupportFragmentManager().findFragmentById(R.id.flashlight_fragment)).onBackPressed();
        super.onBackPressed();
    }
}
