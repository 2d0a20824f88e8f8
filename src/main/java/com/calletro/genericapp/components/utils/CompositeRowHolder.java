package com.calletro.genericapp.components.utils;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a composite list: the holders of up to size cells of one component.
 */
public class CompositeRowHolder {

    public enum InternalType {
        HEADER
    }

    private final int size;
    private final ComponentMetaData itemMetaData;
    private final List<ImageLoader.ImageHolder> holders = new ArrayList<>();
    private InternalType internalType;
    private boolean isFirstInComponent;

    public CompositeRowHolder(int size, ComponentMetaData itemMetaData) {
        this.size = size;
        this.itemMetaData = itemMetaData;
    }

    public void addHolder(ImageLoader.ImageHolder holder, InternalType internalType) {
        holders.add(holder);
        this.internalType = internalType;
    }

    public void clearHolders() {
        holders.clear();
    }

    public List<ImageLoader.ImageHolder> getHolders() {
        return holders;
    }

    public ComponentMetaData getItemMetaData() {
        return itemMetaData;
    }

    public int getSize() {
        return size;
    }

    public InternalType getInternalType() {
        return internalType;
    }

    public boolean isFirstInComponent() {
        return isFirstInComponent;
    }

    public void setIsFirstInComponent(boolean isFirstInComponent) {
        this.isFirstInComponent = isFirstInComponent;
    }
}
