package com.lorvefen.ultimate2015.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loading animation: startAnim cycles the frames given to setImageIds until the view leaves its
 * window. It runs on the caller's thread, so MainActivity calls it from a background thread; each
 * frame change is posted to the UI thread.
 */
public class LoadingView extends ImageView {

    private static final long FRAME_TIME = 150;
    private int[] imageIds;
    private volatile boolean detached;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }

    public void startAnim() {
        for (int i = 0; !detached; i = (i + 1) % imageIds.length) {
            final int frame = imageIds[i];
            post(new Runnable() {
                @Override
                public void run() {
                    setImageResource(frame);
                }
            });
            try {
                Thread.sleep(FRAME_TIME);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }
}
