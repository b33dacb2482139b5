// Stand-in for fbjni's HybridData: the handle on a native object's C++ half (none on this host).
package com.facebook.jni;

public class HybridData {}
