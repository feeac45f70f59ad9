/*
 * Records, in call order, the R.raw id of each source given to a MediaPlayer under Robolectric.
 * Every source gets a 100 ms media info, so players can prepare.
 */
package com.lorvefen.ultimate2015.free;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: lets every sound play under Robolectric and lists the sounds played, in order. */
final class Sounds {

    static List<Integer> record() {
        List<Integer> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (Field sound : R.raw.class.getFields()) {
                try {
                    int id = sound.getInt(null);
                    // A source matches a raw resource when it equals that resource's
                    // android.resource URI; a source that matches no raw id is still answered but
                    // not recorded.
                    if (DataSource.toDataSource("android.resource://com.lorvefen.ultimate2015.free/" + id).equals(source)) {
                        played.add(id);
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return played;
    }
}
