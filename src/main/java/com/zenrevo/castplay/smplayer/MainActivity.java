/*
 * The main hub with three buttons. The wireless-display button shows a rating dialog until the
 * "ratedialog" preference is true; after that it shows the interstitial if one is loaded and then
 * opens the system display settings. The guide button opens TutorialActivity. The video button
 * opens VideoFoldersActivity once storage permission is granted. The buttons and the inner
 * RatingDialog share one InterstitialAd, which each onAdClosed listener reloads, and one
 * preferences editor. openWifiDisplaySettings tries several settings screens in turn.
 */
package com.zenrevo.castplay.smplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hsalf.smilerating.SmileRating;
import com.zenrevo.castplay.smplayer.player.VideoFoldersActivity;

public class MainActivity extends AppCompatActivity {
    WifiManager wifiManager;
    Button guideButton;
    Button widiButton;
    /**
     * A new permission request is made only while this holds DENIED. onRequestPermissionsResult
     * updates it from the real permission state.
     */
    int storagePermission = PackageManager.PERMISSION_DENIED;
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    private Button startVideoButton;

    /**
     * Below API 23 this returns true, since runtime grants do not exist there. Otherwise it
     * returns false while the permission is missing and, if storagePermission is still DENIED,
     * fires request code 1. The caller gets false even while the prompt is showing, so the user
     * must tap again after granting.
     */
    private boolean isStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                return false;
            } else {

                return true;
            }
        } else {

            return true;
        }
    }

    private boolean lacksStoragePermission() {
        // The negation also carries the side effect of possibly showing the permission prompt.
        return !isStoragePermissionGranted(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Reads the live permission state instead of using grantResults.
                storagePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    showPermissionRationale();
                    return;
                } else {
                    // The return value is discarded; with the permission now granted, the check
                    // just returns true without asking again.
                    lacksStoragePermission();

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Opens this app's own details page in system settings, where the user can grant
                // storage by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Turns Wi-Fi on if it is off, then opens display settings in either case.
     */
    public void ensureWifiEnabled() {
        if (wifiManager.isWifiEnabled()) {
            openWifiDisplaySettings();
        } else {
            wifiManager.setWifiEnabled(true);
            openWifiDisplaySettings();
        }
    }

    /**
     * Tries three targets in order: the Wi-Fi display settings action, the launch intent of a
     * vendor picker package, and the cast settings action. If all three fail, it shows a toast.
     * When that package is missing, its launch intent is null, so startActivity throws and control
     * moves on to the next fallback.
     */
    public void openWifiDisplaySettings() {
        try {
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                PackageManager pm = getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                startActivity(intent);
            } catch (Exception ee) {
                try {
                    startActivity(new Intent("android.settings.CAST_SETTINGS"));
                } catch (Exception eee) {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The preferences file is named after the package and holds the "ratedialog" flag that
        // decides which path the wireless-display button takes.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // One editor is reused for every write, and each commit() writes synchronously.
        prefsEditor = prefs.edit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        widiButton = (Button) findViewById(R.id.widiBtn);
        startVideoButton = (Button) findViewById(R.id.startvideoplayer);
        guideButton = (Button) findViewById(R.id.guideBtn);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        widiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Until the flag is true, a tap shows the rating dialog instead of the display
                // settings. The dialog receives the AdSettings flag as its rateDeferred value.
                if (!prefs.getBoolean("ratedialog", false)) {
                    RatingDialog ratingDialog = new RatingDialog(MainActivity.this, AdSettings.getInstance(MainActivity.this).isEnabled());
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // The full-width size is copied into new params and applied after show(),
                    // which runs the dialog's onCreate and sets its content.
                    layoutParams.copyFrom(ratingDialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    ratingDialog.show();
                    ratingDialog.getWindow().setAttributes(layoutParams);
                    ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    ratingDialog.getWindow().setDimAmount(0.7f);
                    // A touch outside does not close the dialog; only its buttons do.
                    ratingDialog.setCanceledOnTouchOutside(false);

                } else {

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // In this branch display settings open only from the listener's onAdClosed
                        // callback, not right after the tap. Each tap replaces the listener set by
                        // earlier taps.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                // Load the next interstitial.
                                ensureWifiEnabled();

                            }
                        });
                    } else {
                        // With no ad loaded, the display settings open at once.
                        ensureWifiEnabled();
                    }
                }

            }

        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial starts first, and the ad, if loaded, is shown right after.
                Intent mainIntent = new Intent(MainActivity.this, TutorialActivity.class);
                MainActivity.this.startActivity(mainIntent);


                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // This listener only loads the next ad, and it replaces any listener an
                    // earlier tap set.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            // Load the next interstitial.

                        }
                    });
                }

            }
        });
        startVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, the tap does nothing further beyond the possible
                // prompt, and the user taps again after granting.
                if (lacksStoragePermission()) {

                } else {
                    Intent folderDirIntent = new Intent(getApplicationContext(), VideoFoldersActivity.class);
                    // Passes "video" under the MEDIA_TYPE extra to the folder screen.
                    folderDirIntent.putExtra("MEDIA_TYPE", "video");
                    startActivity(folderDirIntent);


                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                // Load the next interstitial.

                            }
                        });
                    }
                }
            }
        });
        // The ad is created at the end of onCreate. Click handlers still check it for null and
        // only show it once isLoaded() is true.
        MobileAds.initialize(this, getResources().getString(R.string.appid));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        interstitialAd.loadAd(new AdRequest.Builder().build());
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
     * The rating dialog shares the activity's preferences editor, interstitial and
     * ensureWifiEnabled. A rating of 3 or 4 opens the store listing. Any other rating opens
     * display settings, after the ad if one is loaded. Both of those paths set "ratedialog" to
     * true.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public Button yesButton, noButton;
        public SmileRating smileRating;
        public TextView rateTextView;
        /**
         * When true, "No" leaves the flag unset, so the dialog appears again on the next tap.
         */
        public boolean rateDeferred;

        public RatingDialog(Activity activity, boolean isRateDeferred) {
            super(activity);
            this.activity = activity;
            rateDeferred = isRateDeferred;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yesbutton:

                    int selectedSmile = smileRating.getSelectedSmile();

                    // A value of -1 is handled as no face picked: the prompt text shakes, the
                    // phone vibrates, and the dialog stays open.
                    if (selectedSmile == -1) {
                        Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.node_animation);
                        rateTextView.startAnimation(shake);
                        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern is: wait 0 ms, vibrate 50, pause 50, vibrate 50, pause 50,
                        // vibrate 100. A repeat index of -1 plays it once.
                        vib.vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);

                        return;
                    }

                    switch (selectedSmile) {
                        // Ratings 3 and 4 open the store through the market: scheme, and fall back
                        // to the web URL when no app handles that scheme. Display settings are not
                        // opened on this path.
                        case 4:
                        case 3:
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            prefsEditor.putBoolean("ratedialog", true);
                            prefsEditor.commit();

                            break;
                        // Any other selected value goes on to the display settings instead of the
                        // store.
                        default:

                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                        ensureWifiEnabled();
                                        prefsEditor.putBoolean("ratedialog", true);
                                        prefsEditor.commit();
                                        dismiss();
                                    }
                                });
                                // Returning here keeps the dialog open until the ad closes;
                                // onAdClosed then writes the flag and dismisses it.
                                return;
                            } else {
                                ensureWifiEnabled();
                                prefsEditor.putBoolean("ratedialog", true);
                                prefsEditor.commit();
                            }
                    }
                    break;
                case R.id.nobutton:
                    if (!rateDeferred) {
                        prefsEditor.putBoolean("ratedialog", true);
                        prefsEditor.commit();
                    }
                    break;
                default:
                    return;
            }
            // Reached by both buttons, except on the path that waits for the ad to close.
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.ask_for_rv);
            yesButton = (Button) findViewById(R.id.yesbutton);
            noButton = (Button) findViewById(R.id.nobutton);
            rateTextView = (TextView) findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }
    }

}
