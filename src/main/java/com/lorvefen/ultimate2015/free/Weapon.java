/*
 * Holds one weapon's image, icon, name, color and sound resource ids, and plays those sounds
 * through the SoundPlayer passed to setSoundPlayer, which must be set before any play or release
 * call. Only the Builder creates instances. A sound left unset stays NO_SOUND, and its play method
 * returns NO_SOUND without playing. Otherwise each play method loads its id into the player, plays
 * it and returns the id.
 */
package com.lorvefen.ultimate2015.free;

import com.lorvefen.ultimate2015.free.util.SoundPlayer;

import java.util.Random;

public class Weapon {

	/**
	 * Per-weapon random source for picking fight sounds.
	 */
	private Random mRand = new Random();
	
	public int     mImgResId; 
	public int     mSSound = NO_SOUND; // Select sound
	public int[]   mFSound; // fight sounds
	public int     mWSound = NO_SOUND; // weapon sound
	public int     mESound = NO_SOUND; //empty sound
	public int     mRSound = NO_SOUND; //ring sound
	public int     mIconResId; 
	public int     mAinId; 
	public int     mBgColor; 
	public int     mFireResId;
	public String  mName;
	/**
	 * Index into mFSound of the last fight sound; it starts at 0, so index 0 counts as the
	 * previous pick on the first call.
	 */
	private int    mLastPlaySound;
	/**
	 * How many picks in a row have matched mLastPlaySound.
	 */
	private int    mPlaySameSound = 0;
	public String mDanrong;
	public String mInfo;
	
	public SoundPlayer mSPlayer;
	
	public static int    NO_SOUND = -1; 
	
	public void setSoundPlayer(SoundPlayer sp) {	
		mSPlayer = sp;
	}
	
	public int playSelectedSound() {
		if (mSSound == NO_SOUND ) return NO_SOUND;
		mSPlayer.load(mSSound);
		mSPlayer.play();
		return mSSound;
	}
	
	public int playWeaponSound() {
		if (mWSound == NO_SOUND ) return NO_SOUND;
		mSPlayer.load(mWSound);
		mSPlayer.play();
		return mWSound;
	}
	
	public int playEmptySound() {
		if (mESound == NO_SOUND ) return NO_SOUND;
		mSPlayer.load(mESound);
		mSPlayer.play();
		return mESound;
	}
	
	public int playRingSound() {
		if (mRSound == NO_SOUND ) return NO_SOUND;
		mSPlayer.load(mRSound);
		mSPlayer.play();
		return mRSound;
	}
	
    // picks a random fight sound, avoiding the same one more than twice in a row
    public int playFightSound() {
		// mFSound must be non-empty; with one entry iRand stays 0 and that sound plays every time.
		int iRand = 0; 
		int l = mFSound.length;
		if ( l > 1) {
			iRand = mRand.nextInt(l);
			// Example: the last index is 1. A pick of 1 raises the count to 1 and plays index 1 a
			// second time. A third pick of 1 raises it to 2, so the loop redraws until the pick
			// differs and the count resets.
			if ( iRand == mLastPlaySound ) {
				mPlaySameSound++;
				if ( mPlaySameSound >= 2 ) {
					do {
						iRand = mRand.nextInt(l);
					} while ( iRand == mLastPlaySound );
					mPlaySameSound = 0;
				}
			} else {
				mPlaySameSound = 0;
			}
		} 
		
		mSPlayer.load(mFSound[iRand]);
		mSPlayer.play();
		mLastPlaySound = iRand; 
		return mFSound[iRand];
	}
	
	
	public void release() {
		mSPlayer.release();
	}
	
	public static class Builder {
		/**
		 * The one Weapon every setter writes into; create returns this same object, so later
		 * setter calls still change it.
		 */
		Weapon mWp; 
		public Builder() {
			mWp = new Weapon();
		}
		
		public Weapon create(){
			return mWp;
		}
		
		public Builder setWeaponName(String Name) {
			mWp.mName = Name;
			return this;
		}
		
		public Builder setImgRes(int imgRes) {
			mWp.mImgResId = imgRes;
			return this;
		} 
		
		public Builder setSelectedSound(int soundRes)	{
			mWp.mSSound = soundRes; 
			return this;
		}
		
		public Builder setWeaponSound(int soundRes) {
			mWp.mWSound = soundRes; 
			return this;
		}
		
		public Builder setFightSounds(int[] soundRes) {
			mWp.mFSound = soundRes; 
			return this;		
		}
		
		public Builder setRingSound(int soundRes) {
			mWp.mRSound = soundRes; 
			return this;		
		}
		
		public Builder setIconResId(int iconRes) {
			mWp.mIconResId = iconRes;
			return this;
		}
		
		public Builder setAinId(int ainId) {
			mWp.mAinId = ainId;
			return this;
		}
		public Builder setEmptySound(int soundRes) {
			mWp.mESound = soundRes; 
			return this;		
		}
		public Builder setFireResId(int fireRes) {
			mWp.mFireResId = fireRes; 
			return this;
		}
		
		public Builder setDanrong(String danrong) {
			mWp.mDanrong = danrong;
			return this;
		}
		public Builder setwpInfo(String wpinfo) {
			mWp.mInfo = wpinfo;
			return this;
		}
		
		public Builder setBackgroundColor(int color) {
			mWp.mBgColor = color;
			return this;
		}
	}
	
	/**
	 * Private, so the Builder is the only way to make a Weapon.
	 */
	private Weapon() {
	}
	
	
}
