// Stand-in for the Facebook Audience Network banner: there is no ad server, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Empty here, unlike the real SDK, which requests and shows a banner.
     */
    public void loadAd() {
    }
}
