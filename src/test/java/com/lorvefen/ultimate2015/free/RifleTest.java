/*
 * Robolectric tests of the rifle grid screen. Each grid cell binds one entry of rifleData.weapons,
 * and a tap starts pistolshow with the position and a running tap count. When MobileAds fills, an
 * even tap must first show an interstitial and start the weapon only after it is dismissed. A back
 * press must be confirmed in a dialog.
 */
package com.lorvefen.ultimate2015.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RifleTest {

    @After
    public void noFill() {
        // The fill flag is static and outlives the test, so if it stayed true, later tests would
        // get an ad on every even tap.
        MobileAds.setTestFill(false);
    }

    private static void tap(GridView grid, int position) {
        // performItemClick needs a child view, so a fresh cell is built from the adapter, and the
        // position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static Intent weaponOpened(Rifle rifle, int position, int clickTime) {
        // Each call takes the next recorded start, so successive calls check successive taps in
        // order; the -1 defaults make a missing extra fail.
        Intent intent = shadowOf(rifle).getNextStartedActivity();
        assertEquals(pistolshow.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("rifle_id", -1));
        assertEquals(clickTime, intent.getIntExtra("click_time", -1));
        return intent;
    }

    @Test
    public void gridShowsAllRiflesAndTapOpensWeapon() {
        Sounds.record();
        Rifle rifle = Robolectric.buildActivity(Rifle.class).setup().get();
        GridView grid = rifle.findViewById(R.id.list_weapon_grid_2);
        // The grid has 51 entries, so position 50 is the last cell.
        assertEquals(51, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(50, null, grid);
        assertEquals(rifleData.weapons[50].mName, ((TextView) cell.findViewById(R.id.main_grid_item_tv)).getText().toString());
        assertEquals(rifleData.weapons[50].mIconResId,
                shadowOf(((ImageView) cell.findViewById(R.id.main_grid_item_iv)).getDrawable()).getCreatedFromResId());

        tap(grid, 2);
        // The first tap carries click_time 1; building pistolshow from its intent checks that
        // rifle_id selects weapons[2].mDanrong and that a hint toast shows.
        pistolshow weapon = Robolectric.buildActivity(pistolshow.class, weaponOpened(rifle, 2, 1)).setup().get();
        assertEquals(rifleData.weapons[2].mDanrong, ((TextView) weapon.findViewById(R.id.shengdan)).getText().toString());
        assertEquals("Click the guns or shake the device to play.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evenTapWithoutAdOpensWeaponAtOnce() {
        Rifle rifle = Robolectric.buildActivity(Rifle.class).setup().get();
        GridView grid = rifle.findViewById(R.id.list_weapon_grid_2);
        tap(grid, 1);
        // click_time counts taps across all positions, so this tap is number 2 even though it is
        // the first on position 3.
        weaponOpened(rifle, 1, 1);
        tap(grid, 3);
        weaponOpened(rifle, 3, 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void evenTapShowsAdAndOpensWeaponOnceClosed() {
        // Set before setup, so the interstitial the activity loads then counts as loaded.
        MobileAds.setTestFill(true);
        Rifle rifle = Robolectric.buildActivity(Rifle.class).setup().get();
        GridView grid = rifle.findViewById(R.id.list_weapon_grid_2);
        tap(grid, 1);
        weaponOpened(rifle, 1, 1);
        tap(grid, 4);
        // Tap 2 is even, so a dialog shows and nothing has started yet.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(rifle).getNextStartedActivity());
        ad.dismiss();
        // Dismissing fires the ad's close callback; idling runs whatever that callback posted,
        // after which the start with click_time 2 appears.
        shadowOf(Looper.getMainLooper()).idle();
        weaponOpened(rifle, 4, 2);
    }

    @Test
    public void backAsksBeforeLeaving() {
        Rifle rifle = Robolectric.buildActivity(Rifle.class).setup().get();
        assertFalse(rifle.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        MainTest.pressBack(rifle).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must idle
        // before finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rifle.isFinishing());
        MainTest.pressBack(rifle).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rifle.isFinishing());
    }
}
