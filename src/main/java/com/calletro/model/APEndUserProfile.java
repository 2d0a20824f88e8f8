/*
 * Holds an end user's profile (disk size, time balance, vouchers and favorites) and keeps the
 * favorites in step with the server. Favorites exist in two forms: the comma-joined favorite_ids
 * string, which each server reply overwrites, and the lazily parsed favoriteIds list, which local
 * edits change. update() compares the two and posts the additions and removals. Every server call
 * runs through UpdateProfileTask, which POSTs a URL from buildFavoritesUrl or buildC2CPurchaseUrl,
 * copies the returned profile's fields into this object under its lock, and then fires a broker
 * notification.
 */
package com.calletro.model;

import android.os.AsyncTask;

import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.loader.json.APLoader;
import com.calletro.loader.json.APVoucherLoader;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class APEndUserProfile extends APModel{
	
	/**
	 * The {{api_version}} and {{account_id}} placeholders are filled in by the URL builders below
	 * after the host base URL is prefixed.
	 */
	public static final String VERIFY_C2C_TRANSACTION		= "v{{api_version}}/accounts/{{account_id}}/c2c_purchases.json";
	
	/**
	 * Both favorite paths use the same placeholders; only the final action segment differs.
	 */
	public static final String REMOVE_FAVORITE_URI			= "v{{api_version}}/accounts/{{account_id}}/end_user_profiles/0/remove_favorites.json";
	public static final String ADD_FAVORITE_URI				= "v{{api_version}}/accounts/{{account_id}}/end_user_profiles/0/add_favorites.json";
	
	/**
	 * Must be set through setAccountId before any URL is built, because both builders substitute
	 * it for {{account_id}} and String.replace throws on a null replacement.
	 */
	private String accountId;
	
	protected String disk_size;
	protected String favorite_ids;
	protected String time_balance;
	protected List<APVoucherLoader> vouchers;
	/**
	 * Starts as an empty list, not null, so it can be iterated and appended to before any sync.
	 */
	protected ArrayList<APVodItem> favorites = new ArrayList<APVodItem>(0); 
	
  	/**
  	 * Null means favorite_ids has not been parsed yet; isDirty and update treat null as having no
  	 * local changes.
  	 */
  	protected ArrayList<String> favoriteIds = null;
  	
  	
  	/**
  	 * Fills the path, then sends the three purchase values as c2c_purchase[...] parameters, adding
  	 * sandbox=1 only when isSandbox is true; userIdentifier is sent as approval_code.
  	 */
  	private String buildC2CPurchaseUrl(String accountIdentifier, String purchaseReferenceCode, String userIdentifier, boolean isSandbox) {
	  	// Build url to update end user profile
		String url = ServerUtil.getHostBaseUrl() + VERIFY_C2C_TRANSACTION;
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", accountId);

		HashMap<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("c2c_purchase[identifier]",accountIdentifier);
		extraParams.put("c2c_purchase[reference_code]",purchaseReferenceCode);
		extraParams.put("c2c_purchase[approval_code]",userIdentifier);
		
		if (isSandbox) {
			extraParams.put("c2c_purchase[sandbox]","1");
		}
		
		return APLoader.prepareQueryURL(
				"APEndUserProfile update ", url, extraParams,
				null);
	}
  	
  	/**
  	 * Example: isAdd=false and ids "5,9" target remove_favorites.json with ids=5,9; a single id or
  	 * several comma-joined ids both travel in the one ids parameter.
  	 */
  	private String buildFavoritesUrl(boolean isAdd, String ids) {
	  	// Build url to update end user profile
		String url = ServerUtil.getHostBaseUrl()
				+ (isAdd ? ADD_FAVORITE_URI : REMOVE_FAVORITE_URI);
		url = url.replace("{{api_version}}", "12");
		url = url.replace("{{account_id}}", accountId);

		HashMap<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("ids",ids);
		return APLoader.prepareQueryURL(
				"APEndUserProfile update ", url, extraParams,
				null);
	}
	  
  	/**
  	 * Parses only on first use; later calls keep the existing list until a setter or a sync reply
  	 * replaces it.
  	 */
  	private synchronized void loadFavoriteIds(){
  		if(favoriteIds == null){
  			favoriteIds = StringUtil.parseToArrayList(favorite_ids, ",");
  		}
  	}
  	
  	
  	/**
  	 * Local-only add: the item joins both lists and favorite_ids is rebuilt, so a later update()
  	 * sees no difference for this id. A duplicate id is ignored.
  	 */
  	public synchronized void addItem(APVodItem item){
  		loadFavoriteIds();
  		String id = item.getId();
	  	if(!favoriteIds.contains(id)){
	  		favoriteIds.add(id);
	  		favorites.add(item);
	  		
	  		favorite_ids = StringUtil.concatString(favoriteIds, ",");
	  	}
  	}

  	/**
	 * Add an item (by id) to favorites and update the servier
	 * @param id Item id
	 */
	public synchronized void addToFavorites(String id){
		loadFavoriteIds();
		if(!favoriteIds.contains(id)){
	  		favoriteIds.add(id);
	  		
	  		// Unlike addItem, favorite_ids is left unchanged and the request goes out at once; the
	  		// reply then overwrites favorite_ids.
	  		String url = buildFavoritesUrl(true, id);
			new UpdateProfileTask().execute(url);
	  	}
	}
  	
  	public String getDisk_size() {
		return disk_size;
	}


	/**
	 * Returns the live list rather than a copy, so caller edits are seen by isDirty and update.
	 */
	public ArrayList<String> getFavoriteIds() {
  		loadFavoriteIds();
		return favoriteIds;
	}

	/**
	 * Returns a list of user's favorite items
	 * @return List of user's favorites
	 */
	public ArrayList<APVodItem> getFavorites() {
		// With no saved order, the favorites list itself is returned.
		ArrayList<APVodItem> res = favorites;
		
		// The order comes from the favListSorted preference, not from favoriteIds.
		ArrayList<String> sortedIds = getSortedFavoritesList();
		if(sortedIds.size() > 0){
			// Loaded favorites from end user profile
			HashMap<String, APVodItem> map = new HashMap<String, APVodItem>(favorites.size());
			for(APVodItem item: favorites){
				map.put(item.getId(), item);
			}
			
			res = new ArrayList<APVodItem>(favorites.size());
			APVodItem item;
			for(String id: sortedIds){
				// remove, not get, so each id places at most one item, and whatever stays in map
				// has no saved position.
				item = map.remove(id);
				if(item!=null){
					res.add(item);
				}
			}
			
			// Keep also the new items, but on top
			ArrayList<APVodItem> tempArray = new ArrayList<APVodItem>(favorites.size());
			for(APVodItem _item: favorites){
				if(map.containsKey(_item.getId())){
					tempArray.add(_item);
				}
			}
			
			// Example: favorites [A,B,C] with saved order [C,A] give [C,A], leave B in map, and
			// return [B,C,A].
			res.addAll(0, tempArray);
		}
		
		return res;
	}

	 public ArrayList<String> getSortedFavoritesList(){
	    String str = PreferenceUtil.getInstance().getStringPref("favListSorted", "");
	    return StringUtil.parseToArrayList(str, ",");
	  }
	  
	public String getTime_balance() {
		return time_balance;
	}


	/**
	 * Unwraps each loader's voucher into a new list; with no vouchers the result is empty, never
	 * null.
	 */
	public ArrayList<APVoucher> getVouchers() {
		ArrayList<APVoucher> res = new ArrayList<APVoucher>();
		if(vouchers != null){
		
			for(APVoucherLoader l: vouchers){
				res.add(l.voucher);
			}
		}
		
		return res;
	}


	/**
	 * Compares favoriteIds with the parsed favorite_ids, ignoring order: a size mismatch is dirty
	 * at once, and with equal sizes any id missing on either side is dirty. For example, [1,2]
	 * against [2,1] is clean.
	 */
	public boolean isDirty() {
		boolean res = false;
		
		if(favoriteIds!=null){
			// First Check the size of the lists
			ArrayList<String> ids = StringUtil.parseToArrayList(favorite_ids, ",");
			
			if(ids.size() == favoriteIds.size()){
				// Check the each item
				for(String id: ids){
					if(!favoriteIds.contains(id)){
						// Found an item that were modified
						res = true;
						break;
					}
				}
				
				if(!res){
					for(String id: favoriteIds){
						if(!ids.contains(id)){
							// Found an item that were modified
							res = true;
							break;
						}
					}
				}
			} else {
				res = true;
			}
		}
		
		return res;
	}
  	
	
  	/**
  	 * Counterpart of addToFavorites: the id leaves favoriteIds and a remove request is sent at
  	 * once, leaving favorites and favorite_ids for the reply to refresh.
  	 */
  	public synchronized void removeFromFavorites(String id){
  		loadFavoriteIds();
	  	if(favoriteIds.contains(id)){
	  		favoriteIds.remove(id);
	  		
	  		String url = buildFavoritesUrl(false, id);
			new UpdateProfileTask().execute(url);
	  	}
  	}
	
	public synchronized void removeItem(APVodItem item){
  		loadFavoriteIds();
  		String id = item.getId();
	  	if(favoriteIds.contains(id)){
	  		favoriteIds.remove(id);

	  		// Only the first item with a matching id is removed from favorites.
	  		int index = -1;
	  		for(int i = 0; i < favorites.size(); i++){
	  			if(id.equals(favorites.get(i).getId())){
	  				index = i;
	  				break;
	  			}
	  		}
	  		
	  		if(index >= 0){
	  			favorites.remove(index);
	  		}
	  		
	  		// Rebuilding favorite_ids keeps update() from sending a removal for this id.
	  		favorite_ids = StringUtil.concatString(favoriteIds, ",");
	  	}
  	}

	
	public void setAccountId(String accountId){
		this.accountId = accountId;
	}
	

	public void setDisk_size(String disk_size) {
		this.disk_size = disk_size;
	}
	
	
	public void setFavoriteIds(ArrayList<String> favoriteIds) {
		this.favoriteIds = favoriteIds;
	}


	public void setFavorites(ArrayList<APVodItem> favorites) {
		this.favorites = favorites;
	}
	
	/**
	 * Persists the order for getFavorites and also makes the list the working favoriteIds, so
	 * update() then posts whatever differs from favorite_ids.
	 */
	public void setSortedFavoritesList(ArrayList<String> list){
	    PreferenceUtil.getInstance().setStringPref("favListSorted",
	      StringUtil.concatString(list, ","));
	    favoriteIds = list;
	  }

	public void setTime_balance(String time_balance) {
		this.time_balance = time_balance;
	}


	public void setVouchers(ArrayList<APVoucherLoader> vouchers) {
		this.vouchers = vouchers;
	}




	/**
	 * Sync information back to the server
	 */
	public synchronized void update(){
		// Example: favorite_ids "1,2,3" and favoriteIds [2,3,4] start one add task with ids=4 and
		// one remove task with ids=1. At most two tasks start, and they run independently.
		if(favoriteIds != null){
			// User profile has been loaded at some point 
			ArrayList<String> oldFavoriteIds = StringUtil.parseToArrayList(favorite_ids, ",");
			
			ArrayList<String> forAdding = new ArrayList<String>();
			ArrayList<String> forRemoving = new ArrayList<String>();
			
			for(String id: oldFavoriteIds){
				if(!favoriteIds.contains(id)){
					// Old Item not found, remove it
					forRemoving.add(id);
				}
			}
			
			
			for(String id: favoriteIds){
				if(!oldFavoriteIds.contains(id)){
					// New items, lets add it
					forAdding.add(id);
				}
			}
			
			if(forAdding.size()>0){
				// Build url and perform the post
				String url = buildFavoritesUrl(true, StringUtil.concatString(forAdding, ","));
				new UpdateProfileTask().execute(url);
			}
			
			if(forRemoving.size() > 0){
				// Build url and perform the delete
				String url = buildFavoritesUrl(false, StringUtil.concatString(forRemoving, ","));
				new UpdateProfileTask().execute(url);
			}
			
		}
		
	}
	
	/**
	 * Async Task for updateing the user profile
	 */
	private class UpdateProfileTask extends AsyncTask<String, Void , Boolean> {
		
		/**
		 * Set only on a connection failure and passed to the broker; it stays null on success.
		 */
		Exception lastException = null;		

		/**
		 * Re-parses favoriteIds from the just-copied favorite_ids, then puts each item at its id's
		 * index. An item goes to the end, in arrival order, when its id is absent, its index is
		 * not below the item count, or its slot is taken.
		 */
		private ArrayList<APVodItem> sortItemsByFavoriteIds( ArrayList<APVodItem> favorites) {
			ArrayList<APVodItem> sortedFavorites = null;		
			if (favorites != null){
				favoriteIds = StringUtil.parseToArrayList(favorite_ids, ",");
  
			
				sortedFavorites = new ArrayList<APVodItem>();
				// Filled with nulls so that set can place each item at its position in
				// favoriteIds. Items that cannot be placed there are appended at the end.
				for(int i=0; i<favorites.size(); i++) sortedFavorites.add(null);
			
				ArrayList<APVodItem> unplaced = new ArrayList<APVodItem>();
				for(APVodItem item : favorites){
					int itemId = favoriteIds.indexOf(item.getId());
					if(itemId >= 0 && itemId < sortedFavorites.size() && sortedFavorites.get(itemId) == null){
						sortedFavorites.set(itemId, item);
					} else {
						unplaced.add(item);
					}
				}
				sortedFavorites.removeAll(Collections.singleton(null));
				// Example: ids "7,3,9" and items [9,3] give two slots; 9 has index 2, so it is
				// unplaced, and 3 fills slot 1. The result is [3,9].
				sortedFavorites.addAll(unplaced);
			}
			return sortedFavorites;		
		}
		

		/**
		 * Only the first URI is posted; the reply's end_user_profile is parsed into a separate
		 * object whose fields are copied here.
		 */
		protected Boolean syncProfile(String... uris) {						
			boolean res = false;
			
			try{
				String result = ServerUtil.doPost(uris[0]);
				APEndUserProfile profile = SerializationUtils.fromJson(result, APEndUserProfileLoader.class).end_user_profile;
				
				
				// The copy runs on the worker thread, so it takes this profile's lock to avoid
				// interleaving with the synchronized favorites methods.
				synchronized(APEndUserProfile.this){
				disk_size = profile.disk_size;
				// Must precede sortItemsByFavoriteIds, which rebuilds favoriteIds from this
				// string.
				favorite_ids = profile.favorite_ids;
				time_balance = profile.time_balance;
				// Keep the favorites in the order of the server's favorite ids
				favorites = sortItemsByFavoriteIds(profile.favorites);

				vouchers = profile.vouchers;
				}
				
				res = true;
			}catch(APException.APConnectionException t){
				lastException = t;
			}
			
			
			return res;
		}
		
		/**
		 * Fires the same notification whatever the outcome; listeners tell success apart only by a
		 * null exception, since result is not passed on.
		 */
		protected void notifyResult(Boolean result){
			
			APMessageBroker broker = APMessageBroker.getInstance();
			broker.fireNotificationsByType(APBrokerNotificationTypes.AP_BROKER_END_USER_PROFILE_UPDATE_RESULT, lastException);		
		}
		
		/**
		 * Runs on the AsyncTask worker thread; onPostExecute then sends the notification on the UI
		 * thread.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			return syncProfile(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			notifyResult(result);
		}
	}
	
	
	/**
	 * Reuses the profile task, so a successful verification also refreshes the whole profile from
	 * the reply and fires the same update notification.
	 */
	public synchronized void verifyC2CTransaction(String accountIdentifier,
			String purchaseReferenceCode, String userIdentifier,
			boolean isSandbox) {
		String url = buildC2CPurchaseUrl(accountIdentifier,
				purchaseReferenceCode, userIdentifier, isSandbox);
		new UpdateProfileTask().execute(url);
	}
}
