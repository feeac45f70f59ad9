/*
 * Tests of the weapon-fight screen and its sounds. Picking on the wheel swaps the saber image and
 * plays saber_on, a tap plays one of the weapon's fight sounds, and a shake plays another. The
 * rifle button starts Rifle. Weapon.playFightSound must never give the same sound three times
 * running unless it has only one, and SoundPlayer must tolerate play with nothing ready.
 */
package com.lorvefen.ultimate2015.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvefen.ultimate2015.free.util.SoundPlayer;
import com.lorvefen.ultimate2015.free.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeaponFightTest {

    /**
     * Shared with WheelViewTest: down, move and up events at x 10, spaced 10 ms apart under one
     * down time, so the gesture covers toY minus fromY; a negative distance drags upward.
     */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pickSaberHearItFightAndOpenRifles() {
        List<Integer> played = Sounds.record();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before setup, so the screen finds an accelerometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        WeaponFight fight = Robolectric.buildActivity(WeaponFight.class).setup().get();
        WheelView wheel = fight.findViewById(R.id.wheel);
        ImageView saber = fight.findViewById(R.id.saber_img);
        assertEquals(R.drawable.saber, shadowOf(saber.getDrawable()).getCreatedFromResId());

        drag(wheel, 300, 0);
        // A 300-pixel upward drag must move the wheel past item 0.
        assertTrue(wheel.getCurrentItem() > 0);
        Weapon picked = SaberData.weapons[wheel.getCurrentItem()];
        assertEquals(picked.mImgResId, shadowOf(saber.getDrawable()).getCreatedFromResId());
        // So far only saber_on has played for the pick.
        assertEquals(List.of(R.raw.saber_on), played);

        saber.performClick();
        // The tap's sound is the second entry, and it must be one of the picked weapon's first
        // three fight sounds.
        assertTrue(List.of(picked.mFSound[0], picked.mFSound[1], picked.mFSound[2]).contains(played.get(1)));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{30, 30, 30}).build());
        assertEquals(3, played.size());

        fight.findViewById(R.id.rifle).performClick();
        assertEquals(Rifle.class.getName(), shadowOf(fight).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fightSoundNeverPlaysThreeTimesRunning() {
        SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
        Sounds.record();
        Weapon two = new Weapon.Builder().setFightSounds(new int[]{R.raw.lightsaber1, R.raw.lightsaber2}).create();
        two.setSoundPlayer(player);
        int last = 0, run = 0;
        for (int i = 0; i < 300; i++) {
            int sound = two.playFightSound();
            // run counts equal results in a row. Because last starts at 0, the first call gives
            // run 1; a third equal sound in a row would make run 3 and fail.
            run = sound == last ? run + 1 : 1;
            last = sound;
            assertTrue(run < 3);
        }
        // With a single sound there is no other choice, so it must repeat.
        Weapon one = new Weapon.Builder().setFightSounds(new int[]{R.raw.lightsaber3}).create();
        one.setSoundPlayer(player);
        for (int i = 0; i < 3; i++) {
            assertEquals(R.raw.lightsaber3, one.playFightSound());
        }
    }

    @Test
    public void soundThatIsNotLoadedIsSkipped() {
        SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
        // Play before any load must not throw, and play right after load leaves the player not
        // playing.
        player.play();
        player.load(R.raw.saber_on);
        player.play();
        assertFalse(player.isPlaying());
    }
}
