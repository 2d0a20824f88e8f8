package com.calletro.util.facebook.model;

import java.io.Serializable;

/**
 * Base of the objects read from Facebook's Graph API.
 */
public class FBModel implements Serializable {
}
