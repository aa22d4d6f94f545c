// A stand-in for androidx.fragment.app.Fragment (androidx.fragment:fragment, served only as an AAR).
// The framework Fragment supplies every member the SDK uses.
package androidx.fragment.app;

/**
 * Extends the framework Fragment, unlike the real androidx class.
 */
public class Fragment extends android.app.Fragment {
}
