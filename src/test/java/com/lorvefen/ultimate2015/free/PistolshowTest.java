/*
 * Robolectric tests of pistolshow opened on rifleData.weapons[0] through the "rifle_id" and
 * "click_time" extras. played is the list Sounds.record returns, which the assertions read as the
 * sound ids played, in order; mSSound is expected on opening and on reloading, mWSound on each
 * shot. Touches go to weapon_img through touch and tap, the ammo count is read from the shengdan
 * text, and the tests expect a full magazine of seven. The vibration switch is stored under
 * "SHOCK" in the "guanka" preferences, and the ad fill is a static hook reset after each test.
 */
package com.lorvefen.ultimate2015.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PistolshowTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created with each test instance, so it holds only that test's sounds.
     */
    private final List<Integer> played = Sounds.record();
    private final Weapon w1200 = rifleData.weapons[0];

    @After
    public void noFill() {
        // The fill hook is static, so it is set back after each test to keep
        // filledNativeBannerIsInflated's fill from reaching the others.
        AudienceNetworkAds.setTestFill(false);
    }

    /**
     * The weapon is always index 0; only click_time differs between callers, 2 or 3.
     */
    private static ActivityController<pistolshow> shown(int clickTime) {
        Intent intent = new Intent().putExtra("rifle_id", 0).putExtra("click_time", clickTime);
        return Robolectric.buildActivity(pistolshow.class, intent).setup();
    }

    private static pistolshow open(int clickTime) {
        return shown(clickTime).get();
    }

    private static String ammo(pistolshow screen) {
        return ((TextView) screen.findViewById(R.id.shengdan)).getText().toString();
    }

    private static void touch(pistolshow screen, int action) {
        long t = SystemClock.uptimeMillis();
        // A single event at (50, 50) whose down and event times are both now.
        screen.findViewById(R.id.weapon_img).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, 50, 0));
    }

    private static void tap(pistolshow screen) {
        touch(screen, MotionEvent.ACTION_DOWN);
        touch(screen, MotionEvent.ACTION_UP);
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void weaponScreenJob() {
        pistolshow screen = open(2);
        assertTrue(((ImageView) screen.findViewById(R.id.weapon_img)).getDrawable() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", ammo(screen));
        assertEquals(List.of(w1200.mSSound), played);

        tap(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", ammo(screen));
        assertEquals(w1200.mWSound, (int) played.get(1));
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());

        screen.findViewById(R.id.reload).performClick();
        assertEquals("7", ammo(screen));

        SeekBar volume = screen.findViewById(R.id.sound);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.btn_test).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyMagazineTapReloads() {
        pistolshow screen = open(2);
        for (int i = 0; i < 7; i++) {
            tap(screen);
        }
        assertEquals("0", ammo(screen));
        played.clear();
        tap(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", ammo(screen));
        assertEquals(List.of(w1200.mSSound), played);
    }

    @Test
    public void longPressFiresUntilEmptyThenReloads() throws Exception {
        pistolshow screen = open(2);
        touch(screen, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 200 && !"7".equals(ammo(screen)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("7", ammo(screen));
        assertEquals(7, Collections.frequency(played, w1200.mWSound));
    }

    @Test
    public void shakeFiresOneRound() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        pistolshow screen = open(2);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{30, 30, 30}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", ammo(screen));
        assertEquals(w1200.mWSound, (int) played.get(played.size() - 1));
    }

    @Test
    public void screenIsKeptOnOnlyWhileShown() {
        ActivityController<pistolshow> shown = shown(2);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        shown.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        shown.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void vibrationToggleIsKept() {
        pistolshow screen = open(2);
        screen.findViewById(R.id.shock).performClick();
        assertEquals(R.drawable.shockoff, shadowOf(screen.findViewById(R.id.shock).getBackground()).getCreatedFromResId());

        pistolshow again = open(3);
        assertEquals(R.drawable.shockoff, shadowOf(again.findViewById(R.id.shock).getBackground()).getCreatedFromResId());
        tap(again);
        assertFalse(shadowOf(vibrator()).isVibrating());
        again.findViewById(R.id.shock).performClick();
        assertEquals(0, app.getSharedPreferences("guanka", Context.MODE_PRIVATE).getInt("SHOCK", 1));
    }

    @Test
    public void filledNativeBannerIsInflated() {
        AudienceNetworkAds.setTestFill(true);
        pistolshow screen = open(2);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.adView).getVisibility());
        ViewGroup container = screen.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Test advertiser", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
