// Plain stand-in for the FIR SDK (no registry serves it): init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {

    public static void init(Context context) {
    }
}
