/*
 * Shows one weapon from rifleData.weapons full screen and simulates firing it. A shot counter
 * lives only as the text of shengdan. Taps, long presses and phone shakes each remove a shot. A
 * shot plays the weapon's fire sound, can vibrate, and runs a shaking animation that briefly swaps
 * in the fire image and a flash background. When the counter runs out it is reset to
 * mWeapon.mDanrong and the reload sound plays. The screen also has a volume bar, a vibration
 * toggle kept in shared preferences, and a native banner ad that falls back to a banner AdView if
 * loading fails.
 */
package com.lorvefen.ultimate2015.free;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.lorvefen.ultimate2015.free.util.SoundPlayer;
import com.lorvefen.ultimate2015.free.util.WakeLocker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own sensor, click, touch and gesture listener, so all input arrives here.
 * The field ammo is only a scratch copy parsed from shengdan's text each time; the displayed text
 * is the real count.
 */
public class pistolshow extends Activity implements SensorEventListener,View.OnClickListener,View.OnTouchListener,GestureDetector.OnGestureListener{
	private ImageButton backButton; 
	private ImageButton shareButton;
	private ImageView weaponView,shock;
	private TextView reloadButton;
	private Weapon mWeapon;
	private TextView danrong,shengdan;
	private RelativeLayout rootLayout;
	private Animation enterAnimation,rightInAnimation;
	private SoundPlayer mSPlayer;
	private Handler handler; 
	private MediaPlayer mp;
	private int ammo,clickTime,position;
	private Timer timer;
	private Typeface typeFace;
	private SeekBar soundBar;
	private AudioManager audiomanage;
	private int maxVolume,currentVolume;
	private Sensor mSensor;
	private Vibrator mVbr;
	/**
	 * Compared in detectShakeFiltered with the size of the filtered acceleration in m/s²; the time
	 * threshold below is the minimum gap in milliseconds between two shake shots.
	 */
	private static final float EraseAccelerationThreshold = 22f;  			//摇晃加速度阀值 
	private static final float AccelerationTimeThreshold = 400f;  			//摇晃时间阀值
	private SensorManager mSensorMgr;
	private SharedPreferences sp;//声明SharedPreferences的一个对象 用来存储当前是否开启了震动
	private SharedPreferences mPrefs;
	private int shockFlag=1;//此变量用来保存震动的开关变量shockFlag==0时震动被开启
	private WakeLocker mWakeLocker;  
	/**
	 * These two limits are read only by detectShakeBySpeed.
	 */
	private static final int SHAKE_DURATION_THRESHOLD = 200;//两次摇晃检测的时间间隔
	private static final int SHAKE_THRESHOLD = 600;
	private long lastUpdate = 0;
	/**
	 * x, y and z are shared: detectShakeFiltered keeps its low-pass gravity estimate in them,
	 * while detectShakeBySpeed overwrites them with raw readings.
	 */
	private float last_x,last_y,last_z;
	private float x,y,z;
	/**
	 * Starts at 0, so the first strong enough shake always passes the time check.
	 */
	private long lastTime;
	private GestureDetector gestureDetector = null;
	private Vibrator vibrator = null;
	private StartAppAd startAppAd = new StartAppAd(this);
	private NativeBannerAd nativeBannerAd;
	private RelativeLayout nativeBannerAdContainer;
	private LinearLayout adView;
	private AdView adView1;



	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Small);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pistolshow);

		adView1 = findViewById(R.id.adView);

		// If the native ad fails to load, the banner AdView is shown and loaded instead; if it
		// loads, the banner is hidden and the native ad is inflated into its container.
		nativeBannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

			@Override
			public void onError(Ad ad, AdError adError) {
				adView1.setVisibility(View.VISIBLE);
				AdRequest adsRequest = new AdRequest.Builder().build();
				adView1.loadAd(adsRequest);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				adView1.setVisibility(View.INVISIBLE);
				// Ignores callbacks for any ad object other than the one requested here.
				if (nativeBannerAd == null || nativeBannerAd != ad) return;
				inflateAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}


        };

		// Request an ad
		nativeBannerAd.setAdListener(nativeAdListener);
		nativeBannerAd.loadAd();


		sp = this.getSharedPreferences("guanka", Context.MODE_PRIVATE);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mVbr = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		mWakeLocker = new WakeLocker(this, getClass().getName());  
		mSensorMgr = (SensorManager)getSystemService(Context.SENSOR_SERVICE);  
		mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 
		mSensorMgr.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		// The starting intent must carry click_time and rifle_id extras; rifle_id must be a
		// valid index into rifleData.weapons.
		clickTime = extras.getInt("click_time");
		// A click_time of 1 shows a one-off hint about tapping or shaking.
		if(clickTime == 1){
			Toast toast=Toast.makeText(getApplicationContext(), "Click the guns or shake the device to play.", 
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 100, 180);
			toast.show();
		}
		
		shock = findViewById(R.id.shock);
		// shockFlag 0 means vibration on; a missing key reads as 0, so vibration starts on and the
		// field's initial 1 is replaced.
		shockFlag = sp.getInt("SHOCK", 0);
		if(shockFlag == 0){
			shock.setBackgroundResource(R.drawable.shockon);
		}else{
			shock.setBackgroundResource(R.drawable.shockoff);
		}

		position = extras.getInt("rifle_id");
		mWeapon = rifleData.weapons[position];
		mSPlayer = new SoundPlayer(this);  
		mWeapon.setSoundPlayer(mSPlayer); 
		// Case 1 of playsound plays mSSound, the same sound used wherever the counter is reset.
		playsound(1);

		rootLayout = findViewById(R.id.root_layout);
		rootLayout.setBackgroundResource(R.drawable.bkg3);
		weaponView = findViewById(R.id.weapon_img);  
		// Decodes a downsampled copy sized for about 350 by 500 pixels rather than the full
		// resource.
		weaponView.setImageBitmap(decodeSampledBitmapFromResource(getResources(),mWeapon.mImgResId, 350, 500));  
		rightInAnimation = AnimationUtils.loadAnimation(this,R.anim.right_in); 
		weaponView.startAnimation(rightInAnimation);  
		enterAnimation = AnimationUtils.loadAnimation(this,R.anim.shaking);
		// Each shot restarts this animation, so the fire image and flash show only while it runs
		// and the normal image and background return when it ends.
		enterAnimation.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) {
				rootLayout.setBackgroundResource(R.drawable.flash);
				weaponView.setImageBitmap(decodeSampledBitmapFromResource(getResources(),mWeapon.mFireResId, 350, 500));
			}
			public void onAnimationEnd(Animation animation) {
				rootLayout.setBackgroundResource(R.drawable.bkg3);
				weaponView.setImageBitmap(decodeSampledBitmapFromResource(getResources(),mWeapon.mImgResId, 350, 500));
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}		
		});

		typeFace =Typeface.createFromAsset(getAssets(),"fonts/malamadre.ttf");  
		danrong = findViewById(R.id.danrong); 
		shengdan = findViewById(R.id.shengdan);
		backButton = findViewById(R.id.btn_test);
		shareButton = findViewById(R.id.share);
		reloadButton = findViewById(R.id.reload);
		// Both labels start at mDanrong; only shengdan changes later, so danrong keeps showing the
		// full value.
		shengdan.setText(mWeapon.mDanrong);
		danrong.setText(mWeapon.mDanrong);
		danrong.setTypeface(typeFace);
		shengdan.setTypeface(typeFace);
		reloadButton.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);  
		reloadButton.setOnClickListener(this); 
		shock.setOnClickListener(this); 
		weaponView.setOnTouchListener(this);  
		weaponView.setClickable(true);
		weaponView.setFocusable(true);  
		weaponView.setLongClickable(true);  
		// Built with the activity as listener; onTouch feeds it every touch on the weapon image.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);

		// Runs on the main thread and receives the counter values sent by the long-press timer. A
		// positive value is shown and fires a shot. Zero or less resets the counter, plays the
		// reload sound and cancels the timer. Clearing the timer lets the next long press start a
		// new one. Example: with 3 left, shots show 3, 2 and 1 at 0, 500 and 1000 ms, and the
		// reset comes at 1500 ms.
		handler =new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 根据Message对象中保存的消息，更新界面
				if(msg.what>0){
					shengdan.setText(msg.what+"");
					if(shockFlag == 0){
						vibratemode();
					}		
					playsound(2);	
					weaponView.startAnimation(enterAnimation);		
				}else{
					shengdan.setText(mWeapon.mDanrong);
					playsound(1);
					if(timer!=null){
						timer.cancel();
						timer=null;						
					}
				}
			}
		};

		soundBar=findViewById(R.id.sound);//获得SeekBar对象
		audiomanage=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume=audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar spans 0 to the music stream's maximum and starts at its current volume.
		soundBar.setMax(maxVolume);
		currentVolume=audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundBar.setProgress(currentVolume);
		soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {
				// Only user drags change the volume. The setProgress call below fires this
				// listener again with fromUser false, so it does not loop.
				if(fromUser){					
					audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);  
					currentVolume=audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);  
					soundBar.setProgress(currentVolume);
				}
			}
		});		
	}

	/**
	 * Unregisters first, then adds a newly inflated ad layout to the container, and registers only
	 * the call-to-action button for clicks.
	 */
	private void inflateAd(NativeBannerAd nativeBannerAd) {
		// Unregister last ad
		nativeBannerAd.unregisterView();

		nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
		nativeBannerAdContainer.addView(adView);

		// Add adChoices icon
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		adChoicesContainer.addView(adChoicesView, 0);

		// Create native UI using the ad metadata.
		AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Register the CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdCallToAction);
		nativeBannerAd.registerViewForInteraction(
				adView,
				nativeAdIcon,
				clickableViews);
	}

	//处理图片
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {  
		final int height = options.outHeight;  
		final int width = options.outWidth;  
		int inSampleSize = 1;  
		if (height > reqHeight || width > reqWidth) {  
			final int halfHeight = height / 2;  
			final int halfWidth = width / 2;    
			while ((halfHeight / inSampleSize) >= reqHeight  && (halfWidth / inSampleSize) >= reqWidth) {  
				inSampleSize *= 2; }  
		}  
		return inSampleSize;  
	}  

	/**
	 * Two passes: the first reads only the image bounds without allocating pixels, and the second
	 * decodes at the computed sample size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res,int resId, int reqWidth, int reqHeight) {  
		final BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeResource(res, resId, options);  
		options.inSampleSize = calculateInSampleSize(options, reqWidth,  reqHeight);  
		options.inJustDecodeBounds = false;  
		return BitmapFactory.decodeResource(res, resId, options);  
	}  

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_test:
			this.finish();
			break;
		case R.id.share:
			// Sends plain text through the system share chooser, with a string resource as the
			// subject.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
			intent.setType("text/plain"); 
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.share_url)); 
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "Example text"); 
			startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
			break;
		// Manual reload: resets the counter to the full value without firing.
		case R.id.reload:
			shengdan.setText(mWeapon.mDanrong);
			playsound(1);
			break;
		// Flips vibration between on (0) and off (1). commit writes synchronously, so the next
		// onCreate reads the new value.
		case R.id.shock:
			if(shockFlag==1)
			{
				shockFlag=0;
				shock.setBackgroundResource(R.drawable.shockon);
			}

			else
			{
				shockFlag=1;
				shock.setBackgroundResource(R.drawable.shockoff);
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("SHOCK", shockFlag);
			editor.commit();
			break;
		default:
			break;		
		}		
	}

	/**
	 * Fires as soon as a finger touches down, so each tap shoots at once. shengdan must hold only
	 * digits, or parseInt throws. At 0 or below the tap reloads instead of firing. Long-press
	 * detection is switched off here and switched back on by onSingleTapUp and onLongPress.
	 * Returning true lets the detector receive the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e1) {
		ammo =Integer.parseInt(shengdan.getText()+"");
		if(ammo<=0){
			shengdan.setText(mWeapon.mDanrong);
			playsound(1);
		}else{
		       gestureDetector.setIsLongpressEnabled(false);
			ammo=ammo-1;
			shengdan.setText(ammo+"");
			if(shockFlag == 0){
				vibratemode();
			}
			playsound(2);
			weaponView.startAnimation(enterAnimation);	
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	       gestureDetector.setIsLongpressEnabled(true);
		ammo =Integer.parseInt(shengdan.getText()+"");
		if(timer==null){
			timer=new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 使用handler发送消息      
					Message message=new Message();  
					// Sends the current count and then decrements, so the first message shows the
					// unchanged value.
					message.what=ammo--;
					handler.sendMessage(message);  
				}
			},0,500);
		}
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {	

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	       gestureDetector.setIsLongpressEnabled(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result decides whether the image view consumes the event.
		return gestureDetector.onTouchEvent(event);
	}


	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Only the first back press finishes; key repeats are consumed by returning true, and
		// other keys, such as volume, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {  
			finish();  
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
	}

	/**
	 * Vibrates for 200 ms; callers check shockFlag before calling.
	 */
	private void vibratemode() {
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200L); 
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}  

	@Override
	public void onSensorChanged(SensorEvent event) { 
		detectShakeFiltered(event);	
	} 

	/**
	 * A low-pass filter with alpha 0.1 tracks gravity in the fields x, y and z. Subtracting it
	 * from the raw reading leaves the quick movement. Example: with the filter at 0 and a resting
	 * z of 9.8, the first estimate is 0.98 and the leftover is 8.82, below 22. At rest the
	 * leftover drops toward 0.
	 */
	private void detectShakeFiltered(SensorEvent event) {
		if(event.sensor == mSensor){
			float x = event.values[0];  
			float y = event.values[1];  
			float z = event.values[2];  
			final float alpha = 0.1f;  //滤波系数
			// 用低通滤波器过滤掉高频信号  
			this.x = (alpha * x) + (this.x * (1.0f - alpha));  
			this.y = (alpha * y) + (this.y * (1.0f - alpha));  
			this.z = (alpha * z) + (this.z * (1.0f - alpha));  
			x -= this.x;  
			y -= this.y;  
			z -= this.z;  
			float acceleration = (float) Math.sqrt( x * x + y * y + z * z);  
			long currentTime = System.currentTimeMillis();  
			long time = currentTime - this.lastTime;  
			// Needs both a strong jolt and more than 400 ms since the last shake shot. Here the
			// count is decremented before the check. With 1 left, a shake reloads at once, while a
			// tap fires and shows 0.
			if( acceleration >= EraseAccelerationThreshold && time > AccelerationTimeThreshold ){  
				ammo =Integer.parseInt(shengdan.getText()+"");
				ammo--;
				if(ammo<=0){
					shengdan.setText(mWeapon.mDanrong);
					playsound(1);
				}else{
					shengdan.setText(ammo+"");
					if(shockFlag == 0){
						vibratemode();
					}
					playsound(2);
					weaponView.startAnimation(enterAnimation);	
				}
				// This 100 ms vibration runs on every detected shake, whatever shockFlag is.
				mVbr.vibrate(100);
				lastTime = System.currentTimeMillis();  
			}  
		}
	}
	/**
	 * Samples at most once every 200 ms and measures how fast the sum of the three axes changes,
	 * scaled per 10000 ms. Example: a change of 15 over 250 ms gives 15 / 250 * 10000 = 600, which
	 * is not above 600. It also skips while the weapon's SoundPlayer is playing.
	 */
	public void detectShakeBySpeed(SensorEvent event) { 
		if(event.sensor == mSensor){
			long curTime = System.currentTimeMillis();  
			if ((curTime - lastUpdate) > SHAKE_DURATION_THRESHOLD){
				long diffTime = (curTime - lastUpdate);  
				lastUpdate = curTime;  	 		 		
				x = event.values[0];  
				y = event.values[1];  
				z = event.values[2];  
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)/ diffTime * 10000;  
				//加速度阀值 超过此阀值就算摇晃
				if (speed  > SHAKE_THRESHOLD && !mWeapon.mSPlayer.isPlaying()) { 
					ammo =Integer.parseInt(shengdan.getText()+"");

					ammo--;

					if(ammo<=0){
						shengdan.setText(mWeapon.mDanrong);
						playsound(1);
					}else{
						shengdan.setText(ammo+"");
						if(shockFlag == 0){
							vibratemode();							
						}
						playsound(2);
						weaponView.startAnimation(enterAnimation);	
					}			
					mVbr.vibrate(100);
				}  
				last_x = x;  
				last_y = y;  
				last_z = z;  
			}  
		}
	}


	/**
	 * Posts to the UI thread, stops and releases any previous player, then plays mESound for 0,
	 * mSSound for 1 or mWSound for 2. Any other value only stops the current sound, and at most
	 * one MediaPlayer is held at a time.
	 */
	private void playsound(final int i) {
		try {  
			runOnUiThread(new Runnable() {  
				@Override  
				public void run() {  
					if (mp != null) {  
						mp.stop();  
						mp.release();  
						mp = null;  
					}  
					switch(i){
					case 0:
						mp = MediaPlayer.create(pistolshow.this, mWeapon.mESound);
						mp.start();
						break;
					case 1:
						mp = MediaPlayer.create(pistolshow.this, mWeapon.mSSound);
						mp.start();
						break;
					case 2:
						mp = MediaPlayer.create(pistolshow.this, mWeapon.mWSound);
						mp.start();
						break;
					}
				}  
			});  
		} catch (IllegalArgumentException e) {  
			e.printStackTrace();  
		} catch (IllegalStateException e) {  
			e.printStackTrace();  
		}  
	}  

	/**
	 * Detaches the drawable before recycling its bitmap, so the view never draws a recycled
	 * bitmap. The cast holds because images are always set with setImageBitmap.
	 */
	private void recycleimg(){
		if(weaponView!=null&&weaponView.getDrawable()!=null){
			Bitmap bm = ((BitmapDrawable) weaponView.getDrawable()).getBitmap();
			weaponView.setImageDrawable(null); 
			if (bm != null) bm.recycle();
		}
		System.gc();	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Paired with onPause: the wake lock and accelerometer listener are held only while the screen
	 * is in front.
	 */
	protected void onResume() {  
		mWakeLocker.acquire(); 
		mSensorMgr.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_GAME); 
		super.onResume();  
	}  

	@Override  
	protected void onPause() { 
		mWakeLocker.release();  
		mSensorMgr.unregisterListener(this); 
		if(this.isFinishing()){ 
		}
		super.onPause(); 
	}  

	/**
	 * The timer is cancelled first so no more shot messages arrive, then the player, ad view and
	 * weapon bitmap are released.
	 */
	@Override  
	protected void onDestroy() {
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(mp!=null){  
			mp.stop();  
			mp.release();  
			mp = null;  
		}
		if (nativeBannerAd != null) {
			nativeBannerAd.unregisterView();
			nativeBannerAd = null;
		}

		recycleimg();
		super.onDestroy(); 
	}
}
