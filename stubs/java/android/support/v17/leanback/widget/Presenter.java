// Stand-in for leanback Presenter (not on Maven Central).
package android.support.v17.leanback.widget;

public abstract class Presenter {
}
