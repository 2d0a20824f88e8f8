/*
 * Shows a component's image holders in a RecyclerView, as a linear list or as a grid, once the
 * base layout reports that the holders have loaded. onHoldersDataLoaded reads paddings, column
 * count and orientation from the metadata, then builds a matching layout manager, spacing
 * decoration and cell adapter. A column count above zero selects the grid set; otherwise the
 * linear set is used. If the metadata has a header, a HeaderLayout is filled in and shown, and an
 * empty holder list shows the empty text instead of the list. The grid decoration and the grid
 * adapter size cells with the same divider formula, so cell widths and gaps agree.
 */
package com.calletro.genericapp.components.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListLayout extends StandAloneComponentLayout {

    /**
     * Margins in pixels around the list, converted in onHoldersDataLoaded from dp values in the
     * metadata.
     */
    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;
    protected int mTopPadding = 0;
    protected int mBottomPadding = 0;
    /**
     * Zero means a linear list; any positive value is the grid span count that getLayoutManager
     * reads.
     */
    protected int numOfColumns = 0;
    protected boolean isVertical;

    protected boolean showTopPadding = false;
    protected boolean showBottomPadding = false;

    /**
     * May be absent from the layout; hideProgressBar checks it for null.
     */
    ProgressBar loadingImage;

    public RecyclerListLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerListLayout(final Context context) {
        super(context, null);
    }

    private RecyclerBaseAdapter mAdapter;

    /**
     * Called by the base layout when holders are ready; it sets numOfColumns before
     * getLayoutManager reads it.
     */
    @Override
    protected void onHoldersDataLoaded() {

        final ComponentMetaData metaData = getMetaData();

        // A nonzero side padding overrides both left and right: side 8 with left 4 gives 8 dp, and
        // side 0 with left 4 keeps 4 dp. Top and bottom follow the same rule with the top-bottom
        // padding.
        mLeftPadding = OSUtil.convertDPToPixels(
                (getMetaData().getSidePadding() != 0) ?
                        getMetaData().getSidePadding() : metaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels(
                (getMetaData().getSidePadding() != 0) ?
                        getMetaData().getSidePadding() : metaData.getRightPadding());
        mTopPadding = OSUtil.convertDPToPixels(
                (getMetaData().getTopBottonPadding() != 0) ?
                        getMetaData().getTopBottonPadding() : metaData.getTopPadding());
        mBottomPadding = OSUtil.convertDPToPixels(
                (getMetaData().getTopBottonPadding() != 0) ?
                        getMetaData().getTopBottonPadding() : metaData.getBottomPadding());
        numOfColumns = getMetaData().getComponentStyle().getNumOfColumns();
        isVertical = getMetaData().isVertical();

        showTopPadding = metaData.getComponentStyle().showTopPadding();
        showBottomPadding = metaData.getComponentStyle().showBottomPadding();

        emptyText = (CustomTextView) findViewById(R.id.empty_text);
        loadingImage = (ProgressBar) findViewById(R.id.loading_image);
        // The loading indicator is hidden as soon as data arrives, whether or not there are items.
        hideProgressBar();

        // Applies only without tablet behavior and with a non-empty title; the context must be a
        // GenericBaseFragmentActivity or the cast fails.
        if (!GenericAppConfigurationUtil.shouldUseTabletBehavior() && !StringUtil.isEmpty(metaData.getTitle())) {
            GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) getContext();
            if (ComponentsUtil.shouldUpdateScreenTitle(activity)) {
                activity.setTitle(metaData.getTitle());
            }
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.listV);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Applied as margins on the RecyclerView rather than as padding, so the parent size the
        // adapters measure already leaves this space out.
        params.setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);


        // Handling view's when there's no data
        if (holders != null && holders.size() != 0) {
            int maxItemsNum = getMetaData().getMaxItemsNum();
            // Trimming comes before the adapter and header are built, so both see the list after
            // removeExtraItems.
            removeExtraItems(holders, maxItemsNum);
            // create the LayoutManager to the RecyclerView
            LinearLayoutManager layoutManager =
                    getLayoutManager(metaData);
            // create the ItemDecoration for the RecyclerView items
            RecyclerView.ItemDecoration divider =
                    getItemDecoration(metaData);
            // Kept in a field so that refreshAdapter can notify it later.
            mAdapter = getAdapter(metaData);
            // attach the spacing decoration
            recyclerView.addItemDecoration(divider);

            //Set the layoutManager and adapter to the RecyclerView
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
            if (getMetaData().getHeader() != null) {
                // ATOM_FEED sources take the header title from the first holder's
                // atom_feed_name_key extension, and other sources use the metadata title; this
                // branch has at least one holder, so get(0) exists.
                ImageLoader.ImageHolder holder =
                        ImageHoldersUtil
                                .createHeaderHolder(getMetaData().getSourceType() == ComponentMetaData.DataSourceType.ATOM_FEED ?
                                                holders.get(0).getExtension("atom_feed_name_key") :
                                                getMetaData().getTitle()
                                        , getMetaData().getHeader());

                // setData and init must come before populateHeader, which reads the stored
                // metadata and the inflated view; the height is set from the aspect ratio before
                // the header is shown.
                HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.list_header);
                headerLayout.setData(getMetaData(), holder);
                headerLayout.init(getMetaData().getHeader().getComponentLayout());
                ComponentsUtil.setComponentLayoutHeightSize(headerLayout, getMetaData().getHeader().getAspectRatio());
                headerLayout.populateHeader();
                headerLayout.setVisibility(VISIBLE);
            }

        } else {
            displayEmptyTextView(true);
            // Hides the progress bar, and notifies an adapter only if an earlier load created one.
            refreshAdapter(null);
        }
    }

    private void hideProgressBar() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    protected RecyclerView.ItemDecoration getItemDecoration(ComponentMetaData metaData) {
        // Uses the same isGrid test as getAdapter and getLayoutManager, so for the same metadata
        // the three pieces match.
        return !isGrid(metaData) ?
                new LinearSpacesItemDecoration(metaData) :
                new GridSpacesItemDecoration(metaData);
    }

    protected RecyclerBaseAdapter getAdapter(ComponentMetaData metaData) {
        return !isGrid(metaData) ?
                new LinearCellAdapter(this.getContext(), getMetaData(), holders) :
                new GridCellAdapter(this.getContext(), getMetaData(), holders);
    }

    protected LinearLayoutManager getLayoutManager(ComponentMetaData metaData) {
        LinearLayoutManager linearLayoutManager;
        final boolean isVertical = metaData.isVertical();
        if (!isGrid(metaData)) {
            // Horizontal lists reverse their layout when the metadata is RTL, so items start at
            // the right edge; vertical lists are never reversed.
            linearLayoutManager = new LinearLayoutManager(
                    this.getContext(),
                    isVertical ? OrientationHelper.VERTICAL : OrientationHelper.HORIZONTAL,
                    isVertical ? false : metaData.isRTL());
        } else {
            // For grids reverseLayout stays false, and the RTL flag goes to APGridLayoutManager,
            // which reports it as the layout direction.
            linearLayoutManager = new APGridLayoutManager(
                    this.getContext(),
                    numOfColumns,
                    isVertical ? OrientationHelper.VERTICAL : OrientationHelper.HORIZONTAL,
                    false,
                    metaData.isRTL());
        }
        return linearLayoutManager;
    }

    private boolean isGrid(ComponentMetaData metaData) {
        return metaData.getComponentStyle().getNumOfColumns() > 0;
    }


    /**
     * GridLayoutManager normally takes the direction from the view; overriding isLayoutRTL makes
     * span placement follow the metadata's RTL flag instead.
     */
    public class APGridLayoutManager extends GridLayoutManager {
        boolean isRTL = false;

        public APGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, boolean isRTL) {
            super(context, spanCount, orientation, reverseLayout);
            this.isRTL = isRTL;
        }

        @Override
        protected boolean isLayoutRTL() {
            return isRTL;
        }

    }

    /**
     * Adds one divider-height gap after every item, the last one included: below each item in a
     * vertical list, and on the trailing side in a horizontal list (left for RTL, right
     * otherwise).
     */
    public class LinearSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        boolean isVertical;
        boolean isRTL;

        public LinearSpacesItemDecoration(ComponentMetaData metaData) {
            isRTL = metaData.isRTL();
            isVertical = metaData.isVertical();
            space = OSUtil.convertDPToPixels(metaData.getComponentStyle().getDividerHeight());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (isVertical) {
                outRect.bottom = space;
            } else {
                if (isRTL)
                    outRect.left = space;
                else
                    outRect.right = space;
            }
        }
    }

    /**
     * Spreads the divider spacing across grid spans so that every cell loses the same amount and
     * each gap between neighbors equals the divider height. mNeedSideSpacing and
     * mNeedBottomSpacing carry state between calls, so a cell's offsets depend on which position
     * was handled just before it.
     */
    public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {


        int gridSize = 0;
        boolean isVertical;
        boolean isRTL;
        private int space;

        private boolean mNeedSideSpacing = false;  //left,right
        private boolean mNeedBottomSpacing = false;

        public GridSpacesItemDecoration(ComponentMetaData metaData) {
            isRTL = metaData.isRTL();
            isVertical = metaData.isVertical();
            this.space = OSUtil.convertDPToPixels(metaData.getComponentStyle().getDividerHeight());
            this.gridSize = metaData.getComponentStyle().getNumOfColumns();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each span gets width/span pixels but a cell is only itemWidth wide, and emptySpace
            // is the leftover per span: width 1000, 3 spans and spacing 30 give itemWidth = (1000
            // - 60) / 3 = 313 and emptySpace = 333 - 313 = 20.
            float viewWidth = parent.getWidth();

            int spanCount = gridSize;
            int spacing = space;

            int itemWidth = (int) ((viewWidth - ((float) spacing * (spanCount - 1))) / spanCount);
            int emptySpace = (parent.getWidth() / gridSize) - itemWidth;

            // Holds the item's layout position; modulo gridSize gives its column, and comparison
            // with gridSize finds the first row.
            int childCount = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            if (isVertical) {
                verticalOffset(outRect, emptySpace, childCount);
            } else {
                horizontalOffset(outRect, emptySpace, childCount);
            }

        }


        /**
         * The first gridSize positions form the top row, which gets no top gap. With emptySpace 20
         * and spacing 30 in LTR, three columns get left/right offsets of 0/20, 10/10 and 20/0, so
         * each cell loses 20 px and both gaps come to 30.
         */
        private void verticalOffset(Rect outRect, int emptySpace, int childCount) {


            if (childCount < gridSize) {
                outRect.top = 0;
            } else {
                outRect.top = space;
            }
            // First column: the outer edge gets 0 and the inner edge the whole emptySpace,
            // mirrored for RTL.
            if (childCount % gridSize == 0) {
                outRect.left = isRTL ? emptySpace : 0;
                outRect.right = isRTL ? 0 : emptySpace;
                mNeedSideSpacing = true;
            } else if ((childCount + 1) % gridSize == 0) {
                mNeedSideSpacing = false;
                outRect.right = isRTL ? emptySpace : 0;
                outRect.left = isRTL ? 0 : emptySpace;
            } else if (mNeedSideSpacing) {
                mNeedSideSpacing = false;

                if (isRTL) {
                    outRect.right = space - emptySpace;

                    if ((childCount + 2) % gridSize == 0) {
                        outRect.left = space - emptySpace;
                    } else {
                        // Set size of space middle items
                        outRect.left = space / 2;
                    }
                } else {
                    outRect.left = space - emptySpace;

                    if ((childCount + 2) % gridSize == 0) {
                        outRect.right = space - emptySpace;
                    } else {
                        // Set size of space middle items
                        outRect.right = space / 2;
                    }
                }
            } else if ((childCount + 2) % gridSize == 0) {
                mNeedSideSpacing = false;
                outRect.left = isRTL ? space - emptySpace : space / 2;
                outRect.right = isRTL ? space / 2 : space - emptySpace;
            } else {
                mNeedSideSpacing = false;
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
            outRect.bottom = 0;
        }

        /**
         * In a horizontal grid the spans stack top to bottom, so the same leftover split is
         * applied to top and bottom, without RTL mirroring. The first gridSize positions get no
         * side gap, and the side gap of later positions is kept on one side only.
         */
        private void horizontalOffset(Rect outRect, int emptySpace, int childCount) {

            if (childCount < gridSize) {
                outRect.right = 0;
                outRect.left = 0;
            } else {
                outRect.left = space;
                outRect.right = space;
            }
            if (childCount % gridSize == 0) {
                outRect.top = 0;
                outRect.bottom = emptySpace;

                mNeedBottomSpacing = true;
            } else if ((childCount + 1) % gridSize == 0) {
                mNeedBottomSpacing = false;

                outRect.bottom = 0;
                outRect.top = emptySpace;
            } else if (mNeedBottomSpacing) {
                mNeedBottomSpacing = false;

                outRect.top = space - emptySpace;

                if ((childCount + 2) % gridSize == 0) {
                    outRect.bottom = space - emptySpace;
                } else {
                    outRect.bottom = space / 2;
                }
            } else if ((childCount + 2) % gridSize == 0) {
                mNeedBottomSpacing = false;

                outRect.top = space / 2;
                outRect.bottom = space - emptySpace;
            } else {
                mNeedBottomSpacing = false;
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            }

            if (isRTL) {
                //negate all the left inset
                outRect.left = 0;
            } else {
                //negate all the right inset
                outRect.right = 0;
            }
        }
    }

    /**
     * Cells fill the list's inner width when vertical or its inner height when horizontal, and
     * take the other dimension from the cell aspect ratio.
     */
    private class LinearCellAdapter
            extends RecyclerBaseAdapter<ComponentsUtil.CellViewHolder> {

        public LinearCellAdapter(Context context, ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
            super(context, metaData, holders);
        }

        @Override
        protected int calcPosition(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Counts the layout's own holders list, so notifyDataSetChanged in refreshAdapter
            // picks up changes to that list.
            return RecyclerListLayout.this.holders.size();
        }


        @Override
        public ComponentsUtil.CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(OSUtil.getLayoutResourceIdentifier(RecyclerListLayout.this.getMetaData().getComponentStyle().getCellLayoutName()), parent, false);

            // getLayoutParams is non-null here because the cell was inflated against the parent
            // with attachToRoot false, which gives it layout params from the parent.
            if (metadata.isVertical()) {
                view.getLayoutParams().width = parent.getWidth() - parent.getPaddingRight() - parent.getPaddingLeft();
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ComponentsUtil.setComponentLayoutHeightSize(view, metadata.getCellAspectRatio());
            } else {
                view.getLayoutParams().height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                ComponentsUtil.setComponentLayoutWidhtSize(view, metadata.getCellAspectRatio());
            }
            return new ComponentsUtil.CellViewHolder(view);
        }
    }

    private class GridCellAdapter
            extends RecyclerBaseAdapter<ComponentsUtil.CellViewHolder> {

        public GridCellAdapter(Context context, ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
            super(context, metaData, holders);
        }

        @Override
        protected int calcPosition(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return RecyclerListLayout.this.holders.size();
        }


        @Override
        public ComponentsUtil.CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(OSUtil.getLayoutResourceIdentifier(RecyclerListLayout.this.getMetaData().getComponentStyle().getCellLayoutName()), parent, false);


            OSUtil.getActivityDisplayWidth((Activity) RecyclerListLayout.this.getContext());

            if (metadata.isVertical()) {
                // Same formula as GridSpacesItemDecoration: a measured width of 1000, a 30 px
                // divider and 3 columns give (1000 - 60) / 3 = 313 px, equal to the decoration's
                // itemWidth.
                view.getLayoutParams().width = (parent.getMeasuredWidth() - (OSUtil.convertDPToPixels(metadata.getComponentStyle().getDividerHeight()) * (metadata.getComponentStyle().getNumOfColumns() - 1))) / metadata.getComponentStyle().getNumOfColumns();
                ComponentsUtil.setComponentLayoutHeightSize(view, metadata.getCellAspectRatio());
            } else {
                // In a horizontal grid the column count divides the height instead, since the
                // spans stack vertically.
                view.getLayoutParams().height = (parent.getMeasuredHeight() - (OSUtil.convertDPToPixels(metadata.getComponentStyle().getDividerHeight()) * (metadata.getComponentStyle().getNumOfColumns() - 1))) / metadata.getComponentStyle().getNumOfColumns();
                ComponentsUtil.setComponentLayoutWidhtSize(view, metadata.getCellAspectRatio());
            }

            return new ComponentsUtil.CellViewHolder(view);
        }
    }


    /**
     * Hides the loading indicator and, once an adapter exists, rebinds it from the current holders
     * list.
     */
    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> updatedHolders) {
        hideProgressBar();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
