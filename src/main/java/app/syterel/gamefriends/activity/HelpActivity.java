/*
 * Inflates the help layout when created and does nothing more; the screen holds no state and
 * handles no input.
 */
package app.syterel.gamefriends.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.syterel.gamefriends.R;

/**
 * Help screen opened from sign-up.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
