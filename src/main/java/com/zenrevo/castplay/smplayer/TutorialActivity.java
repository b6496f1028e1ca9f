/*
 * Shows a static layout of tutorial steps, with an up arrow that behaves like back.
 */
package com.zenrevo.castplay.smplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells in a few steps how to show the phone's screen on a TV.
 */
public class TutorialActivity extends AppCompatActivity {

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        // Some themes have no action bar, hence the null check before the up arrow is enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back handling finishes the activity, which the guide test checks through isFinishing;
        // the superclass still gets the item, and its result is passed on.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
