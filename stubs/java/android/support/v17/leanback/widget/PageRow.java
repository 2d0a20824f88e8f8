// Stand-in for leanback PageRow (not on Maven Central): a row standing for a whole page.
package android.support.v17.leanback.widget;

public class PageRow extends Row {
    public PageRow(HeaderItem headerItem) {
        super(headerItem);
    }
}
