/*
 * Tests of MiscUtil's share list and rating prompt. The share test registers six send targets and
 * checks which rows appear and that a tap starts the chosen target. The rating tests call
 * handleRequestRate repeatedly on one preference store, where each call counts as an open. They
 * check which opens show the dialog and that rating ends the prompts.
 */
package com.lorvefen.ultimate2015.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvefen.ultimate2015.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static ResolveInfo target(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // Package, activity name (package plus ".Share") and label all come from one name, so a
        // row's text and the started component can be matched to it.
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.nonLocalizedLabel = packageName;
        return info;
    }

    @Test
    public void shareListShowsOnlyFourTargetsAndStartsTheTappedOne() {
        // shareRi is static, so clearing it keeps a value set by another test from carrying over.
        MiscUtil.shareRi = null;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        for (String name : new String[]{"com.facebook.katana", "com.whatsapp", "com.twitter.android",
                "com.google.android.gm", "com.android.mms", "com.example.notes"}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target(name));
        }
        MiscUtil.popUpShareList2(send, activity, R.string.share_title);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.select_listview);
        // Six targets resolve but only four rows show; row 2 is the third registered target, and
        // row 1 is the second.
        assertEquals(4, list.getAdapter().getCount());
        TextView third = list.getAdapter().getView(2, null, list).findViewById(R.id.share_item_text1);
        assertEquals("com.google.android.gm", third.getText().toString());

        // The started intent targets the tapped package's activity and keeps the text extra, and
        // the dialog closes.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android.Share", started.getComponent().getClassName());
        assertEquals("hello", started.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    private AlertDialog open(SharedPreferences pref, int t) {
        // The reset makes getLatestAlertDialog return null unless this call showed a dialog.
        ShadowAlertDialog.reset();
        MiscUtil.handleRequestRate(t, pref, activity, "com.example.app", "test", null, R.string.app_name,
                android.R.string.cancel, android.R.string.ok);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rateDialogEveryThirdOpenUntilRated() {
        SharedPreferences pref = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
        assertNull(open(pref, 3));
        assertNull(open(pref, 3));
        // With interval 3 the third open prompts; cancel keeps counting, so the sixth open prompts
        // again.
        open(pref, 3).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(open(pref, 3));
        assertNull(open(pref, 3));
        open(pref, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // Six opens span two full intervals without a prompt, so a rating stops the prompts.
        for (int i = 0; i < 6; i++) {
            assertNull(open(pref, 3));
        }
    }

    @Test
    public void rateIntervalFallsBackToFive() {
        SharedPreferences pref = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
        for (int i = 1; i < 5; i++) {
            assertNull(open(pref, 0));
        }
        // Opens 1 to 4 with 0 show nothing and the fifth with -2 prompts, so both non-positive
        // values act as an interval of five.
        assertTrue(open(pref, -2).isShowing());
    }
}
