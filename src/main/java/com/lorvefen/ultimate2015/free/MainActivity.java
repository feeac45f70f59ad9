/*
 * Shows a loading animation for 3.5 seconds while the ad SDKs start and a Google interstitial
 * loads, then checks the ad-consent status and moves on to WeaponFight. For users in the EEA or of
 * unknown location, a stored "PROMT" count of 0 brings up a consent dialog whose accept button
 * raises the count; later runs raise it directly. Next comes the interstitial if loaded, otherwise
 * a StartApp ad. Closing the interstitial, hiding or failing the StartApp ad, or failing the
 * consent lookup each start WeaponFight and finish this activity. The count lives in the same
 * "guanka" preferences that Main reads.
 */
package com.lorvefen.ultimate2015.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class MainActivity extends Activity {

    private LoadingView main_imageview;
    private Typeface typeFace;
    private InterstitialAd interstitial;
    private SharedPreferences sp;
    /**
     * Facebook interstitial slot; it is declared here but never assigned beyond null in this
     * activity.
     */
    private com.facebook.ads.InterstitialAd interstitialAd = null;
    /**
     * Launch count shared with Main through the "PROMT" key; 0 here marks a first run for the
     * consent dialog.
     */
    private int prot = 0;
    private StartAppAd startAppAd = new StartAppAd(this);
    private Dialog dialog;
    private ImageView img;
    /**
     * Static handler that ConsentDialog posts its dialog-building runnable to.
     */
    private static Handler handler2 = new Handler();
    private Button btnok;
    private TextView tile, tile1, name, policy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Forces AsyncTask to be loaded here, before super.onCreate; any failure is swallowed.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {

        }
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.loading);
        sp = getSharedPreferences("guanka", Context.MODE_PRIVATE);
        prot = sp.getInt("PROMT", 0);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Closing the interstitial is one of the paths that leave the loading screen for
        // WeaponFight.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });
        main_imageview = findViewById(R.id.main_imageview);
        TextView txt = findViewById(R.id.txt);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/Labo.ttf");
        txt.setTypeface(typeFace);
        initLoadingImages();
        new Thread() {
            @Override
            public void run() {
                // startAnim is called from a new background thread rather than the main thread.
                main_imageview.startAnim();
            }
        }.start();
        // The consent check runs 3.5 seconds after onCreate, which gives the interstitial time to
        // load before isLoaded is tested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay finished the activity, so nothing more is started.
                if (isFinishing()) {
                    return;
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                        String[] publisherIds = {"pub-0000000000000000"};
                        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                            @Override
                            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                // User's consent status successfully updated.
                                if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                                    // Worked example: on a first EEA run the stored count is 0, so
                                    // the dialog appears and accept stores 1; on the next run 1
                                    // becomes 2 and the ad is shown without the dialog.
                                    if (prot == 0) {
                                        ConsentDialog();
                                    } else {
                                        prot++;
                                        Editor ee = sp.edit();
                                        ee.putInt("PROMT", prot);
                                        ee.commit();
                                        if (interstitial.isLoaded()) {
                                            interstitial.show();
                                        } else {
                                            showenterAD();
                                        }
                                    }
                                } else {
                                    // Outside the EEA the count is left as it is and the ad step
                                    // follows at once.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    } else {
                                        showenterAD();
                                    }
                                }
                            }

                            @Override
                            public void onFailedToUpdateConsentInfo(String errorDescription) {
                                // User's consent status failed to update.
                                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finish();
                            }
                        });
                    }
                });
            }
        }, 3500);
    }

    /**
     * Hands the six loader frames to the loading view in display order.
     */
    private void initLoadingImages() {
        int[] imageIds = new int[]{R.drawable.loader_frame_1, R.drawable.loader_frame_2, R.drawable.loader_frame_3, R.drawable.loader_frame_4, R.drawable.loader_frame_5, R.drawable.loader_frame_6};
        main_imageview.setImageIds(imageIds);
    }

    /**
     * Both adHidden and adNotDisplayed lead to WeaponFight, so the flow continues whether or not
     * the StartApp ad appears.
     */
    private void showenterAD() {
        startAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(Ad arg0) {
                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }

            @Override
            public void adDisplayed(Ad arg0) {

            }

            @Override
            public void adClicked(Ad arg0) {

            }

            @Override
            public void adNotDisplayed(Ad arg0) {
                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });
    }

    /**
     * Builds the consent dialog inside a runnable posted to handler2, and returns early if the
     * activity is already finishing.
     */
    private void ConsentDialog() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (MainActivity.this == null || MainActivity.this.isFinishing()) {
                    return;
                }

                dialog = new Dialog(MainActivity.this, R.style.dialogStyle);

                dialog.setContentView(R.layout.consent);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setBackgroundResource(R.drawable.dialog_bg_1);
                window.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by Back or an outside tap, so accept is the only
                // way forward.
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                tile = dialog.findViewById(R.id.ti);
                tile1 = dialog.findViewById(R.id.ti1);
                name = dialog.findViewById(R.id.name);
                img = dialog.findViewById(R.id.imageicon);
                policy = dialog.findViewById(R.id.policy);
                btnok = dialog.findViewById(R.id.accept);

                // Underlines the policy text so that it looks like a link.
                policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tile.setText(getString(R.string.consent1));
                tile1.setText(getString(R.string.consent2));

                dialog.show();

                btnok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Raising the stored count from 0 means later runs skip this dialog.
                        prot++;
                        Editor ee = sp.edit();
                        ee.putInt("PROMT", prot);
                        ee.commit();

                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            showenterAD();
                        }

                        // The dialog is dismissed after the ad is started, so it stays up until
                        // the accept handling has run.
                        dialog.dismiss();
                    }
                });
                policy.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // A missing browser is logged and otherwise ignored, leaving the
                            // dialog open.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        handler2.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The StartApp ad object is kept in step with the activity lifecycle here, in onPause and
        // in onBackPressed.
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // StartApp is told about Back before super finishes the activity; the finish then stops
        // the delayed consent step.
        startAppAd.onBackPressed();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
