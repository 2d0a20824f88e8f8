/*
 * Shows several configured child components stacked in one vertical ListView or one horizontal
 * HListView, turning each component into one or more adapter rows. init reads the paddings, the
 * image keys and the list view. load counts the data loads the child components need and starts
 * them. Each finished load stores its image holders in componentsHolders or, for dynamic lists
 * with inner components, in secondLevelComponentsHolders. When the finished count equals the
 * needed count, setAdapter turns the stored holders into CompositeRowHolder rows in map insertion
 * order, and CompositeRowAdapter builds a view per row; later results for an already counted
 * component, from channel updates or section picker tabs, rebuild and refill the adapter instead.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.CellClickListener;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.components.utils.CompositeDynamicRowHolder;
import com.calletro.genericapp.components.utils.CompositeRowHolder;
import com.calletro.genericapp.components.utils.DynamicListComponentUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.json.APItemListLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.player.defaultplayer.gmf.view.OnScrollListener;
import com.calletro.player.defaultplayer.gmf.view.ScrollHelper;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;
import com.calletro.util.ui.NextProgramHandler;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Expects R.id.list, and optionally R.id.progress_bar, R.id.empty_text and R.id.bg_iv, among its
 * children when init runs, since init only looks them up with findViewById.
 */
public class CompositeComponentListLayout extends ComponentLayout {

    /**
     * numOfLoadNeeded is the number of completions the layout waits for, and currentloadNum counts
     * the completions so far. For a CAROUSEL, a LIST and a dynamic list with two inner components,
     * numOfLoadNeeded becomes 3. Section picker handling raises it and failures lower it.
     */
    protected int numOfLoadNeeded = 0, currentloadNum = 0;
    /**
     * Holds one entry per top-level component, in the order its rows appear. LinkedHashMap keeps a
     * key's first insertion position when it is put again. The value is the loaded holders, or
     * null for self-loading components, for pending loads, and for dynamic-list parents whose
     * holders live in secondLevelComponentsHolders.
     */
    protected LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> componentsHolders;
    /**
     * Created lazily in load only for dynamic component lists that have inner components. It maps
     * each such list to its inner components and their holders, starting with an empty list per
     * inner component.
     */
    protected LinkedHashMap<ComponentMetaData, LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>>> secondLevelComponentsHolders;
    protected HListView horizontalList;
    protected ListView list;
    /**
     * Image keys passed to every holder factory call, so the holders carry the images these rows
     * display; filled in init.
     */
    List<String> flatImagesKeysList = new ArrayList<>();

    private int dividerHeight;
    /**
     * Components whose first result has already been counted in currentloadNum. A later result for
     * one of them rebuilds the adapter instead of counting again. Section picker tabs after the
     * first are added here before they ever load.
     */
    private HashSet<ComponentMetaData> loadedComponents;
    private ProgressBar progressBar;

    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;
    protected int mTopPadding = 0;
    protected int mBottomPadding = 0;
    protected boolean showTopPadding = false;
    protected boolean showBottomPadding = false;
    /**
     * Tab index of the last section picker selection, used when the picker row is bound again.
     */
    private int selectedSectionPickerTabPosition;
    /**
     * Stays true until the section picker row is first bound, so an RTL picker starts on its last
     * tab only once.
     */
    private boolean toUseInitSectionPickerPosition = true;
    /**
     * The adapter built by the most recent setAdapter call; null until the first build.
     */
    CompositeRowAdapter adapter;

    private ScrollHelper mScrollHelper;
    /**
     * Handlers started by loadChannel, kept so that a detach can stop them and a later attach can
     * restart them.
     */
    private final List<NextProgramHandler> programHandlers = new ArrayList<>();
    /**
     * Set on detach, so onAttachedToWindow restarts the handlers only after they were stopped, and
     * not on the first attach when loadChannel has already started them.
     */
    private boolean programHandlersStopped;
    public CompositeComponentListLayout(Context context) {
        super(context);
    }

    public CompositeComponentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before load, because it sets up loadedComponents, the list view that setAdapter
     * uses and the scroll helper. A non-zero side padding on the layout's own metadata applies to
     * both sides; otherwise componentMetaData's left and right values apply, so a side padding of
     * 8 gives 8 dp on each side whatever the per-side values are. Top and bottom follow the same
     * rule, and all four values are converted from dp to pixels.
     */
    @Override
    public void init(ComponentMetaData componentMetaData) {
        super.init(componentMetaData);
        loadedComponents = new HashSet<>();
        mLeftPadding = OSUtil.convertDPToPixels(getMetaData().getSidePadding() != 0
                ? getMetaData().getSidePadding() : componentMetaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels(getMetaData().getSidePadding() != 0
                ? getMetaData().getSidePadding() : componentMetaData.getRightPadding());
        mTopPadding = OSUtil.convertDPToPixels(getMetaData().getTopBottonPadding() != 0
                ? getMetaData().getTopBottonPadding() : componentMetaData.getTopPadding());
        mBottomPadding = OSUtil.convertDPToPixels(getMetaData().getTopBottonPadding() != 0
                ? getMetaData().getTopBottonPadding() : componentMetaData.getBottomPadding());
        dividerHeight = OSUtil.convertDPToPixels(componentMetaData.getComponentStyle().getDividerHeight());

        // When dynamic row metadata exists, image keys come from each row's cell keys, each key
        // kept once. Otherwise they come from every inner component's image key, duplicates
        // included.
        if (componentMetaData.getDynamicRowsMetaData() != null && componentMetaData.getDynamicRowsMetaData().getRowsMetaData() != null) {
            for (int i = 0; i < componentMetaData.getDynamicRowsMetaData().getRowsMetaData().size(); i++) {
                for(String key : componentMetaData.getDynamicRowsMetaData().getRowsMetaData().get(i).getCellImagesKeys()) {
                    if (!flatImagesKeysList.contains(key)) {
                        flatImagesKeysList.add(key);
                    }
                }
            }
        } else if (componentMetaData.getComponents() != null) {
                for (ComponentMetaData cmd : componentMetaData.getComponents()) {
                    String resourceKey = cmd.getImageJsonKey();
                    flatImagesKeysList.add(resourceKey);
                }
        }
        showTopPadding = componentMetaData.getComponentStyle().showTopPadding();
        showBottomPadding = componentMetaData.getComponentStyle().showBottomPadding();
        // R.id.list decides the orientation: a ListView makes the layout vertical and an HListView
        // makes it horizontal. isVertical and setAdapter depend on which of the two fields gets
        // set.
        final View listView = findViewById(R.id.list);

        if (listView instanceof ListView) {
            list = (ListView) listView;
            // The divider height in pixels is the gap between rows. Turning clipping off lets rows
            // draw into the padding area.
            list.setDividerHeight(dividerHeight);
            list.setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
            list.setClipChildren(false);
            list.setClipToPadding(false);

            // An empty header view with header dividers enabled adds one divider gap above the
            // first row, which serves as top spacing; the footer below does the same after the
            // last row.
            if(showTopPadding) {
                list.addHeaderView(new LinearLayout(getContext()));
                list.setHeaderDividersEnabled(true);
            }

            if(showBottomPadding) {
                list.addFooterView(new LinearLayout(getContext()));
                list.setFooterDividersEnabled(true);
            }
        } else if (listView instanceof HListView) {
            horizontalList = (HListView) listView;
            // In the horizontal list, the divider height is used as the gap width between items.
            horizontalList.setDividerWidth(dividerHeight);
            horizontalList.setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
            horizontalList.setClipChildren(false);
            horizontalList.setClipToPadding(false);

            if(showTopPadding) {
                horizontalList.addHeaderView(new LinearLayout(getContext()));
                horizontalList.setHeaderDividersEnabled(true);
            }
            if(showBottomPadding) {
                horizontalList.addFooterView(new LinearLayout(getContext()));
                horizontalList.setFooterDividersEnabled(true);
            }
        }

        // Called after list or horizontalList is assigned, since the helper binds to whichever one
        // exists.
        setupScrollListener();

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyText = (CustomTextView) findViewById(R.id.empty_text);
        backgroudView = (ImageView) findViewById(R.id.bg_iv);
    }

    @Override
    public void load() {
        // Loads the layout's own inner components.
        load(getMetaData().getComponents());
    }

    /**
     * Makes two passes over data. The first pass adds every expected completion to
     * numOfLoadNeeded, and the second starts the loads, so a load that finishes synchronously
     * never meets a target that is still growing. IMAGE_VIEW, CAROUSEL and horizontal
     * RECYCLER_VIEW components load their own content inside their views, so they get a null map
     * entry and no count.
     */
    public void load(List<ComponentMetaData> data) {
        // A fresh map on each call, so only components in data produce rows.
        componentsHolders = new LinkedHashMap<>(data.size());

        //initial num of load needed
        for (ComponentMetaData innerComponentMetaData : data) {
            switch (innerComponentMetaData.getComponentType()) {
                case GENERIC_COMPONENT:
                case GRID:
                case LIST:
                case WEB_VIEW:
                    numOfLoadNeeded++;
                    break;
                // A vertical RECYCLER_VIEW is logged as unsupported but still counted, because the
                // second pass falls through and loads its data like a LIST.
                case RECYCLER_VIEW:
                   if (innerComponentMetaData.isVertical()){
                       APLogger.error("CompositeComponentListLayout", "Composite component not supported RECYCLER_VIEW vertical component");
                       numOfLoadNeeded++;
                   }
                   break;
                case SECTION_PICKER:
                    numOfLoadNeeded++;
                    break;
                // A dynamic list with no inner components loads once for itself. Otherwise each
                // inner component loads separately and gets an empty slot in the second-level map,
                // so a list with three inner components adds 3.
                case DYNAMIC_COMPONENT_LIST:
                    ArrayList<ComponentMetaData> innerComponents = innerComponentMetaData.getComponents();
                    if (innerComponents.size() == 0) {
                        numOfLoadNeeded++;
                    } else {
                        if (secondLevelComponentsHolders == null) {
                            secondLevelComponentsHolders = new LinkedHashMap<>();
                        }
                        LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> innerComponentsMap = new LinkedHashMap<>();

                        for (ComponentMetaData innermostCMD : innerComponents) {
                            innerComponentsMap.put(innermostCMD, new ArrayList<>());
                            numOfLoadNeeded++;
                        }
                        secondLevelComponentsHolders.put(innerComponentMetaData, innerComponentsMap);
                    }
                    break;
                default:
                    break;
            }
        }

        //load
        for (final ComponentMetaData innerComponentMetaData : data) {
            switch (innerComponentMetaData.getComponentType()) {
                case IMAGE_VIEW:
                case CAROUSEL:
                    componentsHolders.put(innerComponentMetaData, null);
                    break;
                case RECYCLER_VIEW:
                    // A horizontal RECYCLER_VIEW needs only its map entry. A vertical one has no
                    // break and falls through to the GENERIC_COMPONENT path below, which matches
                    // the count from the first pass.
                    if (innerComponentMetaData.isVertical()) {
                        APLogger.error("CompositeComponentListLayout", "Composite component not supported RECYCLER_VIEW vertical component");
                    } else {
                        componentsHolders.put(innerComponentMetaData, null);
                        break;
                    }
                case GENERIC_COMPONENT:
                case GRID:
                case LIST:
                    // Shows the loading indicator for data-driven rows, and setAdapter hides it
                    // again. There is no break, so these cases fall through to loadData.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                case WEB_VIEW:
                    loadData(innerComponentMetaData);
                    break;
                case SECTION_PICKER:
                    loadData(innerComponentMetaData);
                    break;
                // Inner components are loaded together with their parent, so their results land in
                // the parent's second-level map.
                case DYNAMIC_COMPONENT_LIST:
                    ArrayList<ComponentMetaData> components = innerComponentMetaData.getComponents();

                    if (components.size() == 0){
                        loadData(innerComponentMetaData);
                    } else {
                        for (ComponentMetaData cmd: components) {
                            loadInnerData(innerComponentMetaData, cmd);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Covers the case where every load finished synchronously or none was needed. With zero
        // loads needed, the adapter is built here from the null entries alone.
        onLoadFinished();
    }

    /**
     * Starts one load based on the source type. Loader-backed sources get a callback whose
     * constructor reserves the component's map entry right away, which keeps row order equal to
     * request order. PRELOADED_DATA, BROADCASTERS and WEB_URL are stored and counted at once, with
     * null holders for WEB_URL. A source type outside these cases starts nothing.
     */
    private void loadData(ComponentMetaData innerComponentMetaData) {
        switch (innerComponentMetaData.getSourceType()) {
            case COLLECTION:
                ComponentsUtil.setBackgroundImageFromResources(getContext(), innerComponentMetaData, backgroudView);
                loadCollection(innerComponentMetaData, new ModelLoadCallback(innerComponentMetaData));
                break;
            case CATEGORY:
                ComponentsUtil.setBackgroundImageFromResources(getContext(), innerComponentMetaData, backgroudView);
                loadCategory(innerComponentMetaData, new ModelLoadCallback(innerComponentMetaData));
                break;
            case ITEM_LIST:
                loadItemList(innerComponentMetaData, new ModelLoadCallback(innerComponentMetaData));
                break;
            case ATOM_FEED:
                loadAtomList(innerComponentMetaData, new AtomFeedLoadCallback(innerComponentMetaData));
                break;
            case CHANNEL:
                loadChannel(innerComponentMetaData, new ModelLoadCallback(innerComponentMetaData));
                break;
            case PRELOADED_DATA:
                updateComponentsHoldersMaps(null, innerComponentMetaData, getFavoritesHolders(innerComponentMetaData));
                break;
            case BROADCASTERS:
                ComponentsUtil.setBackgroundImageFromResources(getContext(), innerComponentMetaData, backgroudView);
                updateComponentsHoldersMaps(null, innerComponentMetaData, getBroadcastersHolders(innerComponentMetaData));
                break;
            case WEB_URL:
                updateComponentsHoldersMaps(null, innerComponentMetaData, null);
                break;
            default:
                break;
        }
    }

    /**
     * Works like loadData, but callbacks and stores target the parent's second-level map, and no
     * background image is set. The parent is then put in the top-level map with null holders so
     * that setAdapter visits it; repeated puts for the same parent keep its first position.
     */
    private void loadInnerData(ComponentMetaData parentMetaData, ComponentMetaData innerComponentMetaData) {
        switch (innerComponentMetaData.getSourceType()) {
            case COLLECTION:
                loadCollection(innerComponentMetaData, new ModelLoadCallback(parentMetaData, innerComponentMetaData));
                break;
            case CATEGORY:
                loadCategory(innerComponentMetaData, new ModelLoadCallback(parentMetaData, innerComponentMetaData));
                break;
            case ITEM_LIST:
                loadItemList(innerComponentMetaData, new ModelLoadCallback(parentMetaData, innerComponentMetaData));
                break;
            case ATOM_FEED:
                loadAtomList(innerComponentMetaData, new AtomFeedLoadCallback(parentMetaData, innerComponentMetaData));
                break;
            case CHANNEL:
                loadChannel(innerComponentMetaData, new ModelLoadCallback(parentMetaData, innerComponentMetaData));
                break;
            case PRELOADED_DATA:
                updateComponentsHoldersMaps(parentMetaData, innerComponentMetaData, getFavoritesHolders(innerComponentMetaData));
                break;
            case BROADCASTERS:
                updateComponentsHoldersMaps(parentMetaData, innerComponentMetaData, getBroadcastersHolders(innerComponentMetaData));
                break;
            case WEB_URL:
                updateComponentsHoldersMaps(parentMetaData, innerComponentMetaData, null);
                break;
            default:
                break;
        }
        componentsHolders.put(parentMetaData, null);
    }

    /**
     * Channel programs come from a NextProgramHandler for the data source id, which asks for the
     * item limit or 50 when that limit is zero or negative. Each state change wraps the program
     * list in an APProgramsGuide and passes it to the callback. The first call counts as this
     * component's load, and later calls rebuild the adapter through the already-loaded path.
     */
    private void loadChannel(ComponentMetaData innerComponentMetaData, AsyncTaskListener<APModel> asyncTaskListener) {
        final AsyncTaskListener<APModel> taskListener = asyncTaskListener;
        final int numItems = innerComponentMetaData.getMaxItemsNum() > 0 ? innerComponentMetaData.getMaxItemsNum() : 50;
        NextProgramHandler programHandler = new NextProgramHandler(innerComponentMetaData.getDataSourceId(), numItems);

        programHandler.setStateChangeListener(new NextProgramHandler.ProgramStateChangeListener() {

            @Override
            public void onProgramStateChanged(int i, List<APProgram> list, String s, boolean b) {
                APProgramsGuide guide = new APProgramsGuide(list);
                taskListener.onTaskComplete(guide);
            }
        });
        programHandlers.add(programHandler);
        programHandler.start();

    }

    /**
     * Restarts the program handlers only when a previous detach stopped them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (programHandlersStopped) {
            programHandlersStopped = false;
            for (NextProgramHandler programHandler : programHandlers) {
                programHandler.start();
            }
        }
    }

    /**
     * Stops every channel handler and records that they are stopped, so the next attach restarts
     * them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        programHandlersStopped = true;
        for (NextProgramHandler programHandler : programHandlers) {
            programHandler.stop();
        }
    }

    /**
     * Category, collection and item list loads all take the account and broadcaster from AppData
     * properties and use the component's data source id. The collection loader takes these
     * arguments in a different order, with the listener last.
     */
    private void loadCategory(ComponentMetaData innerComponentMetaData, AsyncTaskListener<APModel> asyncTaskListener) {
        APCategoryLoader categoryLoader = new APCategoryLoader(asyncTaskListener, innerComponentMetaData.getDataSourceId(),
                AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        categoryLoader.loadBean();
    }

    private void loadCollection(ComponentMetaData innerComponentMetaData, AsyncTaskListener<APModel> asyncTaskListener) {
        APCollectionLoader collectionLoader = new APCollectionLoader(AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId"), innerComponentMetaData.getDataSourceId(), asyncTaskListener);
        collectionLoader.loadBean();
    }

    private void loadItemList(ComponentMetaData innerComponentMetaData, AsyncTaskListener<APModel> asyncTaskListener) {
        APItemListLoader itemListLoader = new APItemListLoader(asyncTaskListener, innerComponentMetaData.getDataSourceId(),
                AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        itemListLoader.loadBean();
    }

    /**
     * Atom feeds load from the data source id alone, which section picker handling may have set to
     * a feed link.
     */
    private void loadAtomList(ComponentMetaData innerComponentMetaData, AsyncTaskListener<APAtomFeed> asyncTaskListener) {
        APAtomFeedLoader apAtomFeedLoader = new APAtomFeedLoader(asyncTaskListener, innerComponentMetaData.getDataSourceId());
        apAtomFeedLoader.loadBean();
    }


    /**
     * Stores holders that are ready without a callback and counts them as one finished load. A
     * non-null container requires its second-level map to exist, which load creates for dynamic
     * lists with inner components.
     */
    private void updateComponentsHoldersMaps(ComponentMetaData containerComponentMetaData, ComponentMetaData innerComponentMetaData, List<ImageLoader.ImageHolder> imageHolderList){
        if (containerComponentMetaData == null)
            componentsHolders.put(innerComponentMetaData, imageHolderList);
        else
            secondLevelComponentsHolders.get(containerComponentMetaData).put(innerComponentMetaData, imageHolderList);

        currentloadNum++;
        onLoadFinished();
    }

    /**
     * Called from load, from updateComponentsHoldersMaps, and from callbacks on success or
     * failure. Builds the adapter only when the finished count equals the needed count exactly.
     */
    protected synchronized void onLoadFinished() {
        if (currentloadNum == numOfLoadNeeded) {
            setAdapter();
        }
    }

    /**
     * Walks componentsHolders in insertion order and turns each component into rows: an optional
     * header row, then one row for a self-loading view, one row per holder for LIST, rows of
     * numOfColumns holders for GRID, or one row per dynamic row. It changes the stored holder
     * lists, since header holders are removed from them and the lists are passed to
     * removeExtraItems with the item limit. Returns the rows handed to the new adapter.
     */
    public List<CompositeRowHolder> setAdapter() {
        List<CompositeRowHolder> rowHoldersList = new ArrayList<>();
        boolean isCurrentEmpty = true;
        // Total of the dynamic rows of all dynamic lists, passed on as the adapter's count of
        // extra view types.
        int numOfDynamicListComponentRows = 0;
        int dlcCurrentnumOfRows = 0; // number of DynamicListComponent rows preceding the current component

        for(ComponentMetaData cmd: componentsHolders.keySet()) {
            List<ImageLoader.ImageHolder> currentList = componentsHolders.get(cmd);

            //add header - if exists and if it is self loading component, or it is not then check to see if we currently have more than 1 element in the list
            if (cmd.getHeader() != null && (isSelfLoadingComponent(cmd) || (currentList != null && currentList.size() > 1))) {
                CompositeRowHolder headerHolder = createHeaderHolder(cmd, currentList);

                if(headerHolder != null)
                    rowHoldersList.add(headerHolder);
            }

            switch(cmd.getComponentType()){
                // These views load their own content, so each gets one row with a single null
                // holder.
                case CAROUSEL:
                case IMAGE_VIEW:
                case WEB_VIEW:
                case SECTION_PICKER:
                    CompositeRowHolder holder = new CompositeRowHolder(1, cmd);
                    holder.addHolder(null, null);
                    rowHoldersList.add(holder);
                    isCurrentEmpty = false;
                    break;
                // A vertical RECYCLER_VIEW has no break here and falls through to LIST, where its
                // loaded holders are used.
                case RECYCLER_VIEW:
                    if (cmd.isVertical()){
                        APLogger.error("", "Composite component not supported RECYCLER_VIEW vertical component");
                    } else {
                        holder = new CompositeRowHolder(1, cmd);
                        holder.addHolder(null, null);
                        rowHoldersList.add(holder);
                        isCurrentEmpty = false;
                        break;
                    }
                case LIST:
                    // Makes one single-cell row per holder. Only the row with the list's first
                    // element is marked first, and getView gives top padding to that row alone.
                    if (currentList != null && currentList.size() != 0) {
                        int maxItemsNum = cmd.getMaxItemsNum();

                        removeExtraItems(currentList, maxItemsNum);

                        for (ImageLoader.ImageHolder h : currentList) {
                            holder = new CompositeRowHolder(1, cmd);
                            holder.addHolder(h, null);
                            holder.setIsFirstInComponent(h == currentList.get(0));
                            rowHoldersList.add(holder);
                        }
                    } else {
                        isCurrentEmpty = true;
                    }
                    break;
                case GRID:
                    if (currentList != null && currentList.size() != 0) {
                        int numOfColumns = cmd.getComponentStyle().getNumOfColumns();

                        removeExtraItems(currentList, cmd.getMaxItemsNum());

                        // The row count is the item count divided by the column count, rounded up,
                        // and the last row is padded with null cells. For example, 7 holders in 3
                        // columns give 3 rows, the last holding the 7th holder and two nulls.
                        int numOfRows = (int) Math.ceil(currentList.size() / (double) numOfColumns);
                        for (int i = 0; i < numOfRows; i++) {
                            holder = new CompositeRowHolder(numOfColumns, cmd);
                            for (int col = 0; col < numOfColumns; col++) {
                                int index = i * numOfColumns + col;
                                if (index < currentList.size()) {
                                    holder.addHolder(currentList.get(index), null);
                                } else {
                                    holder.addHolder(null, null);
                                }
                            }
                            holder.setIsFirstInComponent(i == 0);
                            rowHoldersList.add(holder);
                        }

                    } else {
                        isCurrentEmpty = true;
                    }
                    break;
                case DYNAMIC_COMPONENT_LIST:
                    // Every dynamic row counts as an extra view type, even when no cells end up in
                    // it.
                    int rowsCount = cmd.getDynamicRowsMetaData().getRowsMetaData().size();
                    numOfDynamicListComponentRows += rowsCount;

                    // cell holders grouped by row
                    List<DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder>> listedCellHolders;

                    // Inner components' holders come from the second-level map; a dynamic list
                    // without inner components uses its own loaded list.
                    if(secondLevelComponentsHolders != null && secondLevelComponentsHolders.containsKey(cmd)) {
                        listedCellHolders = DynamicListComponentUtil.getHoldersByRow(cmd, secondLevelComponentsHolders.get(cmd));
                    } else {
                        listedCellHolders = DynamicListComponentUtil.getHoldersByRow(cmd, currentList);
                    }

                    int cellSearchIndex = 0;
                    for(DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> rowCellHolders : listedCellHolders) {
                        // cellSearchIndex is the row's index within this component, and
                        // dlcCurrentnumOfRows is the number of dynamic rows of earlier dynamic
                        // lists. With dynamic lists of 2 and 3 rows, the second list's rows get
                        // offset 2, and the adapter gets 5 extra view types.
                        rowHoldersList.add(new CompositeDynamicRowHolder(cmd, rowCellHolders, cellSearchIndex, dlcCurrentnumOfRows));
                        cellSearchIndex++;
                        isCurrentEmpty = false;
                    }
                    dlcCurrentnumOfRows += rowsCount;
                    break;
                default:
                    break;
            }
            // A non-empty loaded list marks the current component as not empty, whatever the
            // switch decided.
            isCurrentEmpty = currentList != null && currentList.size() > 0 ? false : isCurrentEmpty;
        }

        // The empty text is shown only when no row at all was built.
        displayEmptyTextView(isCurrentEmpty && rowHoldersList.isEmpty());
        setAdapter(rowHoldersList, numOfDynamicListComponentRows);
        return rowHoldersList;
    }

    // Whether the component loads its own content
    private boolean isSelfLoadingComponent(ComponentMetaData cmd) {
        // A vertical RECYCLER_VIEW falls through to the default and is not self-loading.
        switch(cmd.getComponentType()) {
            case IMAGE_VIEW:
            case CAROUSEL:
                return true;
            case RECYCLER_VIEW:
                if(!cmd.isVertical()) {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * For a loaded list, finds the holder whose cell type extension is HEADER, removes it from the
     * list so it is not drawn as an item, and returns it as a HEADER row; returns null when there
     * is no such holder. For a null list, as self-loading components have, builds the header from
     * the component's title and header settings.
     */
    private CompositeRowHolder createHeaderHolder(ComponentMetaData cmd, List<ImageLoader.ImageHolder> currentList) {
        CompositeRowHolder headerHolder;

        if (currentList != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (GenericAppConstants.CellItemType.HEADER.name().equals(currentList.get(i).getExtension("cell type"))) {
                    headerHolder = new CompositeRowHolder(1, cmd);
                    headerHolder.addHolder(currentList.get(i), CompositeRowHolder.InternalType.HEADER);
                    currentList.remove(i);
                    return headerHolder;
                }
            }
            return null;
        } else {
            ImageLoader.ImageHolder headerImageHolder = ImageHoldersUtil.createHeaderHolder(cmd.getTitle(), cmd.getHeader());
            headerHolder = new CompositeRowHolder(1, cmd);
            headerHolder.addHolder(headerImageHolder, CompositeRowHolder.InternalType.HEADER);

            return headerHolder;
        }

    }

    /**
     * Hides the progress bar and replaces the adapter on every call. Requires init to have found
     * the list as a ListView or an HListView, since whichever field is set receives the adapter.
     */
    public void setAdapter(List<CompositeRowHolder> rowHoldersList, int dynamicListComponentExtraViewTypes) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        adapter = new CompositeRowAdapter(rowHoldersList, list != null, dynamicListComponentExtraViewTypes);
        if (isVertical()) {
            list.setAdapter(adapter);
        } else {
            horizontalList.setAdapter(adapter);
        }
    }

    private boolean isVertical() {
        return list != null;
    }

    /**
     * An adapter that can refill the rows of one component. refreshAdapter looks for this type on
     * the list when no adapter field is set.
     */
    protected abstract class RefreshableListLayoutAdapter extends BaseAdapter {
        abstract void refreshData(ComponentMetaData componentMetaData);
    }

    /**
     * Serves the prepared rows. The row list is kept as it was passed in, so refreshData edits the
     * same holders that the views are bound from.
     */
    private class CompositeRowAdapter extends RefreshableListLayoutAdapter {

        private List<CompositeRowHolder> mRowHolders;
        private int additionalTypes;
        private boolean isVertical;

        public CompositeRowAdapter(List<CompositeRowHolder> rowHoldersList, boolean isVertical, int additionalTypes){
            this.mRowHolders = rowHoldersList;
            this.isVertical = isVertical;
            this.additionalTypes = additionalTypes;
        }

        @Override
        public void refreshData(ComponentMetaData reloadMetadata) {
            // Refills this component's non-header rows in order, giving each the same number of holders it
            // had and consuming reloadList sequentially. For rows of 3 and a reload list of 7, the
            // rows get 3, 3 and 1, and any further rows end up empty. reloadList must be non-null,
            // so only top-level components can be refreshed here.
            List<ImageLoader.ImageHolder> reloadList = componentsHolders.get(reloadMetadata);
            int imageIterator = 0;

            for(CompositeRowHolder rowHolder : mRowHolders) {
                if (reloadMetadata.equals(rowHolder.getItemMetaData()) && rowHolder.getInternalType() != CompositeRowHolder.InternalType.HEADER) {
                    int holderCounter = rowHolder.getSize();
                    CompositeRowHolder.InternalType internalType = rowHolder.getInternalType();

                    rowHolder.clearHolders();

                    for (int i = 0; i < holderCounter && imageIterator < reloadList.size(); i++, imageIterator++) {
                        rowHolder.addHolder(reloadList.get(imageIterator), internalType);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mRowHolders.size();
        }

        @Override
        public CompositeRowHolder getItem(int i) {
            return mRowHolders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions.
            return i;
        }

        /**
         * Component rows use their type's ordinal, 0 to N-1 for N component types. Rows with an
         * internal type such as HEADER are shifted to N + ordinal, and dynamic rows to N + M +
         * their row view type, M being the internal type count. With N = 10 and M = 2, an internal
         * type of ordinal 0 gets 10 and a dynamic row of view type 3 gets 15. ListView requires
         * each value to be below getViewTypeCount().
         */
        @Override
        public int getItemViewType(int position) {
            CompositeRowHolder rowHolder = getItem(position);
            int itemType = rowHolder.getItemMetaData().getComponentType().ordinal();

            if(rowHolder.getInternalType() != null) {
                int itemCompTypes = ComponentMetaData.ComponentType.values().length;
                itemType = itemCompTypes + rowHolder.getInternalType().ordinal();
            }
            else if (rowHolder instanceof CompositeDynamicRowHolder) {
                int previousTotalCount = ComponentMetaData.ComponentType.values().length + CompositeRowHolder.InternalType.values().length;
                itemType = previousTotalCount + ((CompositeDynamicRowHolder) rowHolder).getRowViewType();
            }

            return itemType;
        }

        /**
         * additionalTypes is the dynamic row total from setAdapter. With 10 component types, 2
         * internal types and 5 dynamic rows, the count is 17, which covers the highest value
         * getItemViewType returns.
         */
        @Override
        public int getViewTypeCount() {
            return ComponentMetaData.ComponentType.values().length + CompositeRowHolder.InternalType.values().length + additionalTypes;
        }

        /**
         * Builds or reuses a row view based on the row's kind. Reused views are tagged with the
         * metadata or cell layout they were built for. A view is rebuilt when its tag does not
         * match, because ListView can pass back a view of the same view type that was built for
         * another component.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CompositeRowHolder item = getItem(position);
            ComponentMetaData currentItemMD = item.getItemMetaData();
            View cellView = convertView;

            // Default row params: full width, with the height taken from the content.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(item.getInternalType() == CompositeRowHolder.InternalType.HEADER) {
                // The header's side padding in dp, converted to pixels and applied to both sides
                // when the header view is created.
                int sidePadding = currentItemMD.getHeader().getSidePadding() == 0 ? 0 : currentItemMD.getHeader().getSidePadding();
                int headerPadding = OSUtil.convertDPToPixels(sidePadding);
                // A header view is created and initialized only once. Later binds just set the
                // data and height and repopulate it.
                if (convertView == null) {
                    cellView = new HeaderLayout(getContext());
                    cellView.setLayoutParams(lp);

                    // Side padding of the header
                    cellView.setPadding(headerPadding, 0, headerPadding, 0);

                    ((HeaderLayout)cellView).init(currentItemMD.getHeader().getComponentLayout());
                }

                ((HeaderLayout)cellView).setData(currentItemMD, item.getHolders().get(0));
                ComponentsUtil.setComponentLayoutHeightSize(cellView, currentItemMD.getHeader().getAspectRatio());
                ((HeaderLayout)cellView).populateHeader();
            } else {
                // A non-zero top-bottom padding overrides both the separate top and bottom values;
                // for example, 6 gives 6 dp above and 6 dp below.
                int itemSidePadding = OSUtil.convertDPToPixels(currentItemMD.getSidePadding());
                int topPadding = currentItemMD.getTopBottonPadding() != 0 ? OSUtil.convertDPToPixels(currentItemMD.getTopBottonPadding())
                        : OSUtil.convertDPToPixels(currentItemMD.getTopPadding());
                int bottomPadding = currentItemMD.getTopBottonPadding() != 0 ? OSUtil.convertDPToPixels(currentItemMD.getTopBottonPadding())
                        : OSUtil.convertDPToPixels(currentItemMD.getBottomPadding());

                switch (currentItemMD.getComponentType()) {
                    case CAROUSEL:
                        // Tags are compared by identity, so a recycled carousel is kept only when
                        // it was built for this very metadata object. Otherwise a new one is
                        // created, sized by the cell aspect ratio and loaded.
                        if (convertView == null || convertView.getTag(R.string.converted_logo_loader_custom_tag) != currentItemMD) {
                            cellView = new CarouselLayout(getContext());
                            cellView.setLayoutParams(lp);
                            cellView.setTag(R.string.converted_logo_loader_custom_tag, currentItemMD);
                            ((CarouselLayout)cellView).init(currentItemMD);
                            ComponentsUtil.setComponentLayoutHeightSize(cellView, currentItemMD.getCellAspectRatio());
                            ((CarouselLayout)cellView).load();
                        }
                        break;
                    case IMAGE_VIEW:
                        // Image views fill the parent in both directions and, like carousels, are
                        // rebuilt only for a different metadata object.
                        if (convertView == null || convertView.getTag(R.string.convereted_webview_component_tag) != currentItemMD) {
                            cellView = new ImageViewComponent(getContext());
                            cellView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            cellView.setTag(R.string.convereted_webview_component_tag, currentItemMD);
                            ((ImageViewComponent)cellView).init(currentItemMD);
                            ((ImageViewComponent)cellView).load();
                        }
                        break;
                    case RECYCLER_VIEW:
                        // Vertical recycler rows are logged and fall through to the LIST case
                        // below.
                        if (currentItemMD.isVertical()){
                            APLogger.error("CompositeComponentListLayout", "Composite component not supported RECYCLER_VIEW vertical component");
                        } else {
                            // A recycled RecyclerListLayout is kept, and it is re-initialized and
                            // reloaded only when it was last bound to other metadata.
                            if (convertView == null) {
                                cellView = new RecyclerListLayout(getContext());
                                cellView.setLayoutParams(lp);
                            }
                            else {
                                cellView = convertView;
                            }

                            if(cellView.getTag(R.string.converted_logo_loader_custom_tag) != currentItemMD) {
                                cellView.setTag(R.string.converted_logo_loader_custom_tag, currentItemMD);
                                ((RecyclerListLayout)cellView).init(currentItemMD);
                                ComponentsUtil.setComponentLayoutHeightSize(cellView, currentItemMD.getAspectRatio());
                                ((RecyclerListLayout)cellView).load();
                            }
                            break;
                        }
                    case LIST:
                            // A LIST row has exactly one holder. Its cell type extension must name
                            // a CellItemType constant, because valueOf throws on anything else.
                            ImageLoader.ImageHolder imageHolder = item.getHolders().get(0);
                            GenericAppConstants.CellItemType cellItemType = GenericAppConstants.CellItemType.valueOf(imageHolder.getExtension("cell type"));

                            ComponentsUtil.CellViewHolder cellViewHolder = null;
                            if (convertView != null)
                                cellViewHolder = (ComponentsUtil.CellViewHolder) convertView.getTag(OSUtil.getStringResourceIdentifier("converted_cell_view_holder"));

                            // A new cell is inflated when there is no recycled view, when the
                            // recycled view was inflated for another cell layout, or when its
                            // cached view holder was made for another cell type. Otherwise the
                            // cached holder is reused.
                            if (convertView == null || convertView.getTag(R.string.converted_logo_loader_custom_tag) != currentItemMD.getComponentStyle().getCellLayout().name() || (cellViewHolder != null && cellViewHolder.cellType != null && cellViewHolder.cellType != cellItemType)) {
                                cellView = LayoutInflater.from(CompositeComponentListLayout.this.getContext()).inflate(currentItemMD.getComponentStyle().getCellLayoutId(), parent, false);
                                cellView.setTag(R.string.converted_logo_loader_custom_tag, currentItemMD.getComponentStyle().getCellLayout().name());

                                cellViewHolder = ComponentsUtil.createCellViewHolder(cellView, imageHolder, cellItemType);
                                cellView.setTag(OSUtil.getStringResourceIdentifier("converted_cell_view_holder"), cellViewHolder);
                            }

                            cellView.setLayoutParams(lp);

                            // Cell Padding from ListView.
                            Rect cellPadding = new Rect();
                            // Top padding goes only on the component's first row, while bottom
                            // padding goes on every row.
                            cellPadding.set(itemSidePadding, item.isFirstInComponent() ? topPadding : 0, itemSidePadding, bottomPadding);
                            ComponentsUtil.setViewPaddingAndHeight(cellView, parent, currentItemMD.getCellAspectRatio(), cellPadding);
                            // A new click listener is set on each bind, so a click opens the
                            // target screen for the holder currently shown.
                            cellView.setOnClickListener(new CellClickListener(cellView.getContext(), cellView, imageHolder, currentItemMD.getTargetScreen()));

                            ComponentsUtil.populateCellViewHolder(getContext(), cellView, currentItemMD, imageHolder, cellViewHolder, cellItemType);

                        break;
                    case GRID:
                        List<ImageLoader.ImageHolder> imageHoldersList = item.getHolders();

                        int cellViewHeight = 0;
                        // Grid rows are horizontal LinearLayouts. A recycled row is emptied and
                        // refilled, so its cells are inflated again on every bind.
                        if (convertView == null) {
                            cellView = new LinearLayout(getContext());

                            cellView.setLayoutParams(lp);
                            ((LinearLayout) cellView).setOrientation(LinearLayout.HORIZONTAL);
                            ((LinearLayout) cellView).setGravity(Gravity.CENTER);
                        } else {
                            ((ViewGroup) convertView).removeAllViews();
                            cellView = convertView;
                        }
                        cellView.setPadding(itemSidePadding, item.isFirstInComponent() ? topPadding : 0, itemSidePadding, bottomPadding);

                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(OSUtil.convertDPToPixels(currentItemMD.getInnerSpacing()), ViewGroup.LayoutParams.MATCH_PARENT);

                        int numofColumns = currentItemMD.getComponentStyle().getNumOfColumns();

                        addExtraCells(imageHoldersList, numofColumns);

                        for (int i = 0; i < imageHoldersList.size(); i++) {
                            View cellViewGrid = LayoutInflater.from(getContext()).inflate(currentItemMD.getComponentStyle().getCellLayoutId(), parent, false);

                            ImageLoader.ImageHolder ih;
                            // RTL grids fill the row from the last holder backwards.
                            if (currentItemMD.isRTL()){
                                ih = imageHoldersList.get(imageHoldersList.size()-1-i); //reverse index
                            } else {
                                ih = imageHoldersList.get(i);
                            }
                            // Each cell gets an equal share of the width that remains after the
                            // row's side paddings, the gaps between cells and the list's own
                            // paddings. With a width of 1080 pixels, side padding 16, gap 8, 3
                            // columns and no list padding, a cell is (1080 - (32 + 16)) / 3 = 344
                            // pixels.
                            int cellWidth = (parent.getWidth() - (2 * itemSidePadding + (numofColumns - 1) * OSUtil.convertDPToPixels(currentItemMD.getInnerSpacing())) - mLeftPadding - mRightPadding) / numofColumns;
                            // Null holders are the padding cells of a short last row. In UI
                            // builder mode they are made invisible but keep their width; otherwise
                            // the inflated cell stays unpopulated.
                            if (ih != null) {
                                if (GenericAppConfigurationUtil.isUIBuilder()){
                                    ComponentsUtil.populateCellData(ih,null, cellViewGrid, false, currentItemMD, currentItemMD.getComponentStyle().getCellLayout(), currentItemMD.getTargetScreen());
                                } else {
                                    ComponentsUtil.populateCellData(ih,null, cellViewGrid, false, currentItemMD, currentItemMD.getTargetScreen());
                                }
                                // The image view id is derived from the holder, and the image load
                                // is skipped when the cell has no such view.
                                ImageView cellImage = (ImageView) cellViewGrid.findViewById(OSUtil.getResourceId(ComponentsUtil.getImageViewName(ih)));
                                if (cellImage != null) {
                                    ComponentsUtil.loadScaledImage(getContext(), cellImage, ih, currentItemMD.getCellPlaceholder());
                                }
                            } else if (GenericAppConfigurationUtil.isUIBuilder()){
                                cellViewGrid.setVisibility(View.INVISIBLE);
                            }

                            lp = new AbsListView.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            cellViewGrid.setLayoutParams(lp);

                            ComponentsUtil.setComponentLayoutHeightSize(cellViewGrid, currentItemMD.getCellAspectRatio());
                            ((LinearLayout) cellView).addView(cellViewGrid);

                            // A divider as wide as the inner spacing goes between cells but not
                            // after the last one, and it uses the style's divider image when a key
                            // is set.
                            if (i < imageHoldersList.size() - 1){
                                LinearLayout dividerView = new LinearLayout(getContext());
                                dividerView.setLayoutParams(dividerLayoutParams);
                                String dividerResourceKey = currentItemMD.getComponentStyle().getDividerBackgroundImageKey();

                                if (StringUtil.isNotEmpty(dividerResourceKey)) {
                                    dividerView.setBackgroundResource(OSUtil.getDrawableResourceIdentifier(dividerResourceKey));
                                }
                                ((LinearLayout) cellView).addView(dividerView);
                            }
                        }

                        //Row height: cell height plus the applied paddings
                        cellViewHeight = lp.height + bottomPadding;
                        cellViewHeight += item.isFirstInComponent() ? topPadding : 0;
                        //Add top padding only for first
                        if (item.isFirstInComponent() && cellView.getPaddingTop() == 0){
                            cellViewHeight = lp.height + topPadding + bottomPadding;
                        }
                        //Remove top padding for the other items
                        if (!item.isFirstInComponent() && cellView.getPaddingTop() != 0){
                            cellViewHeight = lp.height - topPadding;
                        }
                        // lp is the last cell's layout params here. For a cell height of 300, top
                        // padding 10 and bottom padding 20, the first row is 330 and later rows
                        // 320. With top padding 0 the first row is 320, like the later rows.
                        cellView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellViewHeight));
                        break;
                    case WEB_VIEW:
                        // In UI builder mode the web view takes the parent's full height;
                        // otherwise it sizes to its content. Like the other self-loading views, it
                        // is rebuilt only for a different metadata object.
                        if (convertView == null || convertView.getTag(R.string.convereted_webview_component_tag) != currentItemMD) {
                            cellView = new WebViewComponent(getContext());

                            if(GenericAppConfigurationUtil.isUIBuilder()) {
                                cellView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
                            } else {
                                cellView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            cellView.setTag(R.string.convereted_webview_component_tag, currentItemMD);
                            ((WebViewComponent)cellView).init(currentItemMD);
                            ((WebViewComponent)cellView).load();
                        }
                        break;

                    case SECTION_PICKER:
                        // The picker's tabs are the holders loaded for its own metadata, and that
                        // list must be an ArrayList.
                        final ArrayList<ImageLoader.ImageHolder> imageHolders = (ArrayList<ImageLoader.ImageHolder>) componentsHolders.get(currentItemMD);

                        // A new picker is built on every bind. Its starting tab is the last one
                        // for an RTL picker on the first bind, and otherwise the last selection.
                        cellView = new SectionPickerComponent(getContext());
                        cellView.setPadding(itemSidePadding, item.isFirstInComponent() ? topPadding : 0, itemSidePadding, bottomPadding);
                        ((SectionPickerComponent)cellView).init(
                                currentItemMD,
                                imageHolders,
                                (toUseInitSectionPickerPosition && currentItemMD.isRTL())
                                        ? imageHolders.size() - 1
                                        : selectedSectionPickerTabPosition);
                        ((SectionPickerComponent)cellView).setSelectionChangedListener(sectionPicker);
                        ((SectionPickerComponent)cellView).onHoldersDataLoaded();

                        // From here on, rebinding restores the user's selection instead of the RTL
                        // starting tab.
                        toUseInitSectionPickerPosition = false;
                        break;
                    case DYNAMIC_COMPONENT_LIST:
                        // Dynamic rows are built by DynamicListComponentUtil from the row's
                        // position within its component and from its cells. The tag records which
                        // metadata the view shows.
                        cellView = DynamicListComponentUtil.getAdapterView(((CompositeDynamicRowHolder)item).getRelativePosition(), convertView, parent, currentItemMD, ((CompositeDynamicRowHolder) item).getCells(), isVertical, getCount());
                        cellView.setTag(R.string.convereted_dynamic_component_tag, currentItemMD);
                        break;
                }
            }

            return cellView;
        }
    }

    /**
     * The base of every load callback. A top-level callback reserves its component's slot in
     * componentsHolders when constructed, while a nested one writes into its container's
     * second-level map. Success stores the holders and counts the load once; failure removes the
     * slot and lowers the needed count.
     */
    private abstract class DataLoadCallback<T> implements AsyncTaskListener<T> {

        ComponentMetaData mComponentMetaData;
        ComponentMetaData mContainerComponentMetaData;

        /**
         * Putting null now fixes the component's place in the LinkedHashMap, so rows follow the
         * order of requests rather than the order in which results arrive.
         */
        public DataLoadCallback(ComponentMetaData componentMetaData) {
            mComponentMetaData = componentMetaData;
            componentsHolders.put(mComponentMetaData, null);
        }

        /**
         * Nested callbacks leave componentsHolders alone, because loadInnerData puts the container
         * there.
         */
        public DataLoadCallback(ComponentMetaData containerComponentMetaData, ComponentMetaData componentMetaData) {
            mContainerComponentMetaData = containerComponentMetaData;
            mComponentMetaData = componentMetaData;
        }

        /**
         * A failed load is dropped rather than waited for. With 3 loads needed and 2 done, a
         * failure lowers the needed count to 2, and the adapter is built from the rest.
         */
        @Override
        public void handleException(Exception e) {
            numOfLoadNeeded--;

            if (isTopLevelLoading())
                componentsHolders.remove(mComponentMetaData);
            else {
                LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> secondLevelMap = secondLevelComponentsHolders.get(mContainerComponentMetaData);
                secondLevelMap.remove(mComponentMetaData);
            }

            onLoadFinished();
        }

        @Override
        public void onTaskStart() {
        }

        /**
         * Parses first. Parsing a section picker result raises numOfLoadNeeded for its first tab
         * before this load is counted, so the adapter cannot be built before that tab arrives. A
         * repeat result for a counted component, such as a channel update or a newly selected tab,
         * rebuilds the adapter and refills this component's rows. The external data listener is
         * told about every result.
         */
        @Override
        public void onTaskComplete(T result) {
            List<ImageLoader.ImageHolder> imageHolders = parseResultToImageHolders(result);
            String color = getColorFromResult(result);

            ComponentsUtil.setComponentBackgroundColor(CompositeComponentListLayout.this.getContext(), mComponentMetaData, color, backgroudView);

            if (GenericAppConfigurationUtil.isUIBuilder()){
                mComponentMetaData.setTitle(getNameFromResult(result));
            }

            updateComponentHolders(imageHolders);

            if (loadedComponents.contains(mComponentMetaData)) {
                setAdapter();
                refreshAdapter();
            } else {
                currentloadNum++;
                loadedComponents.add(mComponentMetaData);
                onLoadFinished();
            }

            if (getComponentDataLoadedListener() != null) {
                getComponentDataLoadedListener().onTaskComplete(result);
            }
        }

        /**
         * Categories become category holders; any other model is treated as a collection.
         */
        protected List<ImageLoader.ImageHolder> getImageHolders(APModel result) {

            if (result instanceof APCategory) {
                return ImageHoldersUtil.createCategoryImageHolders((APCategory) result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
            } else {
                return ImageHoldersUtil.createCollectionImageHolders((APCollection)result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
            }
        }

        protected abstract List<ImageLoader.ImageHolder> parseResultToImageHolders(T result);

        protected abstract String getColorFromResult(T result);

        protected abstract String getNameFromResult(T result);

        /**
         * Reads the picker's tabs from the result, which are collection results, category children
         * or atom entries. When at least one tab exists, only the first is loaded now, so exactly
         * one more load is needed; the other tabs are configured and marked as loaded.
         */
        protected void handleSectionPickerComponent(Object data) {
            List<ComponentMetaData> innerComponents = mComponentMetaData.getComponents();
            int innerComponentsIndicesCount = innerComponents.size();
            switch (mComponentMetaData.getSourceType()) {
                case COLLECTION:
                    List<APModel> collections= ((APCollection)data).getResults();

                    if (collections != null && collections.size() > 0) {
                        numOfLoadNeeded += 1;

                        for (int i = 0; i < collections.size(); i++) {
                            loadSectionPicker(collections.get(i), i, innerComponentsIndicesCount);
                        }
                    }
                    break;

                case CATEGORY:
                    List<APCategory> subCategories = ((APCategory)data).getChildren();
                    if (subCategories != null && subCategories.size() > 0) {
                        numOfLoadNeeded += 1;

                        for (int i = 0; i < subCategories.size(); i++) {
                            loadSectionPicker(subCategories.get(i), i, innerComponentsIndicesCount);
                        }
                    }
                    break;

                case ATOM_FEED:
                    List<APAtomEntry> entries = ((APAtomFeed)data).getEntries();
                    if (entries != null && entries.size() > 0) {
                        numOfLoadNeeded += 1;

                        for (int i = 0; i < entries.size(); i++) {
                            loadSectionPicker(entries.get(i), i, innerComponentsIndicesCount);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private void loadSectionPicker(Object apData, int dataIndex, int innerComponentsIndicesCount) {
            // With a single inner component, every tab shares the one loaded for tab 0.
            if (dataIndex > 0 && innerComponentsIndicesCount == 1) {
                return;
            }
            // Tabs beyond the inner components reuse the last one. With 5 tabs and 3 inner
            // components, tabs 3 and 4 both configure the third inner component, at index 2.
            ComponentMetaData md = mComponentMetaData.getComponents().get(dataIndex < innerComponentsIndicesCount ? dataIndex : innerComponentsIndicesCount - 1);

            // The tab's data sets the inner component's source: a collection id, a category id, a
            // category's link as an atom feed for an atom category, or an atom entry's content
            // source.
            if (apData instanceof APCollection) {
                md.setSourceType(ComponentMetaData.DataSourceType.COLLECTION);
                md.setDataSourceId(((APCollection) apData).getId());
            } else if (apData instanceof APCategory) {
                APCategory category = (APCategory) apData;
                if (category.isAtomCategory()) {
                    md.setSourceType(ComponentMetaData.DataSourceType.ATOM_FEED);
                    md.setDataSourceId(category.getLink_url());
                } else {
                    md.setSourceType(ComponentMetaData.DataSourceType.CATEGORY);
                    md.setDataSourceId(((APCategory) apData).getId());
                }
            } else if (apData instanceof APAtomEntry){
                md.setSourceType(ComponentMetaData.DataSourceType.ATOM_FEED);
                md.setDataSourceId(((APAtomEntry) apData).getContent().src);
            }

            // Only the first tab loads now, counted through the raised numOfLoadNeeded. Later tabs
            // are marked as loaded, so their data, fetched when the tab is selected, rebuilds the
            // adapter instead of counting.
            if (dataIndex == 0) {
                loadData(md);
            } else {
                loadedComponents.add(md);
            }
        }

        /**
         * Refills this component's rows in the current adapter and redraws. When no adapter was
         * built here yet, it falls back to the adapter on the list if that one can refresh.
         */
        private void refreshAdapter() {
            if(adapter != null) {
                adapter.refreshData(mComponentMetaData);
                adapter.notifyDataSetChanged();
            } else {
                ListAdapter listAdapter = isVertical() ? list.getAdapter() : horizontalList.getAdapter();

                if (listAdapter instanceof RefreshableListLayoutAdapter) {
                    RefreshableListLayoutAdapter refreshableListLayoutAdapter = (RefreshableListLayoutAdapter)listAdapter;

                    refreshableListLayoutAdapter.refreshData(mComponentMetaData);
                    refreshableListLayoutAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * A top-level result replaces the component's map value; a nested result replaces the
         * value in the container's map.
         */
        public void updateComponentHolders(List<ImageLoader.ImageHolder> imageHolders) {
            if (isTopLevelLoading())
                componentsHolders.put(mComponentMetaData, imageHolders);
            else {
                LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> secondLevelMap = secondLevelComponentsHolders.get(mContainerComponentMetaData);
                secondLevelMap.put(mComponentMetaData, imageHolders);
            }
        }

        private boolean isTopLevelLoading() {
            return mContainerComponentMetaData == null;
        }
    }

    /**
     * Callback for category, collection, item list and channel loads, all of which arrive as
     * APModel.
     */
    private class ModelLoadCallback extends DataLoadCallback<APModel> {

        public ModelLoadCallback(ComponentMetaData componentMetaData) {
            super(componentMetaData);
        }

        public ModelLoadCallback(ComponentMetaData containerComponentMetaData, ComponentMetaData componentMetaData) {
            super(containerComponentMetaData, componentMetaData);
        }

        @Override
        protected String getColorFromResult(APModel result) {
            return result.getColor();
        }

        @Override
        protected String getNameFromResult(APModel result) {
            return result.getName();
        }

        /**
         * Builds holders based on the source type. Collections and categories also load the
         * background image from the result, and categories can put the parent itself first as a
         * cell. Item lists are read as categories and channels as program guides, while other
         * source types yield an empty list.
         */
        @Override
        protected List<ImageLoader.ImageHolder> parseResultToImageHolders(APModel result) {
            List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

            switch (mComponentMetaData.getSourceType()) {
                case COLLECTION:
                    ComponentsUtil.loadBackgroundImage(
                            result.getImage_json(mComponentMetaData.getBackgroundImageKey()),
                            backgroudView,
                            mComponentMetaData);

                    imageHolders = getImageHolders(result);

                    if (mComponentMetaData.getComponentType() == ComponentMetaData.ComponentType.SECTION_PICKER) {
                        handleSectionPickerComponent(result);
                    }
                break;
                case CATEGORY:
                    ComponentsUtil.loadBackgroundImage(
                            result.getImage_json(mComponentMetaData.getBackgroundImageKey()),
                            backgroudView,
                            mComponentMetaData);

                    imageHolders = getImageHolders(result);

                    if (mComponentMetaData.getComponentType() == ComponentMetaData.ComponentType.SECTION_PICKER) {
                        handleSectionPickerComponent(result);
                    } else if (mComponentMetaData.isAddParentAsFirstCell()){
                        // An unclickable parent is marked by prefixing its UI tag with
                        // unclickable_ before its holder is made.
                        if (mComponentMetaData.isParentCellUnclickable()){
                            result.setUi_tag("unclickable_" + result.getUi_tag());
                        }
                        imageHolders.add(
                                0,
                                ImageHoldersUtil.createCategoryHolder((APCategory) result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]))
                        );
                    }
                break;
                case ITEM_LIST:
                    imageHolders = ImageHoldersUtil.createCategoryImageHolders((APCategory) result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;
                case CHANNEL:
                    List<APProgram> programList = ((APProgramsGuide)result).getPrograms();
                    imageHolders = ImageHoldersUtil.createProgramsHolders(programList, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;
            }

            // The header holder goes last; setAdapter later takes it out of the list to make the
            // header row.
            if(mComponentMetaData.getHeader() != null) {
                imageHolders.add(ImageHoldersUtil.createHeaderHolder(mComponentMetaData.getTitle(),mComponentMetaData.getHeader()));
            }

            return imageHolders;
        }
    }

    /**
     * Callback for atom feed loads. Feeds carry no color, and their title is used as the name.
     */
    private class AtomFeedLoadCallback extends DataLoadCallback<APAtomFeed> {

        public AtomFeedLoadCallback(ComponentMetaData componentMetaData) {
            super(componentMetaData);
        }

        public AtomFeedLoadCallback(ComponentMetaData containerComponentMetaData, ComponentMetaData componentMetaData) {
            super(containerComponentMetaData, componentMetaData);
        }

        @Override
        protected String getColorFromResult(APAtomFeed result) {
            return null;
        }

        @Override
        protected String getNameFromResult(APAtomFeed result) {
            return result.getTitle();
        }

        @Override
        protected List<ImageLoader.ImageHolder> parseResultToImageHolders(APAtomFeed result) {
            List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

            if (mComponentMetaData.getSourceType().equals(ComponentMetaData.DataSourceType.ATOM_FEED)) {
                imageHolders = ImageHoldersUtil.createAtomFeedImageHolders(result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
            }

            if(mComponentMetaData.getHeader() != null) {
                // The header title prefers the feed's title and falls back to the component's
                // title.
                imageHolders.add(ImageHoldersUtil.createHeaderHolder(StringUtil.isNotEmpty(result.getTitle()) ? result.getTitle() : mComponentMetaData.getTitle(), result));
            }

            // Added after the header, the parent entry goes first while the header stays last.
            if (mComponentMetaData.isAddParentAsFirstCell())
                imageHolders.add(0, ImageHoldersUtil.createAtomEntryImageHolder(result, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()])));

            if (mComponentMetaData.getComponentType() == ComponentMetaData.ComponentType.SECTION_PICKER) {
                handleSectionPickerComponent(result);
            }
            return imageHolders;
        }
    }

    /**
     * When a tab is picked, remembers it for rebinding, points the matching inner component at the
     * tab's url and source type, drops the previous tab's rows and loads the new one. The inner
     * component is put back at the end of componentsHolders, so the new tab's rows follow all
     * other components.
     */
    SectionPickerComponent.ISectionPicker sectionPicker = new SectionPickerComponent.ISectionPicker() {
        @Override
        public void onSelectionChanged(int selectedPosition, String url, ComponentMetaData.DataSourceType sourceType) {
            selectedSectionPickerTabPosition = selectedPosition;
            ComponentMetaData cmd = getSectionPickerInnerComponentMetaData(selectedPosition);
            if (cmd != null) {
                cmd.setDataSourceId(url);
                cmd.setSourceType(sourceType);

                removeOldSectionPickerInnerMetaData();
                loadData(cmd);
            }
        }
    };

    /**
     * Finds the inner component for a tab index, with the index clamped to the last inner
     * component. When several section pickers exist the last one wins, and the result is null when
     * there is none.
     */
    private ComponentMetaData getSectionPickerInnerComponentMetaData(int index) {
        List<ComponentMetaData> allComponentMetaData = getMetaData().getComponents();
        ComponentMetaData cmd = null;

        for (ComponentMetaData data : allComponentMetaData) {
            if (data.getComponentType() == ComponentMetaData.ComponentType.SECTION_PICKER) {
                List<ComponentMetaData> innerComponents = data.getComponents();
                int innerComponentsLength = innerComponents.size();
                cmd = data.getComponents().get(index < innerComponentsLength ? index : innerComponentsLength - 1);
            }
        }

        return cmd;
    }

    /**
     * Removes every inner component of each section picker from the top-level map, so only the
     * rows of the newly loaded tab remain.
     */
    private void removeOldSectionPickerInnerMetaData() {
        List<ComponentMetaData> allComponentMetaData = getMetaData().getComponents();
        for (ComponentMetaData data : allComponentMetaData) {
            if (data.getComponentType() == ComponentMetaData.ComponentType.SECTION_PICKER) {
                List<ComponentMetaData> innerComponents = data.getComponents();
                for(ComponentMetaData innerComponent : innerComponents) {
                    componentsHolders.remove(innerComponent);
                }
            }
        }
    }

    /**
     * Builds the helper on whichever list init found, and reports scrolls to mScrollHelperCB.
     */
    private void setupScrollListener() {
        ScrollHelper.Builder helperBuilder = new ScrollHelper.Builder();

        helperBuilder.setScrollResolution(80)
                .setScrollListener(mScrollHelperCB);


        if(list != null) {
            helperBuilder.setScrollable(list);
        }
        else if (horizontalList != null) {
            helperBuilder.setScrollable(horizontalList);
        }

        mScrollHelper = helperBuilder.build();
    }

    /**
     * On a scroll, passes the event to the first initialPosition child views of the scrolled list.
     * These are child indexes among the views currently attached, not adapter positions.
     */
    private ScrollHelper.Listener mScrollHelperCB = new ScrollHelper.Listener() {
        @Override
        public void onScrolledBy(ViewGroup scrollable, int initialPosition, int direction) {
            for (int i = 0; i < initialPosition; ++i) {
                View target = scrollable.getChildAt(i);
                dispatchOnScrollEvent(target, target, i);
            }
        }
    };

    /**
     * Searches a row's view tree depth first and notifies each OnScrollListener it finds, without
     * descending into it. target stays the top-level row view, which must be a ViewGroup when a
     * listener is found, and position is that row's child index.
     */
    private void dispatchOnScrollEvent(View view, View target, int position) {
        if (view instanceof OnScrollListener) {
            ((OnScrollListener) view).onScroll((ViewGroup) target, position);
        } else if (view instanceof ViewGroup) {
            ViewGroup cell = (ViewGroup)view;

            int childCount = cell.getChildCount();
            for (int j = 0; j < childCount; j++) {
                dispatchOnScrollEvent(cell.getChildAt(j), target, position);
            }
        }
    }
}
