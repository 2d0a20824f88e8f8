// Stand-in for leanback ListRowPresenter (not on Maven Central).
package android.support.v17.leanback.widget;

public class ListRowPresenter extends Presenter {
}
