package com.calletro.activities.base.interfaces;

/**
 * Marks an activity whose lifecycle is forwarded to APBaseActivityBehaviour.
 */
public interface APBaseActivityI {
}
