package host;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/** The phone's per-app traffic counters: the bytes the app exchanged with the network (the stand-in). */
@Implements(TrafficStats.class)
public class PhoneTraffic extends ShadowTrafficStats {
    @Implementation
    protected static long getUidTxBytes(int uid) {
        return standin.Server.received.get();
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return standin.Server.sent.get();
    }
}
