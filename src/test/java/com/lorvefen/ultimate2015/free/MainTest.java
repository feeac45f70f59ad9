/*
 * Robolectric tests of Main, the home screen: the promo dialog built from MoreappData.mores, the
 * "PROMT" launch count in the "guanka" preferences, the coloured title, the shortcut buttons and
 * the exit dialog on back. install fakes other apps in the shadow package manager, so the promo's
 * choice and the shortcuts' launch-or-store choice can be checked. The colour tests sleep in real
 * time before idling the looper, since the title changes arrive from a timer. pressBack is static
 * and package-visible.
 */
package com.lorvefen.ultimate2015.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("guanka", Context.MODE_PRIVATE);

    /**
     * Every call registers the package as installed; a launchable one also gets an entry named
     * packageName + ".Start", returned for a launcher intent aimed at that package.
     */
    private void install(String packageName, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launchable) {
            ResolveInfo entry = new ResolveInfo();
            entry.activityInfo = new ActivityInfo();
            entry.activityInfo.packageName = packageName;
            entry.activityInfo.name = packageName + ".Start";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), entry);
        }
    }

    /**
     * The latest dialog only while it is showing; a dismissed one or none gives null.
     */
    private static Dialog promo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void homeScreenJob() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        Dialog promo = promo();
        assertEquals(MoreappData.mores[0].mDis, ((TextView) promo.findViewById(R.id.ti)).getText().toString());
        promo.findViewById(R.id.NO).performClick();
        assertFalse(promo.isShowing());
        assertEquals(1, sp.getInt("PROMT", 0));

        TextView title = main.findViewById(R.id.title1);
        Set<Integer> colors = new HashSet<>();
        // Up to 100 rounds of 50 ms real sleep followed by a looper idle, stopping once all four
        // LED colours have been seen.
        for (int i = 0; i < 100 && colors.size() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            colors.add(title.getCurrentTextColor());
        }
        assertEquals(Set.of(app.getColor(R.color.led_green), app.getColor(R.color.led_blue),
                app.getColor(R.color.led_red), app.getColor(R.color.led_soft_blue)), colors);

        main.findViewById(R.id.start).performClick();
        assertEquals(WeaponFight.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Start opens WeaponFight and also finishes Main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void promoShowsOnMultiplesOfFive() {
        sp.edit().putInt("PROMT", 4).commit();
        Robolectric.buildActivity(Main.class).setup();
        assertNull(promo());
        assertEquals(5, sp.getInt("PROMT", 0));
        Robolectric.buildActivity(Main.class).setup();
        assertTrue(promo() != null);
        assertEquals(6, sp.getInt("PROMT", 0));
    }

    @Test
    public void promoSkipsInstalledAppAndOkOpensStorePage() {
        install(MoreappData.mores[0].mUri, false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Dialog promo = promo();
        assertEquals(MoreappData.mores[1].mDis, ((TextView) promo.findViewById(R.id.ti)).getText().toString());
        promo.findViewById(R.id.OK).performClick();
        assertEquals("market://details?id=" + MoreappData.mores[1].mUri, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());
    }

    @Test
    public void shortcutLaunchesInstalledAppElseOpensStorePage() {
        install("com.gun.weapons.gunsimulator", true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.prot1).performClick();
        assertEquals("com.gun.weapons.gunsimulator", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        main.findViewById(R.id.prot2).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.fakecall.prank.fakecall2",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksYesRateOrNo() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AlertDialog exit = pressBack(main);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        pressBack(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void colourTimerStopsWithTheScreen() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().destroy().get();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertFalse(main.handler.hasMessages(0));
    }

    static AlertDialog pressBack(Activity activity) {
        // Only the key-down is sent; the exit dialog must already show after it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure to exit this game?", shadowOf(exit).getMessage().toString());
        return exit;
    }
}
