/*
 * Runs the title screen. It shows an ad banner that falls back from a Facebook banner to a Google
 * banner, and cycles the two title texts through four colours on a timer. The start button opens
 * WeaponFight, and three image buttons open other apps or their store pages. When the launch count
 * stored under "PROMT" is a multiple of five, promtapp offers the first app in MoreappData.mores
 * that is not installed. A Timer thread posts messages to the main-thread handler, which owns
 * colorIndex and recolours t1 and t2. Back opens an exit dialog instead of closing the screen.
 */
package com.lorvefen.ultimate2015.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {

    private AdView adView;
    private Button btnstart;
    /**
     * Title views recoloured on every timer tick; they must be found before the first message
     * reaches handler.
     */
    private AutoFitTextView t1, t2;
    private com.google.android.gms.ads.AdView adView1;
    /**
     * Next slot of colors to apply; only the handler reads and advances it, wrapping back to 0
     * after the last slot.
     */
    private int colorIndex = 0;
    private int j = 0;
    /**
     * Launch count read from and written back to the "guanka" preferences in onCreate.
     */
    private int prot = 0;
    /**
     * Holds the four LED colours loaded in onCreate, in the order green, blue, red, soft blue.
     */
    private int colors[] = new int[4];
    private Timer timer;
    /**
     * Set false in onResume and true in onPause; changeColors reads it to decide whether to create
     * the timer.
     */
    private boolean stop;
    private Typeface typeFace, typeFace1;
    private ImageView prot1, prot2, prot3;
    private SharedPreferences sp;
    /**
     * Entry promtapp is currently checking; after the loop it stays on the offered app, and that
     * dialog's OK listener reads it later.
     */
    private More mMoreapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before any view is
        // inflated.
        setTheme(R.style.Theme_Small);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar is removed and
        // fullscreen is set first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mainpage);

        adView1 = findViewById(R.id.adView);
        // The Facebook banner is built in code rather than taken from the layout; the Google
        // banner (adView1) comes from the layout.
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        RelativeLayout ly = findViewById(R.id.mainroot);

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchors the Facebook banner to the bottom centre of the root layout.
        ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        ps.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        ly.addView(adView, ps);

        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError arg1) {
                // If the Facebook banner fails, the Google banner is made visible and sent its own
                // load request, so one of the two ads still fills the slot.
                adView1.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView1.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // INVISIBLE hides the Google banner but keeps its space in the layout.
                adView1.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }

        });

        adView.loadAd();

        // MainActivity reads and increments the same "PROMT" key in these preferences, so the
        // count advances from both screens.
        sp = getSharedPreferences("guanka", Context.MODE_PRIVATE);
        prot = sp.getInt("PROMT", 0);
        // Worked example: a stored count of 0, 5 or 10 shows the promotion, and 1 to 4 do not; the
        // count is then raised by one whatever happened.
        if (prot == 0 || prot % 5 == 0) {
            // 每5次出現一次推廣
            promtapp();
        }
        prot = prot + 1;
        Editor ee = sp.edit();
        ee.putInt("PROMT", prot);
        // commit writes synchronously, so the new count is stored before the rest of onCreate
        // runs.
        ee.commit();

        colors[0] = getResources().getColor(R.color.led_green);
        colors[1] = getResources().getColor(R.color.led_blue);
        colors[2] = getResources().getColor(R.color.led_red);
        colors[3] = getResources().getColor(R.color.led_soft_blue);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/gridview.ttf");
        typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/Labo.ttf");
        t1 = findViewById(R.id.title1);
        t2 = findViewById(R.id.title2);
        t1.setTypeface(typeFace1);
        t2.setTypeface(typeFace1);
        // The timer starts only after t1 and t2 are assigned, because the first tick has no delay
        // and the handler recolours both views.
        changeColors();
        btnstart = findViewById(R.id.start);
        prot1 = findViewById(R.id.prot1);
        prot2 = findViewById(R.id.prot2);
        prot3 = findViewById(R.id.prot3);
        btnstart.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {

                // Opens the game screen and finishes this one, so Back from the game does not
                // return to the title screen.
                Intent intent = new Intent();
                intent.setClass(Main.this, WeaponFight.class);
                Main.this.startActivity(intent);
                Main.this.finish();

            }

        });

        prot1.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                // Tries to launch the installed app by its package; if that throws, the catch
                // opens the app's Play Store web page instead.
                try {
                    PackageManager pack = getPackageManager();
                    Intent intent = pack.getLaunchIntentForPackage("com.gun.weapons.gunsimulator");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.gun.weapons.gunsimulator"));
                    startActivity(goMarket);
                }

            }
        });

        // Same launch-or-store pattern as prot1, for a different package.
        prot2.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent intent = pack.getLaunchIntentForPackage("com.fakecall.prank.fakecall2");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fakecall.prank.fakecall2"));
                    startActivity(goMarket);
                }

            }
        });

        // Same launch-or-store pattern as prot1, for a third package.
        prot3.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent intent = pack.getLaunchIntentForPackage("com.crackscreen.prank.broken");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.crackscreen.prank.broken"));
                    startActivity(goMarket);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // repeatCount 0 means holding Back opens only one dialog. Returning true for Back skips
        // the default handling, so Back never closes the activity directly; other keys keep it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exitdialog();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    /**
     * Positive finishes the activity, neutral opens the store page for this app, and negative
     * passes no listener so the button only closes the dialog.
     */
    private void exitdialog() {
        new AlertDialog.Builder(this).setTitle("Prompt").setIcon(R.drawable.ic_expand).setMessage("Are you sure to exit this game?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                finish();

            }

        }).setNeutralButton("Rate App", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                rate();
            }

        }).setNegativeButton("No", null).create().show();
    }

    /**
     * Tries the market: scheme first; if no installed app handles it, the
     * ActivityNotFoundException branch opens the same listing over http.
     */
    private void rate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Walks MoreappData.mores in array order and shows a dialog for the first package not found on
     * the device; if every listed app is installed, no dialog appears.
     */
    private void promtapp() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/gridview.ttf");
        for (int i = 0; i < MoreappData.mores.length; i++) {
            mMoreapp = MoreappData.mores[i];
            // mUri holds a package name, so it doubles as the install check key and the store
            // listing id.
            final boolean download = isAvilible(this, mMoreapp.mUri);
            if (!download) {
                final Dialog dialog = new Dialog(this, R.style.dialogStyle);
                dialog.setContentView(R.layout.grid);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setBackgroundResource(R.drawable.dialog_bg);
                window.setAttributes(lp);
                // The dialog can be closed only through its two buttons, never by a tap outside or
                // Back.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                TextView tile = dialog.findViewById(R.id.ti);
                ImageView img = dialog.findViewById(R.id.imageicon);
                tile.setText(mMoreapp.mDis);
                tile.setTypeface(typeFace);
                img.setBackgroundResource(mMoreapp.mImgResId);
                Button btnok = dialog.findViewById(R.id.OK);
                Button btnno = dialog.findViewById(R.id.NO);

                btnok.setTypeface(typeFace);
                btnno.setTypeface(typeFace);
                dialog.show();
                btnok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Reads the mMoreapp field when clicked, not when built, so it relies on
                        // the loop having stopped on this entry.
                        Uri uri = Uri.parse("market://details?id=" + mMoreapp.mUri);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mMoreapp.mUri)));
                        }
                        dialog.dismiss();
                    }
                });

                btnno.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Pushing i to the array length ends the loop after the first dialog, so at most
                // one promotion is shown per launch.
                i = MoreappData.mores.length;

            }

        }

    }

    /**
     * Builds a list of every installed package name and tests membership; a null package list
     * leaves it empty, which yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Runs on the main thread, where the view updates are allowed, for each empty message the
     * timer sends. Worked example: after colors[3] is applied, colorIndex becomes 4, and the next
     * message resets it to 0, so one full cycle takes four ticks (800 ms at the 200 ms period).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (colorIndex >= colors.length) {
                colorIndex = 0;
            }
            t1.setTextColor(colors[colorIndex]);
            t2.setTextColor(colors[colorIndex]);
            colorIndex++;
        }

    };

    /**
     * Schedules a repeating task with no initial delay and a 200 ms period; the task runs on the
     * Timer's own thread, so it only posts a message instead of touching views.
     */
    private void changeColors() {
        if (!stop) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            }, 0, 200);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        stop = true;
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook banner and stops the colour timer before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        timer.cancel();
        super.onDestroy();
    }

}
