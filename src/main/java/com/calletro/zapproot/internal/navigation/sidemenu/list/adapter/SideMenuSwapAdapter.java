/*
 * Adapts a flat list of ImageHolders for a drag-to-reorder menu: rows are drawn by
 * ImageBaseAdapter, then restyled for the selected index, the arrow and the optional icon. The
 * Swappable swapItems call reorders the backing list in place and keeps the selection on the row
 * that moved, while row ids come from object identity so they travel with their holders.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.zapproot.AppResources;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.List;

public final class SideMenuSwapAdapter extends ImageBaseAdapter implements Swappable {
	
	private boolean showIcons;
	public int selectedIndex;

	public	SideMenuSwapAdapter(Context context,
			List<ImageHolder> imageHolders,
			Mapper idMapper, boolean showIcons) {
		super(context, imageHolders, idMapper);
		selectedIndex = 0;
		this.showIcons = showIcons;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View renderedView =  super.getView(position, convertView, parent);
		final ImageHolder holder = getImageHolders().get(position);
		final TextView textView = 
				(TextView) renderedView.findViewById(
						AppResources.ViewIds.drawer_list_item_title);
		ImageView arrowView = (ImageView) renderedView.findViewById(
                AppResources.ViewIds.drawer_list_item_arrow);

			
		textView.setText(holder.getTitle());
		
		// Only the selected row shows the arrow and the selected background; every other row is
		// reset to the drawer background and a hidden arrow, so recycled views carry no old
		// styling.
		if(position == selectedIndex){
			textView.setTextColor(CustomApplication.getAppContext().getResources().getColor(
                    AppResources.DrawableIds.navigation_drawer_item_selected_color));
			renderedView.setBackgroundColor(CustomApplication.getAppContext().getResources().getColor(
                    AppResources.DrawableIds.navigation_drawer_item_selected_background));
			if (arrowView != null) {
				arrowView.setVisibility(View.VISIBLE);
			}
		}
		else {
			textView.setTextColor(CustomApplication.getAppContext().getResources().getColor(
                    AppResources.DrawableIds.navigation_drawer_item_unselected_color));
			renderedView.setBackgroundColor(CustomApplication.getAppContext().getResources().getColor(
                    AppResources.DrawableIds.navigation_drawer_background));
			if (arrowView != null) {
				arrowView.setVisibility(View.GONE);
			}
		}
		final ImageView imageView = 
				(ImageView) renderedView.findViewById(mIdMapper.imageViewId);
		// The icon needs both the adapter's showIcons flag and a "show_icon" extension that parses
		// as true; a missing extension hides it.
		if(  showIcons && Boolean.parseBoolean(
                holder.getExtension("show_icon"))){
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		return renderedView;
	}
	
	
	// Drag and drop follows rows by id, so an id stays with its holder when rows swap.
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		// Identity hash of the holder rather than its position, so after a swap each holder keeps
		// its id.
		return System.identityHashCode(getItem(position));
	}

	@Override
	public void swapItems(int positionOne, int positionTwo) {
		ImageHolder one = (ImageHolder) getItem(positionOne);
		ImageHolder two = (ImageHolder) getItem(positionTwo);
		// Swapping 1 and 3 in [A,B,C,D]: removing B gives [A,C,D], inserting D at 1 gives
		// [A,D,C,D], removing index 3 drops the original D to leave [A,D,C], and inserting B at 3
		// gives [A,D,C,B]. Removal by index is needed because D appears twice at that point; the
		// same steps also work when positionOne is the larger index.
		removeHolder(one);
		insertHolder(two, positionOne);
		getImageHolders().remove(positionTwo);
		insertHolder(one, positionTwo);
		// The selection follows whichever of the two holders was selected.
		if(selectedIndex == positionOne){
			selectedIndex = positionTwo;
		} else if(selectedIndex == positionTwo){
			selectedIndex = positionOne;
		}
		notifyDataSetChanged();
	}
	
	

	/**
	 * Removes by object, so the first element equal to holder goes; both helpers edit the list
	 * getImageHolders returns, the one getView reads rows from.
	 */
	private void removeHolder(ImageHolder holder){
		getImageHolders().remove(holder);
	}
	
	private void insertHolder(ImageHolder holder, int index){
		getImageHolders().add(index, holder);
	}
}
