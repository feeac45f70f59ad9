/*
 * Shows a full-screen grid of rifles taken from rifleData and opens pistolshow for the tapped
 * index, passing that index and the running tap count as extras. Taps alternate. An odd-numbered
 * tap starts loading the Facebook and AdMob interstitials and opens the weapon at once. An
 * even-numbered tap shows the first ready ad among Facebook, AdMob and StartApp, and that ad's
 * close callback opens the weapon, so the tapped index is kept in a field. Back opens an exit
 * dialog, and the StartApp ad object receives back, resume and pause events.
 */
package com.lorvefen.ultimate2015.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.lorvefen.ultimate2015.free.util.SoundPlayer;

import java.io.IOException;

/**
 * Grid of rifles. A tap opens pistolshow for the tapped index. Every second tap first tries an
 * interstitial, and the weapon opens once that ad is closed.
 */
public class Rifle extends Activity {

private GridView gridView;
private InterstitialAd interstitial;
private SoundPlayer mSPlayer;
/**
 * Weapon of the row most recently bound by the adapter's getView.
 */
private Weapon mWeapon;
private String[] name;
private int[] iconarray;
private Typeface typeFace;
/**
 * Built with this activity as context when the field is initialized, before onCreate runs; it is
 * used for the fallback ad and for back, resume and pause forwarding.
 */
private StartAppAd startAppAd = new StartAppAd(this);
private gridadapter gridAdapter;
/**
 * Player for the tick sound; each playsound call replaces it.
 */
private MediaPlayer mp;
private int i=0;
/**
 * Index of the last tapped cell, read later by the ad callbacks and the focus listener after the
 * tap handler has returned.
 */
private int position;
/**
 * Taps since the activity was created; its parity decides whether a tap shows an ad, and it is
 * sent to pistolshow as click_time.
 */
private int clickCount=0;
private com.facebook.ads.InterstitialAd interstitialAd;
private int k=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
   	 // The theme is set before super.onCreate so it applies when the window is built.
   	 setTheme(R.style.Theme_Small);
        try {
           // Loads the AsyncTask class from the main thread; any failure is ignored.
           Class.forName("android.os.AsyncTask");
       } catch(Throwable ignore) {
           // ignored
       }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.rifle);
        // Both interstitials are created here but loaded only on odd-numbered taps, so the first
        // tap never shows an ad.
        interstitialAd=new com.facebook.ads.InterstitialAd(this,"YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onLoggingImpression(Ad arg0) {			
			}
			
			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
			
			@Override
			public void onInterstitialDismissed(Ad arg0) {
				 // Dismissing the Facebook ad is what opens the weapon for the stored position
				 // after an even-numbered tap.
				 selectWeapon(position);
			}
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
			}
			
			@Override
			public void onAdLoaded(Ad arg0) {
			}
			
			@Override
			public void onAdClicked(Ad arg0) {
			}
		});
        interstitial = new InterstitialAd(this);
      	interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      	interstitial.setAdListener(new AdListener() {
      		@Override
      		public void onAdClosed() {
      			// Same hand-off as the Facebook listener: closing the AdMob ad opens the weapon.
      			selectWeapon(position);
      		}
      	});
       mSPlayer=new SoundPlayer(this);
        gridView = findViewById(R.id.list_weapon_grid_2);
        typeFace=Typeface.createFromAsset(getAssets(),"fonts/AntiqueOLIVE.ttf");
        // Rows come from rifleData.weapons in getView, not from these two arrays.
        gridAdapter=new gridadapter(this, name, iconarray);     
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	// The parameter shadows the field, so the field is named through Rifle.this; the
            	// ad callbacks read it later.
            	Rifle.this.position=position;
            	clickCount++;
         	   // every second click shows an interstitial before opening the weapon
         	   if (clickCount%2==0){
         		    runOnUiThread(new Runnable() {
        	      		   @Override
        	      		   public void run() {
        	      		// Falls through from Facebook to AdMob to StartApp. Example: at clickCount
        	      		// 2 with no Facebook ad loaded but an AdMob ad ready, AdMob is shown and
        	      		// its onAdClosed opens the weapon.
        	      		if (interstitialAd.isAdLoaded()) {
       				        interstitialAd.show();
       				}
       				else if (interstitial.isLoaded()) {				       
       				        interstitial.show();
       				}
       				else{
       				    showstartAD();
       				}				  
       			   }
       			    });       		
			   }
			    else {
			        // Odd tap, e.g. clickCount 1 or 3: both ads are requested so one may be ready
			        // by the next tap, then the weapon opens without waiting.
			        interstitialAd.loadAd();
			          AdRequest adRequest = new AdRequest
			    				.Builder()
			    				.build();
			    			interstitial.loadAd(adRequest);
         		   selectWeapon(position);
			   }
            }

        });       
      	
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                      // Regaining focus moves the grid's selection back to the last tapped cell.
                      gridView.setSelection(position);
            }
        });
    }
    /**
     * Every tap path ends here, directly or through an ad callback, with the cell index as
     * rifle_id and the current tap count as click_time.
     */
    private void selectWeapon(int position) {
	       Intent intent = new Intent();
		       intent.setClass(this, pistolshow.class);
		       intent.putExtra("rifle_id", position);
		       intent.putExtra("click_time", clickCount);
	 	      startActivity(intent);
    }  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
   	    // Requiring repeat count 0 makes a held Back key open only one dialog.
   	    if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
   		   exitdialog();
   	    } 
   	 // Back is consumed, so leaving goes through the dialog's Yes; other keys, such as volume,
   	 // get the default handling.
   	 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event); 
      }    
    private void exitdialog()  {     
 	   new AlertDialog.Builder(this)
		   .setTitle("Prompt")
		   .setIcon(R.drawable.ic_expand)
		   .setMessage("Are you sure to exit this game?")
		   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		    	   // Yes goes through onBackPressed so StartApp sees the back event before the
		    	   // activity closes.
		    	   Rifle.this.onBackPressed();
		       }
		   })
		   .setNeutralButton("Rate App", new DialogInterface.OnClickListener() {
			   
				   @Override
				   public void onClick(DialogInterface dialog, int which) {

					   rate();
				    }
				   })
		   .setNegativeButton("No", null)
		   .create().show();
 	   
    } 
    public void playsound() {
	    	// Any earlier player is released first, so each call plays the tick from a fresh
	    	// MediaPlayer.
	    	if ( mp != null ) {
	  		mp.release();
	  		mp = null;
	  	}
	  	try {
	  		if ( mp != null && mp.isPlaying() ) {
	  			mp.stop();
	  			mp.prepare();
	  		}
	  		// MediaPlayer.create returns a prepared player, so start can follow directly.
	  		mp = MediaPlayer.create(this,R.raw.tick);
	  		mp.start();
	  	} catch( IllegalArgumentException e) {
	  		e.printStackTrace();
	  	} catch ( IllegalStateException e) {
	  		e.printStackTrace();
	  	} catch ( IOException e ){
	  		e.printStackTrace();
	  	}
	  	
      }    
    public final boolean isPlaying() {
      	// Reports false when no player has been made yet.
      	if ( mp != null ) return mp.isPlaying();
      	return false;
      } 
      public final void release() {
      	// A player that is still playing is left alone.
      	if ( mp != null && !mp.isPlaying()) mp.release();
      }
    private void rate(){
   	 // Opens this package's page in the store app; if nothing handles the market scheme, the web
   	 // page for the same id opens instead.
   	 Uri uri = Uri.parse("market://details?id=" + getPackageName());
         Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
         try {
             startActivity(goToMarket);
         } catch (ActivityNotFoundException e) {
             startActivity(new Intent(Intent.ACTION_VIEW,
                     Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
         }
     }
    private void showstartAD(){		
    	// Both a failed display and a closed ad open the weapon, so an even-numbered tap that
    	// falls through to StartApp still leads to pistolshow.
    	startAppAd.showAd(new AdDisplayListener() {
    			
    			@Override
    			public void adNotDisplayed( com.startapp.android.publish.adsCommon.Ad arg0) {
    			// Code to be executed when an ad is not displayed 	
    				selectWeapon(position);
    			}
    			
    			@Override
    			public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
    				// Code to be executed when the interstitial ad is closed 
    				selectWeapon(position);	
    			}
    			
    			@Override
    			public void adDisplayed(com.startapp.android.publish.adsCommon.Ad arg0) {
    			}
    			        
    			@Override
    			public void adClicked(com.startapp.android.publish.adsCommon.Ad arg0) {
    			
    			}
    		   });
    }
    /**
     * Static, so one handler is shared by every instance; admobAD posts to it.
     */
    private static Handler handler2=new Handler();
    /**
     * Tries the AdMob interstitial and falls back to StartApp, posted to handler2 rather than run
     * inline.
     */
    private void admobAD(){
    	Runnable r=new Runnable(){
    		 @Override
    	       public void run() {
    	    	 if (interstitial.isLoaded()) {				       
				        interstitial.show();
				}
    	    	 else{
    	    		 showstartAD();
    	    	 }
    	    	 
    		 }
    		 };
    	 handler2.post(r);
    	    }

    @Override
    public void onBackPressed() {      	 
        // StartApp gets the back event before the activity handles it.
        startAppAd.onBackPressed();
        super.onBackPressed();       
    }
    @Override
    protected void onResume() {
	 super.onResume();
	 startAppAd.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
  
	    
/**
 * Non-static inner class, so it reaches the activity's mWeapon, typeFace and getResources.
 */
public class gridadapter extends BaseAdapter{
	 
	    private int[] iconarray;  
	    private LayoutInflater inflater;
        private String[] name;
	    public gridadapter(Context context,String[] name,int[] iconid ){
	    	inflater=LayoutInflater.from(context);
	    	this.name=name;
	        this.iconarray = iconid; 
	    }
	    @Override
	    public int getCount() { 
	        // The row count is the length of rifleData.weapons, not of the name array passed in.
	        return rifleData.weapons.length; 
	    } 
	    @Override
	    public Object getItem(int position) { 
	        // The item is the position itself.
	        return position; 
	    } 
	    @Override
	    public long getItemId(int position) { 
	    	return position; 
	    } 
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// Each row reads its weapon from rifleData.weapons by position and writes it to the
	    	// activity's mWeapon.
	    	mWeapon = rifleData.weapons[position];
	        ViewHolder holder;
	        // A view is inflated only when none is offered for reuse; its child views are cached
	        // in a ViewHolder tag so recycled rows skip findViewById.
	        if(convertView == null) {
	        	holder = new ViewHolder();
	        	convertView = inflater.inflate(R.layout.gridview_item, null);
	        	holder.iv = convertView.findViewById(R.id.main_grid_item_iv);
	        	holder.tv = convertView.findViewById(R.id.main_grid_item_tv);
	        	holder.bkg = convertView.findViewById(R.id.bkg);
	        	convertView.setTag(holder);
	        } else  {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // Every property is set on each bind because a recycled view still shows the previous
	        // row's image, text and style.
	        holder.bkg.setBackgroundResource(R.drawable.greenbkg);
	        holder.iv.setImageResource(mWeapon.mIconResId);
	        holder.tv.setText(mWeapon.mName);
	        holder.tv.setTextColor(getResources().getColor(R.color.rifle));
	        holder.tv.setTypeface(typeFace);
	    	return convertView;
	    }
	    private class ViewHolder {
	        ImageView iv;
	        TextView tv;
	        LinearLayout bkg;
	    }
	}
}
