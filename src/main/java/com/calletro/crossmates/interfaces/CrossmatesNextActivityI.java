package com.calletro.crossmates.interfaces;

/**
 * A CrossMates screen names the screens its items open next.
 */
public interface CrossmatesNextActivityI {
    Class getNextActivity();

    Class getForthNextActivity();
}
