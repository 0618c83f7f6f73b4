package com.android.internal.util;

/**
 * Stand-in for a hidden platform interface that Android dropped after 9 and that ACRA 4.9.2's
 * IOUtils still implements and calls: without it ACRA.init fails on newer Android.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
