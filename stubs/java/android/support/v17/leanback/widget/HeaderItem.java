// Stand-in for leanback HeaderItem (not on Maven Central): the name shown for a row.
package android.support.v17.leanback.widget;

public class HeaderItem {
    private final String name;

    public HeaderItem(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
