// Stand-in for Fabric's crash-reporting SDK (io.fabric.sdk.android), which can't be had here.
// Written for this project: it only accepts the kits the app starts and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
