/*
 * Keeps a screen-dim wake lock that is held from construction. release frees the lock if it is
 * held and drops the reference; a later acquire builds a new lock before taking it.
 */
package com.lorvefen.ultimate2015.free.util;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLocker {
	final static String TAG = "WakeLocker";
	private PowerManager.WakeLock mLock;
	private Context mContext;
	private String mTag;

	public WakeLocker(Context mContext, String tag) {
		this.mContext = mContext;
		mTag = tag;
		mLock = create();
		// The lock is taken right away, so constructing the object keeps the screen on.
		mLock.acquire();
	}

	private PowerManager.WakeLock create() {
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, mTag);
		// Not reference counted, so one release frees it however often it was acquired.
		lock.setReferenceCounted(false);
		return lock;
	}

	public final void acquire() {
		if (mLock == null) {
			mLock = create();
		}
		mLock.acquire();
		ALog.d(TAG, "acquire a WakeLock");
	}

	public final void release() {
		// Does nothing when the lock is not held. Clearing mLock makes the next acquire create a
		// fresh lock.
		if (mLock != null && mLock.isHeld()) {
			mLock.release();
			mLock = null;
			ALog.d(TAG, "release a WakeLock");
		}
	}
}
