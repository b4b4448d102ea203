// Replacement for com.smile.lifeful's Lifeful: an owner (activity, fragment) that tells whether it is still alive.
package com.smile.lifeful;

public interface Lifeful {

    boolean isAlive();
}
