package com.calletro.zapproot.internal.navigation.sidemenu.list.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.calletro.zapproot.internal.navigation.sidemenu.list.TwoLevelNavigationList;
import com.calletro.zapproot.internal.navigation.sidemenu.list.TwoLevelNavigationList.DummyView;
import com.calletro.zapproot.internal.navigation.sidemenu.list.TwoLevelNavigationList.ExpandState;
import com.calletro.zapproot.internal.navigation.sidemenu.list.TwoLevelNavigationList.HeightAnimation;

/**
 * Expandable adapter for a two-level menu. While a group's ExpandState is expanded, its child rows
 * are DummyView placeholders whose height is animated. When it is not expanded, the real children
 * from the subclass are shown.
 */
public abstract class BaseSideMenuAdapter extends BaseExpandableListAdapter  {

	TwoLevelNavigationList list;
	
	/**
	 * Keyed by group position, not by item, so a state stays with the position if groups are
	 * reordered.
	 */
	private SparseArray<ExpandState> groupStates = new SparseArray<ExpandState>();
	
	/**
	 * Never returns null. A missing state is created and stored on first access.
	 */
	public ExpandState getGroupState(int position){
		ExpandState toReturn = groupStates.get(position);
		if(toReturn == null){
			toReturn = new ExpandState();
			groupStates.put(position, toReturn);
		}
		return toReturn;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		ExpandState state = getGroupState(groupPosition);
		// Type 0 marks DummyView rows and type 1 real rows, so the list never recycles a DummyView
		// into getRealChildView. This must stay in step with getChildTypeCount.
		return state.expanded ? 0 : 1;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	public abstract int getRealChildrenCount(int groupPosition);
	
	public abstract View getRealChildView(int groupPosition, 
			int childPosition, View convertView, ViewGroup parent);

	/*
	 * This is the core of the 2 level expandable navigation list
	 * when an group is expanded we return for all the child positions
	 * an empty view (DummyView).  In this DummyView we keep all the child views
	 * till the child view index is reached.  Then we start an animation for the
	 * expand which animates the dummy view it heights to the group to it's child view
	 * we also collapse the list to the child position so no other children  will be showed.
	 * For closing and animation on the dummy views height to a zero height to create
	 * a close animation using less memory or less views.
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			final ViewGroup parent) {
		final ExpandState state = getGroupState(groupPosition);
		View toReturn;
		if(state.expanded){
						
			if(convertView == null){
				convertView = new DummyView(parent.getContext());
				// Height 0 keeps the placeholder invisible until an animation sets its height.
				convertView.setLayoutParams(
						new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			}
			toReturn = convertView;
			
			/*
			 * If the the child view we are calculating the children for is not 
			 * the child view of the group state... than we expand the list to
			 * much..
			 */
			if(childPosition >= state.childPosition){
				final ExpandableListView list = (ExpandableListView) parent;
				final int groupPos = groupPosition;
				final DummyView dummyView = (DummyView) convertView;
				dummyView.childViews.clear();
				int childIndex = state.childPosition;
				int height = 0;
				// Exact parent width and unspecified height, so each child reports its natural
				// height for that width.
				int parentMeasuredWidth  = View.MeasureSpec.makeMeasureSpec(
						parent.getWidth(), View.MeasureSpec.EXACTLY);
				int parentMeasuredHeight = View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED);
				int parentHeight         = parent.getHeight();
				
				//should be lazy if list is large
				dummyView.setDivider(list.getDivider(), parent.getMeasuredWidth(), 
						list.getDividerHeight());
				final int realChildren = getRealChildrenCount(groupPosition);
				
				while(childIndex < realChildren){
					View childView = getRealChildView(groupPosition, childIndex, 
							null, parent);
					childView.measure(parentMeasuredWidth, parentMeasuredHeight);

					int currentHeight = childView.getMeasuredHeight();
					height += currentHeight;
					
					// Measuring stops once the rows fill the visible list height, and the rest is
					// estimated from the average so far. With 3 rows totalling 300 and 10
					// children, the result is 300/3*7+300 = 1000. The division truncates before
					// multiplying. If the parent has not been laid out, its height is 0 and only
					// the first row is measured.
					if(height >= parentHeight){
						dummyView.addChildView(childView);
						//estimate the height of the remaining children from the average so far
						height = height / (childIndex + 1) * (realChildren 
										- childIndex - 1) + height;
						break;
					} else {
						dummyView.addChildView(childView);
					}
					childIndex++;
				}
				
				
				
				/*
				 * Scroll to top could be two animation depending on the collapse type.
				 * scroll to top and not scroll to top.
				 */
				final Object shouldAnimate = dummyView.getTag();
				// The tag tells whether an animation is running on this view. null or 0 means
				// idle, 1 means grow and 2 means shrink. This stops each rebind from restarting
				// the same animation.
				final int animate = (shouldAnimate == null) ? 0 : (Integer) shouldAnimate;
				if(state.scrollToTop && animate != 1){
					final int _height = height;
					Animation animation = new HeightAnimation(dummyView, 
							0,  _height, 
							state);
					animation.setDuration(TwoLevelNavigationList.getAnimationDuration());
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
							
						}
						
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						// Clearing expanded makes getChildrenCount and getChildView switch back to
						// the real child rows.
						public void onAnimationEnd(Animation animation) {
							state.expanded = false;
							BaseSideMenuAdapter.this.notifyDataSetChanged();
							dummyView.setTag(0);
						}
					});
					dummyView.startAnimation(animation);
					dummyView.setTag(1);
				} else if(!state.scrollToTop && animate != 2){ //if scroll to top is false than we have the on collapse animation. 
					// -1 marks "not yet captured". The first measured height is kept, so later
					// passes shrink from the same start.
					if(state.height == -1)
						state.height = height;
					
					Animation animation = new HeightAnimation(dummyView, 
							state.height,  0,
							state);
					animation.setDuration(TwoLevelNavigationList.getAnimationDuration());
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
							
						}
						
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						// Resets the state for the next expansion: height goes back to -1 and the
						// tag to idle.
						public void onAnimationEnd(Animation animation) {
							state.expanded = false;
							list.collapseGroup(groupPos);
							BaseSideMenuAdapter.this.notifyDataSetChanged();
							state.height = -1;
							dummyView.setTag(0);
						}
					});
					dummyView.startAnimation(animation);
					dummyView.setTag(2);
				}
			} else {
				//we need to remove the height of the dummy view if we don't want more children to show up
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				// Rows before childPosition carry no content, so they take no space.
				params.height = 0;
			}
		} else {
			toReturn =  getRealChildView(groupPosition, childPosition, convertView, parent);
		}
		return toReturn;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		ExpandState state = getGroupState(groupPosition);
		//plus 1 is because of the child position should be index not count.
		return state.expanded ? state.childPosition + 1  : getRealChildrenCount(groupPosition);
	}
}
