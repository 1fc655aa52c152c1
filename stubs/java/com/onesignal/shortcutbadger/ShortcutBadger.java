// Stands in for OneSignal's ShortcutBadger (not reachable here); this is not the real library.
// Launcher icon badges are a device feature this build has no launcher for, so none is cleared.
package com.onesignal.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {
    public static boolean removeCount(Context context) {
        return false;
    }
}
