package com.calletro.util.search;

import java.io.Serializable;

/**
 * An item offered to search, kept as JSON in the app properties (AppData.setSearchableItems).
 */
public class SearchableItem implements Serializable {
}
