/*
 * Stand-in for the support mediarouter-v7 library (not served): the route categories looked for.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {

    private final List<String> controlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = controlCategories;
    }

    public List<String> getControlCategories() {
        return controlCategories;
    }

    public static final class Builder {
        private final List<String> categories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            categories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(categories);
        }
    }
}
