/*
 * Shows one saber at a time from SaberData.weapons and plays its sounds. The wheel's adapter reads
 * the saber names, and each wheel change calls showSaber, which sets mWeapon, the background
 * colour and the image. mWeapon is the state every sound call goes through: a tap on the saber
 * image plays its fight sound, the end of a wheel drag plays its select sound, and a shake seen by
 * onSensorChanged plays the fight sound. The accelerometer listener is registered in onResume and
 * removed in onPause, so shakes count only while the screen is in front.
 */
package com.lorvefen.ultimate2015.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvefen.ultimate2015.free.util.SoundPlayer;
import com.lorvefen.ultimate2015.free.widget.OnWheelChangedListener;
import com.lorvefen.ultimate2015.free.widget.OnWheelScrollListener;
import com.lorvefen.ultimate2015.free.widget.WheelAdapter;
import com.lorvefen.ultimate2015.free.widget.WheelView;

/**
 * Saber screen: a wheel of saber names picks the SaberData saber shown; a tap on the saber or a
 * shake plays a fight sound, and the rifle button opens the rifle grid.
 */
public class WeaponFight extends Activity implements SensorEventListener, View.OnClickListener {

	// Same shake rule as pistolshow: 22 m/s² of filtered movement, at most one every 400 ms.
	private static final float EraseAccelerationThreshold = 22f;
	/**
	 * Milliseconds, compared with the difference of two System.currentTimeMillis readings.
	 */
	private static final float AccelerationTimeThreshold = 400f;
	private Weapon mWeapon;
	private View rootLayout;
	private ImageView saberView;
	private SensorManager mSensorMgr;
	private Sensor mSensor;
	/**
	 * Filtered gravity estimate; it starts at zero, yet a phone at rest still stays quiet: a first
	 * reading of (0, 0, 9.8) gives z = 0.98 and dz = 8.82, well under 22.
	 */
	private float x, y, z;
	/**
	 * Starts at 0, so the first shake always passes the 400 ms gap check.
	 */
	private long lastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate for it to apply.
		setTheme(R.style.Theme_Small);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.weaponfight);

		// One SoundPlayer is shared by every saber and must be set on each before any saber can
		// play.
		SoundPlayer soundPlayer = new SoundPlayer(this);
		for (Weapon saber : SaberData.weapons) {
			saber.setSoundPlayer(soundPlayer);
		}
		rootLayout = findViewById(R.id.fight_root);
		saberView = findViewById(R.id.saber_img);
		saberView.setOnClickListener(this);
		findViewById(R.id.rifle).setOnClickListener(this);

		WheelView wheel = findViewById(R.id.wheel);
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return SaberData.weapons.length;
			}

			@Override
			public String getItem(int index) {
				return SaberData.weapons[index].mName;
			}

			@Override
			public int getMaximumLength() {
				// Longest name in characters, which WheelView.onMeasure uses for its width; 0 when
				// there are no sabers.
				int max = 0;
				for (Weapon saber : SaberData.weapons) {
					max = Math.max(max, saber.mName.length());
				}
				return max;
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showSaber(newValue);
			}
		});
		// The select sound plays once, when the drag that picked the saber ends.
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// mWeapon is already the saber the drag landed on, because onChanged fires at each
				// step during the drag, before the finger lifts.
				mWeapon.playSelectedSound();
			}
		});
		// currentItem starts at 0, so the first saber shows before any drag; this must run after
		// rootLayout and saberView are found, and it makes mWeapon non-null for onClick, the
		// scroll listener and onDestroy.
		showSaber(wheel.getCurrentItem());

		mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	private void showSaber(int index) {
		mWeapon = SaberData.weapons[index];
		rootLayout.setBackgroundColor(mWeapon.mBgColor);
		saberView.setImageResource(mWeapon.mImgResId);
	}

	@Override
	public void onClick(View view) {
		// Only the rifle button and the saber image have this listener, so any other id here is
		// the saber image.
		if (view.getId() == R.id.rifle) {
			startActivity(new Intent(this, Rifle.class));
		} else {
			mWeapon.playFightSound();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A low-pass filter keeps gravity; what is left is the swing.
		x = 0.1f * event.values[0] + 0.9f * x;
		y = 0.1f * event.values[1] + 0.9f * y;
		z = 0.1f * event.values[2] + 0.9f * z;
		float dx = event.values[0] - x, dy = event.values[1] - y, dz = event.values[2] - z;
		long currentTime = System.currentTimeMillis();
		if (Math.sqrt(dx * dx + dy * dy + dz * dz) >= EraseAccelerationThreshold
				&& currentTime - lastTime > AccelerationTimeThreshold) {
			mWeapon.playFightSound();
			lastTime = currentTime;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorMgr.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		// Unregistering here pairs with the registration in onResume, so no events arrive while
		// the screen is paused.
		mSensorMgr.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mWeapon.release();
		super.onDestroy();
	}
}
