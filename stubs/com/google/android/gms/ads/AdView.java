/* Stand-in for the Mobile Ads banner, which no registry serves: it shows a placeholder. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
    }

    public void setAdUnitId(String ad_unit_id) { }

    /**
     * Shows fixed Ad text rather than fetching an ad from the network.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFFFF59D);
        setText("Ad");
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { }
}
