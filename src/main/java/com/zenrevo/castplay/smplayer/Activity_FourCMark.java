/*
 * Runs a ten-second animated progress bar from 0 to 100 that ticks four check boxes one after
 * another as it passes 25, 50, 75 and 99, and then shows the Next button. ProgressAnimation is an
 * inner class, so it changes the outer activity's check boxes and button directly on each frame.
 * Next opens MainActivity and shows the interstitial on top if one has already loaded. When the ad
 * closes, a new ad is requested for the next tap.
 */
package com.zenrevo.castplay.smplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hanks.library.AnimateCheckBox;

public class Activity_FourCMark extends AppCompatActivity {
    /**
     * These fields are assigned in onCreate before the animation starts, because ProgressAnimation
     * reads them on every frame.
     */
    AnimateCheckBox firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox;
    Button nextButton;
    private InterstitialAd interstitialAd;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fourcmark);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ProgressBar progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        // SRC_IN with black paints the progress drawable's shape solid black.
        progressBar1.getProgressDrawable().setColorFilter(
                Color.BLACK, PorterDuff.Mode.SRC_IN);

        firstCheckBox=(AnimateCheckBox)findViewById(R.id.checkBox1);
        secondCheckBox=(AnimateCheckBox)findViewById(R.id.checkBox2);
        thirdCheckBox=(AnimateCheckBox)findViewById(R.id.checkBox3);
        fourthCheckBox=(AnimateCheckBox)findViewById(R.id.checkBox4);


        nextButton=(Button)findViewById(R.id.btnnext);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Activity_FourCMark.this, MainActivity.class);
                Activity_FourCMark.this.startActivity(mainIntent);

                // The ad appears only if it has finished loading by the time of the tap; otherwise
                // MainActivity opens without an ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }
            }
        });

        // The animation runs from 0 to 100 over 10000 ms, and progressBar1 drives it frame by
        // frame through applyTransformation.
        ProgressAnimation animation=new ProgressAnimation(progressBar1,0,100);
        animation.setDuration(10000);
        progressBar1.startAnimation(animation);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloading on close gives the next tap of Next a chance to find a loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Load the next interstitial.

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (android.R.id.home == id) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so applyTransformation can reach the outer check boxes and
     * nextButton.
     */
    public class ProgressAnimation extends Animation
    {
        private ProgressBar progressBar;
        private float from;
        private float  to;


        public ProgressAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // A straight-line map from the interpolated time; with from 0 and to 100, a time of
            // 0.3 gives 30.
            float value = from + (to - from) * interpolatedTime;

            // The cast truncates, so 37.9 becomes progress 37.
            progressBar.setProgress((int) value);


            // Bands are tested from the highest down, so each frame ticks at most one box; at 60
            // only the second box is set, and boxes ticked on earlier frames stay ticked. Only the
            // last frames, where the value passes 99, tick the fourth box and show Next.
            if(value>99){
                fourthCheckBox.setChecked(true);
                nextButton.setVisibility(View.VISIBLE);

            }else if(value>75){
                thirdCheckBox.setChecked(true);
                
            }else if(value>50){
                secondCheckBox.setChecked(true);
                
            }else if(value>25){
                firstCheckBox.setChecked(true);
                
            }
        }

    }
}
