// Stand-in for the Android platform's internal com.android.internal.util.Predicate, which Fresco 0.11's image
// pipeline (ImagePipeline.evictFrom*Cache) names and which later Android releases (android-all 15 here) no longer have.
package com.android.internal.util;

/**
 * A test on one value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
