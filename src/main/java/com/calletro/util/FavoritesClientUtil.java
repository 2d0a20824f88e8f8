/*
 * Keeps the user's favorite images as a JSON array in preferences, under favoritesList plus the
 * broadcasterId property, so each broadcaster has its own list. Each call to getFavorites
 * deserializes a fresh list from preferences. toggleFavoriteState reads that list, adds or removes
 * one entry, and writes the whole list back. Entries are matched only by image id.
 */
package com.calletro.util;

import android.util.Log;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavoritesClientUtil {

	public static ArrayList<ImageLoader.ImageHolder> getFavorites() {
		Type collectionType = new TypeToken<ArrayList<ImageLoader.ImageHolder>>() {
		}.getType();
		// A missing preference defaults to an empty JSON array, so an empty list comes back.
		ArrayList<ImageLoader.ImageHolder> ret = (ArrayList<ImageLoader.ImageHolder>) SerializationUtils.fromJson(PreferenceUtil.getInstance().getStringPref("favoritesList" + AppData.getProperty("broadcasterId"), "[]"), collectionType);
		return ret;
	}

	private static int getHolderIndex(ImageLoader.ImageHolder holder, ArrayList<ImageLoader.ImageHolder> favoritesList) {
		// Starts at -1 and counts non-matching entries, and the final +1 turns that count into the
		// match position: a match at position 2 counts -1, 0, 1 and returns 2, while a match at
		// the first entry returns 0.
		int index = -1;
		for (ImageLoader.ImageHolder h : favoritesList) {
			if (h.getImageId().equals(holder.getImageId()))
				break;
			index++;
		}
		return index + 1;
	}

	public static boolean isInFavorites(String imageId) {
		boolean isInList = false;
		if (StringUtil.isNotEmpty(imageId)) {
			for (ImageLoader.ImageHolder imageHolder : getFavorites()) {
				if (imageId.equals(imageHolder.getImageId())) {
					isInList = true;
					break;
				}
			}
		}

		return isInList;
	}

	public static boolean toggleFavoriteState(ImageLoader.ImageHolder imaheHolder) {
		boolean isAdded = false;
		ArrayList<ImageLoader.ImageHolder> favoritesList = getFavorites();
		// New favorites go to the front, so the list is ordered newest first.
		if (!isInFavorites(imaheHolder.getImageId())) {
			favoritesList.add(0, imaheHolder);
			isAdded = true;
			Log.d("FavoritesClientUtil", "item added to favorites");
		} else {
			favoritesList.remove(getHolderIndex(imaheHolder, favoritesList));
			Log.d("FavoritesClientUtil", "item removed from favorites");
		}
		// Saves the updated list under the same per-broadcaster key that getFavorites reads.
		PreferenceUtil.getInstance().setStringPref("favoritesList" + AppData.getProperty("broadcasterId"), SerializationUtils.toJson(favoritesList));
		return isAdded;
	}
}
