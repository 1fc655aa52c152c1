// Stand-in for OneSignal's ShortcutBadger, which is not reachable here.
// There is no launcher here, so no badge is cleared.
package com.onesignal.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {
    public static boolean removeCount(Context context) { return false; }
}
