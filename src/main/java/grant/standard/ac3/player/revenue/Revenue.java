/*
 * Shows a banner ad and tracks whether the remove_ads in-app item is owned. initialize must run
 * first, because every lifecycle method dereferences the ad view or billing client it creates.
 * setAdSpace must be called before any purchase update arrives, since onPurchasesUpdated hides
 * that view too. onStart opens the billing connection, and its setup callback queries owned items
 * and feeds them to onPurchasesUpdated. That method sets the shared flag, toggles the banner and
 * spacer, and asks the activity to rebuild its menu so manageMenuList can hide the purchase item.
 */
package grant.standard.ac3.player.revenue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import grant.standard.ac3.player.R;

import java.util.List;

public class Revenue implements BillingClientStateListener, PurchasesUpdatedListener {
    static final String SKU_REMOVE_ADS = "remove_ads";
    /**
     * This is static so manageMenuList can read it without an instance, and it keeps the last
     * result across Revenue objects.
     */
    private static boolean ads_removed = false;
    private final Activity activity;
    private final LinearLayout ad_layout;
    private LinearLayout ad_space = null;
    private AdView ad_view = null;
    private BillingClient billing_client = null;

    public Revenue(Activity activity, LinearLayout ad_layout) {
        this.activity = activity;
        this.ad_layout = ad_layout;
    }

    public void setAdSpace(LinearLayout ad_space) { this.ad_space = ad_space; }

    public void initialize() {
        ad_view = new AdView(activity);
        ad_view.setAdSize(AdSize.BANNER);
        ad_view.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        ad_layout.addView(ad_view);
        ad_view.loadAd(new AdRequest.Builder().build());
        // The builder only registers this object for purchase updates; the connection itself is
        // opened later, in onStart.
        billing_client = BillingClient.newBuilder(activity).setListener(this).build();
    }

    public void removeAds() {
        billing_client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSku(SKU_REMOVE_ADS).setType(BillingClient.SkuType.INAPP).build());
    }

    public static void manageMenuList(Activity activity, Menu menu) {
        menu.findItem(R.id.remove_ads).setVisible(!ads_removed);
    }

    @Override
    public void onBillingSetupFinished(int response_code) {
        Purchase.PurchasesResult owned = billing_client.queryPurchases(BillingClient.SkuType.INAPP);
        onPurchasesUpdated(owned.getResponseCode(), owned.getPurchasesList());
    }

    @Override
    public void onBillingServiceDisconnected() { }

    @Override
    public void onPurchasesUpdated(int response_code, List<Purchase> purchases) {
        // A failed query or a null list leaves the previous flag and visibility unchanged.
        if (response_code != BillingClient.BillingResponse.OK || purchases == null) { return; }
        // The flag is reset first so it reflects only the current list; an empty list brings the
        // ads back.
        ads_removed = false;
        for (Purchase purchase : purchases) {
            ads_removed |= SKU_REMOVE_ADS.equals(purchase.getSku());
        }
        ad_layout.setVisibility(ads_removed ? View.GONE : View.VISIBLE);
        // The spacer copies the banner's visibility, so both appear and disappear together.
        ad_space.setVisibility(ad_layout.getVisibility());
        activity.invalidateOptionsMenu();
    }

    public void onStart() { if (!billing_client.isReady()) { billing_client.startConnection(this); } }
    public void onResume() { ad_view.resume(); }
    public void onPause() { ad_view.pause(); }
    public void onStop() { }
    public void onDestroy() {
        ad_view.destroy();
        billing_client.endConnection();
    }
}
