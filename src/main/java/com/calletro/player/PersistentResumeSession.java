package com.calletro.player;

/**
 * The saved resume point of a player session.
 */
public class PersistentResumeSession {
}
