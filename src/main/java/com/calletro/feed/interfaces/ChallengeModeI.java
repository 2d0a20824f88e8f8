package com.calletro.feed.interfaces;

public interface ChallengeModeI {
    boolean isChallengeMode();
}
