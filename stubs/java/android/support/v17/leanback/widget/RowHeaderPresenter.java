// Stand-in for leanback RowHeaderPresenter (not on Maven Central): the view of a row header.
package android.support.v17.leanback.widget;

import android.view.View;

public class RowHeaderPresenter {
    public static class ViewHolder extends Presenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
