// Stands in for desugar's runtime class com.google.devtools.build.android.desugar.runtime.ThrowableExtension
// (added to apps by the Android build's desugaring step, not served by any registry). Only the
// method the app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
