// Stand-in for Fabric (the crash-reporting SDK host), which no registry serves: it only remembers
// the kits it was started with and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    private final Object[] mKits;

    private Fabric(Object[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        sInstance = new Fabric(kits);
        return sInstance;
    }
}
