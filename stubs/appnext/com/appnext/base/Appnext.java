// Stand-in for the Appnext ad SDK, which is not served: a plain replacement so that the app's code
// runs. It shows no ads and talks to no ad network.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
