/* Stand-in for the Google Mobile Ads banner, which no registry here serves. It reaches no ad service:
 * a loaded banner is a plain placeholder box with the word "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
    }

    public void setAdUnitId(String ad_unit_id) { }

    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFF59D);
        setTextColor(0xFF000000);
        setText("Ad");
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { }
}
