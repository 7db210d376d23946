// Stand-in for the Google Mobile Ads banner, an ad service that is not rebuilt here: a plain
// placeholder box that says where the banner would be. See the README.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }

    public void pause() {
        // Nothing plays in the placeholder.
    }

    public void resume() {
    }

    public void destroy() {
        setText("");
    }
}
