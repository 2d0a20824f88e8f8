/*
 * Supplies the rows of the two-level side menu: each group is an ImageHolder from the given list
 * and its children are that holder's children list. Group rows show a title, an arrow chosen from
 * the holder's extensions and the selected styling, and start a background icon load when
 * showImages is set and the holder has no drawable yet. Child rows come from getRealChildView,
 * which the base class calls both for normal display and, with a null convertView, when it
 * measures children for its expand and collapse animation. Expanding a group scrolls the
 * navigation list towards the selected entry.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.image.ImageLoaderListener;
import com.calletro.util.OSUtil;
import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.internal.navigation.sidemenu.list.TwoLevelNavigationList;

import java.util.List;

public final class SideMenuImageAdapter extends BaseSideMenuAdapter  {

	private List<ImageHolder> holders;
	private ImageBaseAdapter.Mapper mapper;
	private LayoutInflater inflater;
	private boolean showImages;
	private Context context;


    /**
     * Icon size in pixels, read from dimension resources once in the constructor and passed to
     * every scaled image load for groups and children.
     */
    private int iconWidth;
    private int iconHeight;

	/**
	 * Group index drawn with the selected colour and text size; it starts at 0, is changed from
	 * outside, and only shows once group rows are rebound.
	 */
	public int selectedPosition;

	private TwoLevelNavigationList navigationList;

	public SideMenuImageAdapter(Context context,
                                List<ImageHolder> imageHolders,
                                ImageBaseAdapter.Mapper mapper,
                                TwoLevelNavigationList navigationList,
                                boolean show_icons){
		selectedPosition = 0;
		this.context = context;
        this.holders = imageHolders;
        this.showImages = show_icons;
        this.inflater = LayoutInflater.from(this.context);
        this.mapper = mapper;

        iconWidth = (int) this.context.getResources().getDimension(AppResources.DimenIds.navigation_list_child_icon_width);
        iconHeight = (int) this.context.getResources().getDimension(AppResources.DimenIds.navigation_list_child_icon_width);

        this.navigationList = navigationList;
        // Also hands the navigation list to the base class's package-level list field.
        this.list = this.navigationList;
	}

	
	@Override
	public int getGroupCount() {
		return holders.size();
	}

    public ImageHolder getGroupHolder(int position){
		return holders.get(position);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return getGroupHolder(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildHolder(groupPosition, childPosition);
	}

	private ImageHolder getChildHolder(int groupPosition, int childPosition){
		return holders.get(groupPosition).children.get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
        final ImageHolder holder = getGroupHolder(groupPosition);
        // A missing or non-true "is_expandable" extension makes the group non-expandable, which
        // hides the arrow further down.
        String is_expandable_extension = holder.getExtension("is_expandable");
		boolean isExpandable = (is_expandable_extension != null &&
                Boolean.parseBoolean(is_expandable_extension)) ? true : false;
		
		View toReturn;
		TextView textView;
        ImageView imageView;
		
		if (convertView == null) {
			toReturn = inflater.inflate(
                    AppResources.LayoutIds.drawer_list_item, parent, false);
		} else {
			toReturn = convertView;
		}
		textView = (TextView)toReturn.findViewById(AppResources.ViewIds.drawer_list_item_title);
		imageView = (ImageView)toReturn.findViewById(AppResources.ViewIds.drawer_list_item_arrow);

        textView.setText(holder.getTitle());

        // Exactly "false" shows the down arrow and any other value the up arrow; with no
        // "is_expanded" extension the drawable already on the reused view is left as it is.
        if (holder.getExtension("is_expanded") != null) {
            if (holder.getExtension("is_expanded").equals("false")) {
                imageView.setImageDrawable(context.getResources().getDrawable(AppResources.ImageIds.generic_list_item_arrow_down));
            }
            else {
                imageView.setImageDrawable(context.getResources().getDrawable(AppResources.ImageIds.generic_list_item_arrow_up));
            }
        }

		if(groupPosition == selectedPosition){
            textView.setTextColor(CustomApplication.getAppContext().getResources().getColor(AppResources.DrawableIds.navigation_drawer_item_selected_color));
	        textView.setTextSize(OSUtil.getUnscaledDimension("drawer_list_item_selected_text_size"));
		}
		else {
            textView.setTextColor(CustomApplication.getAppContext().getResources().getColor(AppResources.DrawableIds.navigation_drawer_item_unselected_color));
	        textView.setTextSize(OSUtil.getUnscaledDimension("drawer_list_item_text_size"));
		}
		if(isExpandable){
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}

		// Group icons are requested only while the holder has no drawable; once the callback
		// stores one, later rebinds skip the load.
		if(showImages && holder.getDrawable() == null){
			ImageLoader.APImageListener listener = new ImageLoader.APImageListener() {

                public void onRequestSent(ImageHolder imageHolder) {

                }

                public void onTaskComplete(Object imageHolder) {
					// The loader reports an ImageHolder array; only its first element is read,
					// matching the single holder passed to the loader below.
					ImageHolder image = (imageHolder != null)
																						? ((ImageHolder[]) imageHolder)[0]
																						: null;
					if (image != null && image.getDrawable() != null) {
						holder.setDrawable(image.getDrawable());
						// Refreshes the list so the group row is rebound with the newly stored
						// drawable.
						notifyDataSetChanged();
					}
				}

                public void onTaskStart() {

                }

                public void handleException(Exception exception) {
                }

            };
			ImageLoader loader = new ImageLoader(listener, new ImageHolder[]{holder});
			loader.loadScaledImages(iconWidth, iconHeight);
		}
		return toReturn;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {

        final ImageHolder holder = getChildHolder(groupPosition, childPosition);

        View retView = convertView;
		if(convertView == null){
			retView = inflater.inflate(
                    OSUtil.getLayoutResourceIdentifier(mapper.itemLayoutName), parent, false);
			// With images off, the image view is hidden only on a fresh inflation, so reused views
			// keep that hidden state.
			if(!showImages){
				retView.findViewById(mapper.imageViewId).setVisibility(View.GONE);
			}
		} else if(showImages){
			final ImageView imageView = (ImageView)retView.findViewById(mapper.imageViewId);
			/*
			 * Reset the image set the views tag for comparison and set the loader on the tag
			 */
			if(imageView != null){
				imageView.setImageDrawable(null);
			}
			// A reused view may still carry the loader started for the child it showed before;
			// that loader is cancelled before the view is bound to another child.
			ImageLoader customImageTag = (ImageLoader) retView.getTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"));
			if(customImageTag != null){
				customImageTag.cancel();
			}
			retView.setTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag"), "converted");
		}

        if(showImages){
    		// The holder becomes the view's plain tag, while the loader is stored under a keyed
    		// tag that the reuse branch above reads back.
    		retView.setTag(holder);

    		final String imageId = holder.getImageId();
    		final ImageView imageView = (ImageView)retView.findViewById(mapper.imageViewId);


    		/*
    		 * Reset the image set the views tag for comparison and set the loader on the tag
    		 */
    		if(imageView != null){
    			imageView.setTag(imageId);

    			// The base class measures children with a null convertView, so each measurement
    			// inflates a new view and starts a new load here.
    			ImageLoader loader =
    					new ImageLoader(
                                holder,
    							new ImageLoaderListener(imageView,
                                    imageId, holder,
                                    getGroupHolder(groupPosition).getDrawable()));
    			loader.loadScaledImages(iconWidth, iconHeight);
    			retView.setTag(
                        OSUtil.getStringResourceIdentifier("image_loader_custom_tag"), loader);
    		}
        }

        final TextView textView =
                (TextView) retView.findViewById(AppResources.ViewIds.drawer_list_item_title);
		textView.setText(holder.getTitle());
		return retView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Real number of children; the base class uses it when the group is not in its animation
		// state, where getChildrenCount reports fewer rows.
		return getGroupHolder(groupPosition).children.size();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		/*
		 * An animated scroll of the height of the child items,
		 * we scroll to the selected position and add a child position
		 * offset of one. 
		 */
		int scrollHeight = navigationList.selectedIndex - 
				(navigationList.selectedChildIndex) + 1;
		
		// The second argument is the bound position passed to ListView.smoothScrollToPosition; for
		// example selectedIndex 5 and selectedChildIndex 2 give 5 - 2 + 1 = 4. The expanded
		// groupPosition itself is not used.
		navigationList.smoothScrollToPosition(
                navigationList.selectedIndex, scrollHeight);
	}
}
