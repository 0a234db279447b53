/*
 * Opens the app's outward links. shareApp sends the store link plus this package name as plain
 * text through a chooser. The others open a URL built from a string resource, with the package or
 * developer name appended where the link needs it.
 */
package grant.standard.ac3.player.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import grant.standard.ac3.player.R;

public class MenuOptionsUtility {
    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_link) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.action_share)));
    }

    public static void rateUs(Activity activity) { view(activity, activity.getString(R.string.rate_link) + activity.getPackageName()); }

    public static void moreApps(Activity activity) { view(activity, activity.getString(R.string.more_apps_link) + activity.getString(R.string.developer_name)); }

    public static void showPrivacyPolicy(Activity activity) { view(activity, activity.getString(R.string.privacy_policy_link)); }

    /**
     * startActivity throws ActivityNotFoundException if no installed app handles the URI.
     */
    private static void view(Activity activity, String uri) { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))); }
}
