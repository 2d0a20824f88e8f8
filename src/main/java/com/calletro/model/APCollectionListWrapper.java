package com.calletro.model;

import java.util.List;

/**
 * Holds the collections of a broadcaster, which the server sends as a bare array.
 */
public class APCollectionListWrapper extends APModel {

    protected List<APCollection> collectionsList;

    public void setCollectionsList(List<APCollection> collectionsList) {
        this.collectionsList = collectionsList;
    }
}
