package com.calletro.zapproot.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a navigation collection: a category, a collection or a link, with its position in
 * its list. The model goes into the Parcel as Serializable.
 */
public class NavigationMenuItem implements Parcelable {

    public enum Type {
        HOME, CATEGORY, COLLECTION, URL_SCHEME, SETTINGS, SEARCH
    }

    public int position;
    public String title;
    public Type type;
    public List<NavigationMenuItem> children;
    private APModel model;

    public NavigationMenuItem(Type type) {
        this.type = type;
    }

    public NavigationMenuItem(Type type, APModel model, String title, int position) {
        this(type);
        this.model = model;
        this.title = title;
        this.position = position;
    }

    public static NavigationMenuItem getNavigationMenuItemByType(List<NavigationMenuItem> items, Type type) {
        if (items != null) {
            for (NavigationMenuItem item : items) {
                if (item.type == type) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isAPCategory() {
        return model instanceof APCategory;
    }

    public APCategory getCategory() {
        return isAPCategory() ? (APCategory) model : null;
    }

    public APCollection getCollection() {
        return model instanceof APCollection ? (APCollection) model : null;
    }

    public APModel getAPModel() {
        return model;
    }

    protected NavigationMenuItem(Parcel in) {
        position = in.readInt();
        title = in.readString();
        int t = in.readInt();
        type = t < 0 ? null : Type.values()[t];
        model = (APModel) in.readSerializable();
        if (in.readInt() == 1) {
            children = new ArrayList<>();
            in.readTypedList(children, CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeSerializable(model);
        dest.writeInt(children == null ? 0 : 1);
        if (children != null) {
            dest.writeTypedList(children);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NavigationMenuItem> CREATOR = new Creator<NavigationMenuItem>() {
        @Override
        public NavigationMenuItem createFromParcel(Parcel in) {
            return new NavigationMenuItem(in);
        }

        @Override
        public NavigationMenuItem[] newArray(int size) {
            return new NavigationMenuItem[size];
        }
    };
}
