/*
 * The first screen after the splash. Tapping the smlay layout opens Activity_SelectTV. The other
 * button opens VideoFoldersActivity with "video" once storage permission is granted, showing the
 * interstitial if it has loaded. Permission handling follows the same steps as MainActivity:
 * request code 1, the storagePermission field guarding repeat requests, and a dialog leading to
 * app settings when permission is denied. Back asks for confirmation before finishing.
 */
package com.zenrevo.castplay.smplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zenrevo.castplay.smplayer.player.VideoFoldersActivity;

public class SM_VP_Activity extends AppCompatActivity {

    /**
     * A request is issued only while this is DENIED, and onRequestPermissionsResult refreshes it
     * from the real permission state.
     */
    int storagePermission = PackageManager.PERMISSION_DENIED;
    private Button othersButton;
    private InterstitialAd interstitialAd;
    private LinearLayout smLayout;

    /**
     * Returns true below API 23. Otherwise it returns false until the permission is granted,
     * prompting with request code 1 when storagePermission is DENIED.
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
        return !isStoragePermissionGranted(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Uses the live permission state instead of grantResults.
                storagePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    // A denial leads to a dialog whose Grant button opens this app's settings
                    // page.
                    showPermissionRationale();
                    return;
                } else {
                    // The result is ignored; once the permission is granted, the check returns
                    // true without prompting.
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
                // Points settings at this package's details screen so the user can grant storage
                // there.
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


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Screen Mirroring");
        builder.setMessage("Are you sure to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();


            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_vp);

        othersButton = (Button) findViewById(R.id.btnothers);
        smLayout = (LinearLayout) findViewById(R.id.smlay);


        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, the tap stops here, apart from the possible prompt.
                if (lacksStoragePermission()) {

                } else {
                    Intent folderDirIntent = new Intent(getApplicationContext(), VideoFoldersActivity.class);
                    folderDirIntent.putExtra("MEDIA_TYPE", "video");
                    startActivity(folderDirIntent);

                    // The ad is loaded once in onCreate, and this activity sets no listener to
                    // load another after it closes.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                }
            }
        });
        smLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Activity_SelectTV without asking for any permission.
                Intent mainIntent = new Intent(SM_VP_Activity.this, Activity_SelectTV.class);
                SM_VP_Activity.this.startActivity(mainIntent);

            }
        });


        // Mobile ads are initialised with the app id, then one interstitial is created and its
        // first load is started.
        MobileAds.initialize(this, getResources().getString(R.string.appid));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

}
