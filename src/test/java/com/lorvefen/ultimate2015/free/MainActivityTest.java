/*
 * Robolectric tests of MainActivity's launch: the consent dialog, the launch count and the move to
 * WeaponFight. They read the "PROMT" count in the "guanka" preferences, steer the consent and ad
 * libraries through the static hooks ConsentInformation.setTestAnswer and MobileAds.setTestFill,
 * and advance the main looper's clock to step past the launch delay. loadingViewCyclesAllSixFrames
 * instead waits in real time, because the loading frames are posted from another thread.
 */
package com.lorvefen.ultimate2015.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The file and key MainActivity keeps its launch count in; an unset count reads as 0.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("guanka", Context.MODE_PRIVATE);

    @After
    public void noTestAnswers() {
        // The hooks are static, so they are set back after each test, to true with no error and to
        // no fill, so that one test's answer does not reach the next.
        ConsentInformation.setTestAnswer(true, null);
        MobileAds.setTestFill(false);
    }

    /**
     * Nothing may have started and no dialog may show at 3400 ms, and the callers then expect the
     * result at 3500 ms, so the delay is pinned between the two.
     */
    private Activity launchPastDelay() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void assertOpensWeaponFight(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeaponFight.class.getName(), next.getComponent().getClassName());
        // The launch screen must also finish, so back from WeaponFight does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchAsksConsentThenOpensWeaponFight() throws Exception {
        Activity activity = launchPastDelay();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.consent1), ((TextView) dialog.findViewById(R.id.ti)).getText().toString());
        assertEquals(activity.getString(R.string.consent2), ((TextView) dialog.findViewById(R.id.ti1)).getText().toString());

        dialog.findViewById(R.id.policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        dialog.findViewById(R.id.accept).performClick();
        assertEquals(1, sp.getInt("PROMT", 0));
        assertFalse(dialog.isShowing());
        assertOpensWeaponFight(activity);
    }

    @Test
    public void loadingViewCyclesAllSixFrames() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView loading = activity.findViewById(R.id.main_imageview);
        Set<Integer> frames = new HashSet<>();
        for (int i = 0; i < 100 && frames.size() < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            frames.add(shadowOf(loading.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Set.of(R.drawable.loader_frame_1, R.drawable.loader_frame_2, R.drawable.loader_frame_3,
                R.drawable.loader_frame_4, R.drawable.loader_frame_5, R.drawable.loader_frame_6), frames);
    }

    @Test
    public void laterLaunchRaisesCountWithoutDialog() {
        sp.edit().putInt("PROMT", 3).commit();
        Activity activity = launchPastDelay();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, sp.getInt("PROMT", 0));
        assertOpensWeaponFight(activity);
    }

    @Test
    public void outsideEeaGoesOnWithoutTouchingCount() {
        ConsentInformation.setTestAnswer(false, null);
        Activity activity = launchPastDelay();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, sp.getInt("PROMT", 0));
        assertOpensWeaponFight(activity);
    }

    @Test
    public void failedUpdateGoesStraightToWeaponFight() {
        ConsentInformation.setTestAnswer(true, "no network");
        Activity activity = launchPastDelay();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensWeaponFight(activity);
    }

    @Test
    public void filledInterstitialOpensWeaponFightOnceClosed() {
        MobileAds.setTestFill(true);
        sp.edit().putInt("PROMT", 1).commit();
        Activity activity = launchPastDelay();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensWeaponFight(activity);
    }

    @Test
    public void backDuringLoadingStopsThere() {
        sp.edit().putInt("PROMT", 1).commit();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, sp.getInt("PROMT", 0));
    }
}
