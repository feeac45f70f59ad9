/*
 * Holds two dialog helpers for an Activity. popUpShareList2 finds the activities that can handle a
 * send intent and keeps those from a few package names. It lists them in a custom dialog, and a
 * tap starts the chosen one with a copy of the intent and closes the dialog. handleRequestRate
 * counts app opens in SharedPreferences and shows a rate prompt on every t-th open until the user
 * taps rate. That tap opens a market link and stores a flag that stops further counting.
 */
package com.lorvefen.ultimate2015.free.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvefen.ultimate2015.free.R;

import java.util.ArrayList;

public class MiscUtil {
	
	static final String TAG = "MiscUtil";

	/**
	 * Filled on the first popUpShareList2 call and reused on every later one. A later call with a
	 * different intent still lists the first call's matches.
	 */
	static ArrayList<ResolveInfo> shareRi;
	
	private static void startResolvedActivity(Activity activity, Intent intent, ResolveInfo info) {
		// Works on a copy, so setting an explicit component does not alter the caller's intent.
		Intent startIntent = new Intent(intent);
		ActivityInfo ai = info.activityInfo;
		startIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
		activity.startActivity(startIntent);
	}

	public static void popUpShareList2(final Intent sendIntent, final Activity avt, int title) {
		final PackageManager pm = avt.getPackageManager();
		if (shareRi == null) {			
			shareRi = new ArrayList<ResolveInfo>();
			for (ResolveInfo ri : pm.queryIntentActivities(sendIntent, 0)) {
				final String compName = ri.activityInfo.packageName;
				ALog.d(TAG, ri.loadLabel(pm).toString() + "," + compName);
				// Substring match, so any package whose name contains one of these strings is also
				// kept.
				if (compName.contains("com.facebook.katana")
						|| compName.contains("com.twitter.android")
						|| compName.contains("com.google.android.gm")
						|| compName.contains("com.android.mms")
				) {
				shareRi.add(ri);
				}
			}
		}
		
		View v = avt.getLayoutInflater().inflate(R.layout.select_dialog_custom, null);
		
		final AlertDialog alertDialog = new AlertDialog.Builder(avt).setTitle(title).setView(v).create();
		ListView lv = v.findViewById(R.id.select_listview); 
		BaseAdapter adapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every position; convertView is not reused.
				View itemView = avt.getLayoutInflater().inflate(R.layout.resolve_list_item_custom, null);
				ResolveInfo ri = shareRi.get(position);
				ImageView share_item_icon = itemView.findViewById(R.id.share_item_icon);
				TextView share_item_text1 = itemView.findViewById(R.id.share_item_text1);
				share_item_text1.setText(ri.loadLabel(pm));
				share_item_icon.setImageDrawable(ri.loadIcon(pm));
				return itemView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns null because the click handler reads shareRi by position directly
				// instead of going through the adapter.
				return null;
			}
			
			@Override
			public int getCount() {
				return shareRi.size();
			}
		};
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo ri = shareRi.get(position);
				startResolvedActivity(avt, sendIntent, ri);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	static final String APP_RATED = "app_rated";
	static final String TIMES_OPEN_APP = "times_open_app";
	static final int ALERT_COUNT_OPEN_APP = 5;
	
	public static void handleRequestRate(int t, final SharedPreferences pref, final Activity activity,
			final String packageName, String TAG, View view, int title, int cancel, int rate) {
		// Falls back to 5 for zero or negative t, which also keeps the modulo below from dividing
		// by zero.
		if (t <= 0) {
			t = ALERT_COUNT_OPEN_APP;
		}
		// Once rated, the method returns without counting or showing anything.
		boolean isRated = pref.getBoolean(APP_RATED, false);
		if (!isRated) {
			// Incremented on every unrated call and written with commit, so the new count is saved
			// before the check.
			int count = pref.getInt(TIMES_OPEN_APP, 0) + 1;
			pref.edit().putInt(TIMES_OPEN_APP, count).commit();
			ALog.d(TAG, "times_open_app count: " + count);
			// With t = 5, the dialog shows at counts 5, 10 and 15, and not at 7.
			if (count >= t && count % t == 0) {
				ALog.d(TAG, "Popup rate dialog... ");
				AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(view)
				.setTitle(title)
				.setNegativeButton(cancel, null)
				.setPositiveButton(rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("market://details?id=" + packageName);
						Intent markerIntent = new Intent(Intent.ACTION_VIEW);
						markerIntent.setData(uri);
						activity.startActivity(markerIntent);
						// Set only when rate is tapped. Cancel leaves it false, so the prompt
						// returns at the next multiple of t.
						pref.edit().putBoolean(APP_RATED, true).commit();
					}
				}).create();			

				dialog.show();
			}
		}
	}
}
