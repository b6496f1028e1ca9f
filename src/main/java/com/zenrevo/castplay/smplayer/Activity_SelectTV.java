/*
 * Shows the TV makes from a string-array resource in a plain list and, on any pick, starts
 * Activity_Cast without passing which make was chosen; the action-bar up arrow is routed to back
 * handling.
 */
package com.zenrevo.castplay.smplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the TV makes; a pick moves on to Activity_Cast.
 */
public class Activity_SelectTV extends AppCompatActivity {

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_tv);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // only enabled when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView tvList = (ListView) findViewById(R.id.tvlist);
        tvList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.tv_makes)));
        // The handler ignores position and id, so every row leads to the same screen with an
        // intent that carries no extras.
        tvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mainIntent = new Intent(Activity_SelectTV.this, Activity_Cast.class);
                Activity_SelectTV.this.startActivity(mainIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow, and treating it as back finishes this screen; the item
        // still reaches the superclass, whose result is returned.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
