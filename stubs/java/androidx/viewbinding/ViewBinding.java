// Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view binding runtime, not served
// here): the one member that the hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
