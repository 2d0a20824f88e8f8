package com.calletro.activities.base.interfaces;

/**
 * Extends APBaseActivityI because the behaviour casts any APBaseActivityI to this type.
 */
public interface APBaseActivityAchievementI extends APBaseActivityI {
}
