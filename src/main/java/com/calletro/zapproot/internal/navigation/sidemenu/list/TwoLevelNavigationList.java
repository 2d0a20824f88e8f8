/*
 * Shows side-menu entries as expandable groups whose children are fetched on demand; expansion is
 * steered through per-group ExpandState objects held by the adapter. Clicking a group whose
 * "is_expandable" extension is true toggles it. Collapsing updates that state or collapses at
 * once. Expanding either asks the listener to load children, with updateHolderChildren finishing
 * the expansion later, or expands right away when the children are present. Other group clicks and
 * all child clicks go to the listener. configure must run before any click, since it creates the
 * adapter, listener and childCounts.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.zapproot.AppResources.Drawables;
import com.calletro.zapproot.AppResources.ViewIds;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.sidemenu.list.adapter.BaseSideMenuAdapter;
import com.calletro.zapproot.internal.navigation.sidemenu.list.adapter.SideMenuImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoLevelNavigationList extends ExpandableListView
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, BaseNavigationList {

    private BaseNavigationList.Listener listener;

    /**
     * Holds one entry per group: its child count while expanded, reset to 0 on collapse, so a
     * collapsed group adds only its header row to selectedIndex sums.
     */
    private int[] childCounts;
    public int selectedIndex;
    /**
     * Equals min(childCount - 1, 6) for the group last expanded, or -1 when it has no children.
     */
    public int selectedChildIndex;

    public TwoLevelNavigationList(Context context) {
        super(context);
    }

    public TwoLevelNavigationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelNavigationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SideMenuImageAdapter adapter = (SideMenuImageAdapter) getExpandableListAdapter();
        ImageLoader.ImageHolder holder = adapter.getGroupHolder(groupPosition);
        // Update selection and notify delegate
        setItemChecked(groupPosition, true);
        // Only holders whose "is_expandable" extension parses as true are toggled; any other
        // holder is treated as a plain selection in the else branch.
        if (isExpandable(holder)) {
            if (isGroupExpanded(groupPosition)) {
                SideMenuImageAdapter expandableListAdapter = (SideMenuImageAdapter)getExpandableListAdapter();

                boolean endGroupAnimation = false;
                // fpos is the group's flat row, and subtracting the first visible position gives
                // its index among the current child views. A header off screen or reaching the
                // list's bottom edge is collapsed at once, with no ExpandState change.
                int fpos = getFlatListPosition(getPackedPositionForGroup(groupPosition));
                if (fpos != -1) {

                    int childposition = fpos - getFirstVisiblePosition();
                    if ((childposition < 0) || (childposition >= getChildCount())) {
                        endGroupAnimation = true;
                    } else {
                        View groupView = getChildAt(childposition);
                        // If the view bottom is off the screen then close immediately
                        if (groupView.getBottom() >= getBottom()) {
                            endGroupAnimation = true;
                        }
                    }

                }
                if (endGroupAnimation) {
                    // Force an instant close
                    collapseGroup(groupPosition);
                } else {
                    // Records which child of this group is the top visible row, or 0 if the top
                    // row is a header or belongs to another group, then refreshes the adapter;
                    // collapseGroup is not called on this path.
                    long pos = getExpandableListPosition(getFirstVisiblePosition());
                    int childPosition = getPackedPositionChild(pos);
                    int groupPos = getPackedPositionGroup(pos);
                    if (childPosition == -1 || groupPos != groupPosition) {
                        childPosition = 0;
                    }

                    ExpandState state = expandableListAdapter.getGroupState(groupPosition);
                    state.expanded = true;
                    state.childPosition = childPosition;
                    state.scrollToTop = false;
                    expandableListAdapter.notifyDataSetChanged();

                    isGroupExpanded(groupPosition);
                }
                // The holder is marked unexpanded and logged. The group is highlighted without
                // notifying the listener, and its child count drops to 0 so later selectedIndex
                // sums skip these children.
                holder.setExtension("is_expanded", "false");
                logExpansion(holder, false);

                setSelectedGroup(groupPosition, true, false);
                childCounts[groupPosition] = 0;
            } else {
                if (holder.children == null) {
                    // Load children through listener delegate
                    // Paint progress bar
                    View groupView = getChildAt(getFlatListPosition(getPackedPositionForGroup(groupPosition)) - getFirstVisiblePosition());
                    if (groupView != null) {
                        ImageView mImageView = ((ImageView) groupView.findViewById(ViewIds.drawer_list_item_arrow));
                        ProgressBar mProgressBar = ((ProgressBar) groupView.findViewById(ViewIds.drawer_item_progress_bar));
                        mImageView.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    listener.loadChildrenForHolder(groupPosition);
                } else {
                    // Expand group
                    childCounts[groupPosition] = holder.children.size();
                    // Example: group 0 is expanded with 3 children and group 1 is clicked with 10.
                    // selectedChildIndex is 6 and selectedIndex is (3 + 1) + (6 + 1) = 11, the row
                    // of group 1's seventh child. With no children, selectedIndex lands on the
                    // group's own header.
                    selectedChildIndex = childCounts[groupPosition] > 7 ? 6 : childCounts[groupPosition] - 1;
                    selectedIndex = 0;
                    for(int i = 0; i < groupPosition; i++) {
                        selectedIndex += childCounts[i] + 1;
                    }
                    selectedIndex += (selectedChildIndex + 1);

                    expandAnimated(groupPosition);
                    holder.setExtension("is_expanded", "true");
                    logExpansion(holder, true);

                    setSelectedGroup(groupPosition, true, false);
                }
            }
        } else {
            // Call selection listener
            setSelectedGroup(groupPosition, listener.shouldSelectHolderAt(groupPosition), true);
        }
        // Returning true consumes the click, so ExpandableListView never toggles the group by
        // itself; every toggle goes through the code above.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child clicks are forwarded only; this list changes no selection itself.
        listener.onChildHolderSelected(groupPosition, childPosition);
        return true;
    }

    // MARK: - BaseNavigationList

    @Override
    public void configure(Context context, List<NavigationMenuViewHolder> holders, BaseNavigationList.ListConfig listConfig, BaseNavigationList.Listener listener) {
        this.listener = listener;
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
        for(NavigationMenuViewHolder holder : holders) {
            imageHolders.add(holder.defaultImageHolder);
        }
        ImageBaseAdapter.Mapper mapper =
                new ImageBaseAdapter.Mapper("drawer_list_child_item", ViewIds.drawer_list_item_icon);
        setAdapter(new SideMenuImageAdapter(context, imageHolders, mapper, this, listConfig.showIcons));
        childCounts = new int[holders.size()];
        setSelector(getContext().getResources().getDrawable(Drawables.navigation_drawer_selector));
        setOnChildClickListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    public void selectHolderAt(int position) {
        setSelectedGroup(position, true, true);
    }

    @Override
    public void updateHolderChildren(int holderPosition, List<NavigationMenuViewHolder> children) {
        // Runs after listener.loadChildrenForHolder. It stores the children on the group's holder,
        // then expands with the same selectedIndex arithmetic as onGroupClick.
        SideMenuImageAdapter adapter = (SideMenuImageAdapter) getExpandableListAdapter();
        ImageLoader.ImageHolder holder = adapter.getGroupHolder(holderPosition);
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
        for (NavigationMenuViewHolder viewHolder : children) {
            imageHolders.add(viewHolder.defaultImageHolder);
        }
        holder.children = imageHolders;
        childCounts[holderPosition] = children.size();

        // Expand group
        selectedChildIndex = childCounts[holderPosition] > 7 ? 6 : childCounts[holderPosition] - 1;
        selectedIndex = 0;
        for(int i = 0; i < holderPosition; i++) {
            selectedIndex += childCounts[i] + 1;
        }
        selectedIndex += (selectedChildIndex + 1);
        expandAnimated(holderPosition);
        holder.setExtension("is_expanded", "true");
        logExpansion(holder, true);
        setSelectedGroup(holderPosition, true, false);

        // Update UI
        View groupView = getChildAt(getFlatListPosition(getPackedPositionForGroup(holderPosition)) - getFirstVisiblePosition());
        if (groupView != null) {
            ImageView mImageView = ((ImageView) groupView.findViewById(ViewIds.drawer_list_item_arrow));
            ProgressBar mProgressBar = ((ProgressBar) groupView.findViewById(ViewIds.drawer_item_progress_bar));
            mProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * forceNotify reports the selection to the listener, and viewSelection moves the adapter's
     * selectedPosition and redraws. Toggles pass false for forceNotify, so expanding or collapsing
     * never reports a selection.
     */
    private void setSelectedGroup(int position, boolean viewSelection, boolean forceNotify) {
        SideMenuImageAdapter expandableListAdapter = (SideMenuImageAdapter)getExpandableListAdapter();
        ImageLoader.ImageHolder holder = expandableListAdapter.getGroupHolder(position);
        if (forceNotify) {
            listener.onHolderSelected(position);
        }
        if (viewSelection) {
            isExpandable(holder);
            expandableListAdapter.selectedPosition = position;
            expandableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the header is on screen but already touches the list's bottom edge, only height is
     * reset to -1 before expanding. Otherwise the state requests expansion from child 0 with
     * scrollToTop set. The expandGroup result is returned either way.
     */
    private boolean expandAnimated(int groupPosition){
        BaseSideMenuAdapter expandableListAdapter = (SideMenuImageAdapter)getExpandableListAdapter();
        boolean endGroupAnimation = false;
        int fpos = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        if (fpos != -1) {

            int childposition = fpos - getFirstVisiblePosition();
            if ((childposition >= 0) && (childposition < getChildCount()) ) {
                View groupView = getChildAt(childposition);
                if (groupView.getBottom() >= getBottom()) {
                    ExpandState state = expandableListAdapter.getGroupState(groupPosition);
                    state.height = -1;
                    endGroupAnimation = true;
                    return expandGroup(groupPosition);
                }
            }
        }

        if (!endGroupAnimation) {
            ExpandState state = expandableListAdapter.getGroupState(groupPosition);
            state.expanded = true;
            state.childPosition = 0;
            state.scrollToTop = true;
        }
        return expandGroup(groupPosition);
    }

    /**
     * A missing extension means not expandable. Boolean.parseBoolean returns true only for "true",
     * ignoring case.
     */
    private static boolean isExpandable(ImageLoader.ImageHolder holder) {
        String expandableStr = holder.getExtension("is_expandable");
        if (expandableStr != null) {
            return Boolean.parseBoolean(expandableStr);
        } else {
            return false;
        }
    }

    /**
     * Logs one analytics event per toggle, with the holder's title and the direction.
     */
    private static void logExpansion(ImageLoader.ImageHolder holder, boolean expanded) {
        Map<String, String> analytics = new HashMap<String, String>();
        analytics.put("TLC Name", holder.getTitle());
        analytics.put("Expanded or Collapsed", expanded ? "Expanded" : "Collapsed");
        AnalyticsAgentUtil.logEvent("Side Menu: Two Levels Menu Item Expanded/Collapsed", analytics);
    }

    /**
     * Holds per-group state kept by the adapter and written here before expanding or before a
     * state-only collapse. HeightAnimation stores each frame's height in it.
     */
    public static final class ExpandState {
        public boolean expanded = false;
        public int childPosition;
        public boolean scrollToTop = false;
        public int height = -1;
    }

    public static int getAnimationDuration() {
        return 300;
    }

    /**
     * Animates a view's layout height from startHeight to endHeight, writing each frame's height
     * into both the view and an ExpandState.
     */
    public static final class HeightAnimation extends Animation
    {
        private View animationView;
        private int startHeight;
        private int heightChange;
        private ExpandState firstState;

        /**
         * Constructor
         * @param view view animation is to be applied to
         * @param startHeight initial height of the view
         * @param endHeight final height of the view
         * @param state expand state that receives the current height
         */
        public HeightAnimation(View view, int startHeight, int endHeight, ExpandState state)
        {
            // heightChange may be negative, so this class shrinks views as well as growing them.
            // The view is set to startHeight before the first frame.
            this.startHeight = startHeight;
            this.heightChange = endHeight - startHeight;
            animationView = view;
            firstState = state;
            ViewGroup.LayoutParams params = animationView.getLayoutParams();
            params.height = startHeight;
            animationView.requestLayout();
        }

        @Override
        protected final void applyTransformation(float percent, Transformation t)
        {
            super.applyTransformation(percent, t);
            if (percent < 1.f)
            {
                // Example: start 0, end 301, percent 0.5 gives 0 + (int) 150.5 = 150. The cast
                // truncates, so the final frame sets startHeight + heightChange exactly.
                int newHeight = startHeight + (int)(heightChange * percent);
                ViewGroup.LayoutParams params = animationView.getLayoutParams();
                params.height = newHeight;
                firstState.height = newHeight;
                animationView.requestLayout();
            }
            else
            {
                int newHeight = startHeight + heightChange;
                ViewGroup.LayoutParams params = animationView.getLayoutParams();
                params.height = newHeight;
                firstState.height = newHeight;
                animationView.requestLayout();
            }
        }
    }

    /**
     * Draws the views in childViews stacked top to bottom, with a divider after each. Being a
     * plain View, it lays them out and draws them by hand.
     */
    public static class DummyView extends View
    {
        public DummyView(Context context)
        {
            super(context);

        }

        private Drawable mDivider;
        private int mDividerWidth, mDividerHeight;

        /**
         * Must be called before the first draw, since dispatchDraw uses mDivider without a null
         * check.
         */
        public void setDivider(Drawable divider, int width, int height) {
            mDivider = divider;
            mDividerWidth = width;
            mDividerHeight = height;
            mDivider.setBounds(0, 0, mDividerWidth, mDividerHeight);
        }

        public List<View> childViews = new ArrayList<View>();

        public final void addChildView(View child)
        {
            // Lays the child out at this view's current size when it is added; onLayout later
            // gives every child the bounds this view receives.
            child.layout(0, 0, getWidth(), getHeight());
            childViews.add(child);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            super.onLayout(changed, left, top, right, bottom);
            int numChildren = childViews.size();
            for (int i = 0; i < numChildren; i++)
            {
                View childView = childViews.get(i);
                childView.layout(left, top, right, bottom);
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Each child draws at a running offset. With children 40 and 60 tall and a 2-pixel
            // divider, the first draws at 0, a divider at 40, the second at 42 and a divider at
            // 102. save and restore undo the translations.
            int x = 0, y = 0;
            canvas.save();
            mDivider.setBounds(x, y, x + mDividerWidth, y + mDividerHeight);
            int numChildren = childViews.size();
            for (int i = 0; i < numChildren; i++)
            {
                View childView = childViews.get(i);
                childView.draw(canvas);
                canvas.translate(0, childView.getMeasuredHeight());

                mDivider.draw(canvas);
                canvas.translate(0, mDividerHeight);
            }
            canvas.restore();
        }
    }
}
