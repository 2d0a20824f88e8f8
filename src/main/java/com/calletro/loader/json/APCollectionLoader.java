package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.APPagination;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.CollectionInterfaceAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads collection items. A positive page id loads one page; otherwise every page is fetched and
 * merged into one collection.
 */
public class APCollectionLoader extends APLoader
{
	public static final String PAGE = "page";
	static final int DEFAULT_MAX_ITEMS_PER_PAGE = 20;

	/**
	 * The URI path segment of the collection items.
	 */
	private static final String ITEMS_JSON = "items.json";

	protected APCollection collection;

	/**
	 * An account id attached to the URL.
	 */
	private String mAccountId;

	/**
	 * The broadcaster ID attached to the URL.
	 */
	private String mBroadcasterId;

	/**
	 * The identifier of this collection.
	 */
	private String mCollectionId;

	/**
	 * The page ID attached to the URL.
	 */
	private int mPageId;

	public APCollectionLoader() {
	}

	/**
	 * Loads a collection, using the broadcaster from AppData.
	 */
	public APCollectionLoader(
			final String aAccountId,
			final String aCollectionId, final int aPageId,
			AsyncTaskListener aAsyncTaskListener) {

		this(	aAccountId,
				AppData.getBroadcaster().getId(),
				aCollectionId,
				aPageId,
				aAsyncTaskListener);
	}

	/**
	 * Builds an object to load a collection, using the broadcaster from AppData.
	 */
	public APCollectionLoader(final String aAccountId, final String aCollectionId, AsyncTaskListener aAsyncTaskListener) {
		this(aAccountId, aCollectionId, -1, aAsyncTaskListener);
	}

	/**
	 * Builds an object to load a collection.
	 *
	 * If the page ID is greater than 0, then the loader will load a single
	 * page. If, on the other hand, the page ID is less than
	 * 1, then a special loader will be created that will load each page and
	 * combine it in one result, sent as a collection to the listener.
	 *
	 * @param aAccountId Identifier of the account.
	 * @param aBroadcasterId Identifier of the broadcaster.
	 * @param aCollectionId Identifier of the collection.
	 * @param aPageId An integer of the page to load.
	 * @param aAsyncTaskListener A listener that handles the result and any errors.
	 */
	public APCollectionLoader(
			final String aAccountId,
			final String aBroadcasterId,
			final String aCollectionId, final int aPageId,
			AsyncTaskListener aAsyncTaskListener) {
		super(aAsyncTaskListener);

		mAccountId = aAccountId;
		mBroadcasterId = aBroadcasterId;
		mCollectionId = aCollectionId;

		// A page id of 0 or less loads page 1 through a listener that reads the pagination and
		// starts loaders for pages 2 to n.
		if(aPageId > 0) {
			mPageId = aPageId;
		}
		else {
			mPageId = 1;
			// Replaces the caller's listener, so the caller receives only the single or merged
			// result.
			asyncTaskListener = new PagedTaskListener(1){

				@Override
				public void onPageLoaded(APCollection pCollection) {
					String error = null;
					if(collection == null) {
						error = "The returned collection was null.";
					}
					else {
						APPagination pagination = pCollection.getPagination();

						if(pagination == null) {
							error = "Pagination was not found.";
						}
						else {
							int pages = getNumberOfPages(pagination);

							// Zero items give 0 pages, so they are handled like a single page and
							// page 1 is returned unchanged.
							if(pages <= 1) {
								aAsyncTaskListener.onTaskComplete(pCollection);
							}
							else {
								// Page 1 counts toward the total right away. Every other page has
								// its own loader with a fixed page number, so arrival order does
								// not matter.
								final PageMerger merger =
										new PageMerger(pages, aAsyncTaskListener);
								merger.addPage(getPageId(), pCollection);

								for(int i = 2; i <= pages; ++i) {
									new APCollectionLoader(
											aAccountId, aBroadcasterId, aCollectionId, i,
											new PagedTaskListener(i) {

												@Override
												public void onPageLoaded(APCollection collection) {
													merger.addPage(getPageId(), collection);
												}

												@Override
												public void handleException(Exception ex) {
													// The first failure finishes the merger, and pages
													// arriving later are ignored.
													merger.fail(ex);
												}
									}
									).loadBean();
								}

								// Skips the error report below.
								return; //Success, leave this method.
							}
						}
					}

					if(error != null) {
						error += " Collection id = " + mCollectionId + ", pageID = " + getPageId();

						APLogger.error(TAG, error);

						aAsyncTaskListener.handleException(new Exception(error));
					}
				}

				@Override
				public void handleException(Exception ex) {
					aAsyncTaskListener.handleException(ex);
				}

			};
		}
	}

	/**
	 * Builds an object to load all pages of a collection.
	 */
	public APCollectionLoader(final String aAccountId, final String aBroadcasterId, final String aCollectionId, AsyncTaskListener aAsyncTaskListener) {
		this(aAccountId, aBroadcasterId, aCollectionId, -1, aAsyncTaskListener);
	}

	@Override
	protected APLoader fromJson(String jsonString) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Collectable.class, new CollectionInterfaceAdapter());
		Gson gson = gsonBuilder.create();
		APCollection collection = gson.fromJson(jsonString, APCollection.class);

		APCollectionLoader loader = new APCollectionLoader();
		loader.collection = collection;
		return loader;
	}

	@Override
	public APModel getBean() {
		return collection;
	}

	/**
	 * Uses doubles so the division is not truncated. For example, 45 items at 20 per page gives
	 * ceil(2.25) = 3. A per-page count of 0 falls back to 20.
	 */
	int getNumberOfPages(APPagination pagination) {
		double itemCount = pagination.getTotal_items();
		double itemsPerPage = pagination.getItems_per_page();

		if(itemsPerPage == 0) {
			itemsPerPage = DEFAULT_MAX_ITEMS_PER_PAGE;
		}

		return (int) Math.ceil(itemCount/itemsPerPage);
	}

	String getUriScheme() {
		return APLoaderRequestsHelper.getUriScheme();
	}
	@Override
	protected void handleLoadResult(APLoader aLoader) {
		collection = (APCollection) aLoader.getBean();
	}

	/**
	 * The URL is rebuilt from mPageId on every load, which overrides any value set through
	 * setQueryUrl.
	 */
	@Override
	public void loadBean() {
		rePrepareQueryURL(mPageId);

		super.loadBean();
	}

	/**
	 * Rebuilds an URL with a given page ID.
	 */
	void rePrepareQueryURL(int aPageID) {
		// Compile the list of the URI elements
		Uri.Builder builder = new Uri.Builder();
		builder
				.scheme(getUriScheme())
				.encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
				.appendPath("v12")
				.appendPath("accounts")
				.appendPath(mAccountId)
				.appendPath("broadcasters")
				.appendPath(mBroadcasterId)
				.appendPath("collections")
				.appendPath(mCollectionId)
				.appendPath(ITEMS_JSON);

		queryUrl = builder.build().toString();

		APLogger.debug(TAG, "Url " + queryUrl);

		HashMap<String, String> tokens = new HashMap<String, String>();

		// For example, page=3.
		tokens.put(PAGE, "" + aPageID);

		queryUrl = super.prepareQueryURL(queryUrl, tokens);
	}

	public void setQueryUrl(String aUrl) {
		queryUrl = aUrl;
	}

	/**
	 * Collects pages by id until pageCount have arrived, then appends pages 2 to n, in page order,
	 * to page 1's results. Page 1's collection is changed in place and returned.
	 */
	static class PageMerger {

		private Map<Integer, APCollection> pagesById;
		private AsyncTaskListener<APCollection> listener;
		private int receivedCount;
		private int pageCount;
		boolean finished = false;

		public PageMerger(int pageCount,
				AsyncTaskListener<APCollection> listener) {
			this.pageCount = pageCount;
			this.listener = listener;
			pagesById = new HashMap<Integer, APCollection>(pageCount);
		}

		public void addPage(int pageId, APCollection collection) {
			if(finished) {
				return;
			}

			// A null page fails the whole merge and is not counted.
			if(collection == null) {
				APCollection firstCollection = pagesById.get(1);
				String id = firstCollection!=null?firstCollection.getId():null;
				fail(new Exception("The returned collection was null. id = " + id +
						", Page id = " + pageId));
			}
			else {
				receivedCount++;

				pagesById.put(pageId, collection);

				if(receivedCount == pageCount) {
					APCollection lOutputCollection = pagesById.get(1);

					for(int i = 2; i <= pagesById.size(); ++i) {
						List<Collectable> lResults = pagesById.get(i).getResults();
						lOutputCollection.getResults().addAll(lResults);
					}

					complete(lOutputCollection);
				}
			}
		}

		void complete(APCollection mergedCollection) {
			// A null listener silently drops the result.
			if(listener != null)
				listener.onTaskComplete(mergedCollection);
		}

		public void fail(Exception ex) {
			if(finished) {
				return;
			}
			finished = true;

			if(listener != null)
				listener.handleException(ex);
		}
	}

	/**
	 * Remembers which page it was created for, and casts every result to APCollection.
	 */
	abstract static class PagedTaskListener
			implements AsyncTaskListener {

		private int pageId;

		public PagedTaskListener(int pageId) {
			this.pageId = pageId;
		}

		public int getPageId() {
			return pageId;
		}

		@Override
		public void onTaskStart() {}

		public abstract void onPageLoaded(APCollection collection);

		public void onPageComplete(APCollection collection) {
			onPageLoaded(collection);
		}

		@Override
		public void onTaskComplete(Object result) {
			onPageComplete((APCollection) result);
		}
	}

}
