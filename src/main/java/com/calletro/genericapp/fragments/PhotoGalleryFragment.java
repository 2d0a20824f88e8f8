/*
 * Abstract base for atom photo galleries: it inflates the gallery layout, shows the entry's title,
 * then loads the atom feed named by the entry's content source. When the feed arrives, thumbnail
 * image holders are appended to holders and the feed entries replace photoEntries before
 * populateScreen is called, so subclasses can read both there. Subclasses lay out the photos in
 * populateScreen and bind each cell with populateCell, which also logs a view event for every
 * photo bound.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PhotoGalleryFragment extends GenericAtomEntryFragment {

	protected CustomTextView primaryText;
	protected CustomTextView secondaryText;
	protected CustomTextView publishedAt;
	
	/**
	 * Replaced, not merged, on each feed load, whereas holders is appended to.
	 */
	protected List<APAtomEntry> photoEntries;
	/**
	 * Filled only from the feed callback, so it stays empty until the first load completes.
	 */
	protected List<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
	
	protected ViewGroup galleryView;


	public PhotoGalleryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
        galleryView = (ViewGroup) inflater.inflate(R.layout.photo_gallery_fragment_layout, container, false);
         
        // mAtomEntry must already be set when the view is created; its title is shown only if the
        // layout has a title view and the title is non-empty.
        setGalleryTitle(mAtomEntry.getTitle());
                      
        loadData();
        return galleryView;
    }

    private void loadData() {
       
    	// The feed URL is the src of the entry's content, so each gallery entry points to its own
    	// photo feed.
    	APAtomFeedLoader atomFeedLoader = new APAtomFeedLoader(new PhotoGalleryFeedListener(), mAtomEntry.getContent().src);
        atomFeedLoader.loadBean();
    }


    /**
     * Called on completion of the feed load, after holders and photoEntries are set, to build the
     * gallery from them.
     */
    public abstract void populateScreen();

    private void setGalleryTitle(String title) {
        TextView txtTitle = (TextView) galleryView.findViewById(R.id.title);
        if (txtTitle != null && !StringUtil.isEmpty(title)) {
            txtTitle.setText(title);
        }
    }

    private class PhotoGalleryFeedListener implements AsyncTaskListener<Object> {

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(Object bean) {

            // Only images under the "thumbnail" key become holders, and they are added in feed
            // order.
            holders.addAll(ImageHoldersUtil.createAtomFeedImageHolders((APAtomFeed)bean, new String[]{"thumbnail"}));
            photoEntries = ((APAtomFeed) bean).getEntries();
            populateScreen();
        }

        @Override
        public void handleException(Exception e) {
            // A failed load only prints the trace; populateScreen is not called, so the gallery
            // stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Binds one holder's date, title and description to a cell. The three text fields are
     * reassigned on each call, so afterwards they refer to the cell bound most recently.
     */
    protected void populateCell(ImageLoader.ImageHolder holder, View cell) {
        publishedAt = (CustomTextView) cell.findViewById(R.id.atom_photo_gallery_published_at);
        primaryText = (CustomTextView) cell.findViewById(R.id.atom_photo_gallery_item_primary_text);
        secondaryText = (CustomTextView) cell.findViewById(R.id.atom_photo_gallery_item_secondary_text);
        try {

            // The updated date is parsed with the internet date format and reformatted for
            // display; if it is missing or unparseable, the trace is printed and the date text is
            // left unchanged.
            Date date = DateUtil.internetDF.parse(holder.getExtension("cell_atom_updated_date"));
            publishedAt.setText(GenericDateUtil.getAtomArticleDateFormat().format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        primaryText.setText(holder.getTitle());
        String description = holder.getExtension("cell description");
        // The description is shown as HTML only when present; otherwise the cell's secondary text
        // is not touched.
        if(StringUtil.isNotEmpty(description)) {
            secondaryText.setText(Html.fromHtml(description));
        }

        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("Photo Name", holder.getTitle());
        dimensions.put("Photo Gallery Name", holder.getExtension("atom_feed_name_key"));
        // Fires each time a cell is bound, with the photo title and the gallery name from the
        // holder's extensions as dimensions.
        AnalyticsAgentUtil.logEvent("Photo Album: Photo Viewed", dimensions);
    }
}
