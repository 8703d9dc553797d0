/* Stand-in for the mobile ads SDK, which no registry here serves: only the members the app calls. */
// The banner view: the layouts inflate it; it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This stub is always zero high, where the SDK's banner takes the size of its ad.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void loadAd(AdRequest adRequest) {}
    public void setAdListener(AdListener adListener) {}
    public void pause() {}
    public void resume() {}
    public void destroy() {}
}
