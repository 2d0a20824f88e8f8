package com.calletro.stars.commons.model;

import java.io.Serializable;

/**
 * What a URL scheme tells about the feed to open; handed as is to the feed module.
 */
public class APFeedInfo implements Serializable {
}
