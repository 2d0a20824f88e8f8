// Stand-in for leanback Presenter (not on Maven Central): makes and binds the view of an item.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class Presenter {
    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);
}
