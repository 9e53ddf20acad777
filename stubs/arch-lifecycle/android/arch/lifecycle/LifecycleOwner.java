/*
 * Stand-in for the architecture components that the support library 28 builds on (only Google's
 * own Maven serves them): just the types that javac needs to compile a support Fragment
 * subclass (driver.PendingActivity), which nothing in the app creates.
 */
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
