// Stand-in for Fabric (the crash-reporting SDK host), which no registry serves: starting it with
// its kits sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
