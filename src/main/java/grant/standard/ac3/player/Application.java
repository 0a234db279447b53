/*
 * Sets up crash reporting when the app process starts: the annotations configure ACRA to send JSON
 * reports by HTTP POST, and attachBaseContext starts ACRA right after the base context is
 * attached, before any activity runs.
 */
package grant.standard.ac3.player;

import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

@AcraCore(
        buildConfigClass = BuildConfig.class,
        reportFormat = StringFormat.JSON
)
@AcraHttpSender(
        httpMethod = HttpSender.Method.POST,
        uri = "https://reports.example/crash/eac3.php"
)

public class Application extends android.app.Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ACRA.init(this);
    }
}
