/*
 * Checks AppConstants.isNetworkAvailable against three active-network states set through
 * Robolectric's ConnectivityManager shadow: connected, disconnected and no network at all.
 */
package alpine.group.boyphotoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    @Test
    public void networkIsAvailableOnlyWhenTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network. The arguments after the type are subtype 0 and available
        // true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppConstants.isNetworkAvailable(context));
        // Only the connection state differs from the case above, so that state alone must decide
        // the answer.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppConstants.isNetworkAvailable(context));
        // With no active network, the method must return false instead of failing on the missing
        // info.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(AppConstants.isNetworkAvailable(context));
    }
}
