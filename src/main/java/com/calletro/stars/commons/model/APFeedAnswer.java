package com.calletro.stars.commons.model;

/**
 * An answer the user gave to a feed question, as handed to the feed screen.
 */
public class APFeedAnswer {
}
