/*
 * Loads a set of images asynchronously and shows them in a grid inside a vertical ScrollView, with
 * a clickable strip beside it. The strip toggles between a collapsed view, with one image at the
 * start of each line, and an expanded view, with images filling every cell. The caller sets the
 * holder list and any layout parameters, then calls loadImages. The loader reports back through
 * onTaskComplete, which creates the ImageViews, builds the cell grid and fills it. Cells are
 * tagged with their index so reDraw can find them again, and reDraw moves the same ImageView
 * objects between cells each time the state flips.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.MemoryUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;

public class ExpandableImageScrollView extends RelativeLayout implements AsyncTaskListener<ImageHolder[]> {

	/**
	 * A fixed id so the divider's RIGHT_OF rule can refer to the scroll view.
	 */
	public static final int SCROLL_VIEW_ID = 777;
	Context context;
	int totalCellCount = 0;
	LinearLayout divider;
	ScrollView scrollView;
	int minRowItemsWidth = 1;
	int maxRowItemsWidth = 3;
	int rowItemsHeight = 1;

	int dividerWidth = 10;
	boolean finishedLoading = false;
	boolean isExpanded = false;

	LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	/**
	 * Sizes are in pixels; this one params object is given to every cell and every ImageView.
	 */
	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(194, 80);

	ArrayList<ImageHolder> imageHolderList;
	ArrayList<ImageView> imageList;

	public ExpandableImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void buildGrid() {

		scrollView = new ScrollView(context);
		scrollView.setId(SCROLL_VIEW_ID);
		RelativeLayout.LayoutParams scParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		scrollView.setLayoutParams(scParams);

		divider = new LinearLayout(context);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dividerParams.addRule(RelativeLayout.RIGHT_OF, scrollView.getId());

		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.CYAN);
		divider.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleState();
			}
		});

		addView(scrollView);
		addView(divider);
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);

		scrollView.addView(container);

		// create the grid of cells that will hold the ImageViews
		int rows = 1;
		// Ceiling division: with 7 images and rowItemsHeight 2, rows is 4. rowItemsHeight must be
		// at least 1, or this divides by zero.
		if (imageList.size() % rowItemsHeight == 0) {
			rows = imageList.size() / rowItemsHeight;
		} else {
			rows = (imageList.size() / rowItemsHeight) + 1;
		}
		// Each row holds rowItemsHeight lines of maxRowItemsWidth cells, so every image could get
		// a line to itself. Example: 7 images, rowItemsHeight 1 and width 3 give 7 rows and 21
		// cells.
		totalCellCount = rows * rowItemsHeight * maxRowItemsWidth;

		LinearLayout rowView;
		LinearLayout columnView;
		LinearLayout cellView;

		int itemCounter = 0;

		for (int i = 0; i < rows; i++) {
			rowView = new LinearLayout(context);
			rowView.setOrientation(LinearLayout.VERTICAL);
			rowView.setLayoutParams(rowParams);

			container.addView(rowView);

			for (int j = 0; j < rowItemsHeight; j++) {
				columnView = new LinearLayout(context);
				columnView.setOrientation(LinearLayout.HORIZONTAL);
				columnView.setLayoutParams(columnParams);

				rowView.addView(columnView);
				for (int x = 0; x < maxRowItemsWidth; x++) {
					cellView = new LinearLayout(context);
					cellView.setLayoutParams(itemParams);
					// An Integer tag equal to the cell's index in reading order; reDraw finds
					// cells with findViewWithTag.
					cellView.setTag(itemCounter);
					// Cells start hidden; reDraw decides which ones show.
					cellView.setVisibility(View.GONE);

					columnView.addView(cellView);
					itemCounter++;
				}
			}
		}

	}

	public void handleException(Exception e) {
		Log.e("ExpandableImageScrollView", "Image loading failed", e);
	}

	public void loadImages() {

		// imageHolderList must be set first; the loader calls back onTaskComplete with the loaded
		// holders.
		ImageHolder array[] = new ImageHolder[imageHolderList.size()];
		imageHolderList.toArray(array);
		new ImageLoader(this, array).loadImages();

	}

	@Override
	public void onTaskComplete(ImageHolder[] result) {
		imageList = new ArrayList<ImageView>(result.length);
		ImageViewOntouchEffect imageOnTouchListener = new ImageViewOntouchEffect();
		for (ImageHolder imageHolder : result) {
			ImageView image = new ImageView(context);
			image.setLayoutParams(itemParams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageDrawable(imageHolder.getDrawable());
			imageList.add(image);

		}

		// toggleState is ignored until this point, because the cells do not exist before
		// buildGrid.
		finishedLoading = true;
		buildGrid();
		reDraw();
	}

	@Override
	public void onTaskStart() {

	}

	public void reDraw() {

		LinearLayout cell;

		// All cells are emptied first because a view can have only one parent; adding an ImageView
		// to a new cell while it still sits in the old one would throw.
		for (int i = 0; i < totalCellCount; i++) {
			cell = (LinearLayout) this.findViewWithTag(i);
			cell.removeAllViews();
		}

		int count = 0;
		for (int i = 0; i < totalCellCount; i++) {
			cell = (LinearLayout) this.findViewWithTag(i);
			if (count < imageList.size()) {
				// Expanded: images fill cells 0, 1, 2, … in order.
				if (isExpanded) {
					cell.addView(imageList.get(count));
					cell.setVisibility(View.VISIBLE);
					count++;
				} else {
					// Collapsed: only the first cell of each line takes an image. With width 3,
					// image k goes to cell 3k, so 7 images use cells 0, 3, …, 18 and the rest stay
					// hidden.
					if (i % maxRowItemsWidth == 0) {
						cell.addView(imageList.get(count));
						cell.setVisibility(View.VISIBLE);
						count++;
					} else {
						cell.setVisibility(View.GONE);
					}

				}

			} else {
				cell.setVisibility(View.GONE);
			}
		}

		this.invalidate();
	}

	public void releaseMemory() {
		// Releases the ImageViews built in onTaskComplete.
		MemoryUtil.releaseImageViewList(imageList);
	}

	/**
	 * The layout setters take effect only if called before onTaskComplete builds the grid and the
	 * ImageViews.
	 */
	public void setColumnParams(LinearLayout.LayoutParams columnParams) {
		this.columnParams = columnParams;
	}

	public void setImageHolderList(ArrayList<ImageHolder> imageHolderList) {
		this.imageHolderList = imageHolderList;
	}

	public void setItemParams(LinearLayout.LayoutParams itemParams) {
		this.itemParams = itemParams;
	}

	public void setRowItemsHeight(int rowItemsHeight) {
		this.rowItemsHeight = rowItemsHeight;
	}

	public void setRowItemsWidth(int rowItemsWidth) {
		this.maxRowItemsWidth = rowItemsWidth;
	}

	public void setRowParams(LinearLayout.LayoutParams rowParams) {
		this.rowParams = rowParams;
	}

	public void toggleState() {
		// Ignored until loading has finished and the grid exists.
		if (finishedLoading) {
			isExpanded = !isExpanded;
			reDraw();
		}

	}

}
