package com.calletro.genericapp.zapp;

import android.content.Context;
import android.content.res.Configuration;

import com.calletro.genericapp.components.model.ComponentHeaderMetaData;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.components.styles.HeaderStyle;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.EnumUtil;
import com.calletro.genericapp.zapp.components.cell.AspectRatioManager;
import com.calletro.genericapp.zapp.components.cell.PaddingManager;
import com.calletro.genericapp.zapp.components.cell.mapper.Family1CellLayoutMapper;
import com.calletro.genericapp.zapp.components.cell.mapper.Family4CellLayoutMapper;
import com.calletro.genericapp.zapp.components.cell.mapper.Family4HeaderMapper;
import com.calletro.genericapp.zapp.components.cell.mapper.FamilyCellLayoutMapper;
import com.calletro.genericapp.zapp.components.cell.mapper.FamilyHeaderMapper;
import com.calletro.genericapp.zapp.model.ZappCellStyle;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.APLogger;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The Zapp (UI builder) screens of the app, read once from the asset zapp_screens.json, and
 * their translation into component metadata styled by layout family.
 */
public class ScreensManager {

    static final String SCREENS_ASSET = "zapp_screens.json";
    private static ScreensManager instance;

    private final List<ZappScreen> screens;
    private final boolean isTablet;
    private final boolean isLandscape;

    private ScreensManager(List<ZappScreen> screens, boolean isTablet, boolean isLandscape) {
        this.screens = screens != null ? screens : new ArrayList<ZappScreen>();
        this.isTablet = isTablet;
        this.isLandscape = isLandscape;
    }

    public static void init(Context context) {
        List<ZappScreen> screens = null;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(SCREENS_ASSET), "UTF-8")) {
            screens = new GsonBuilder()
                    .registerTypeAdapter(ZappScreen.DataSource.class, new ZappScreen.DataSource.UiComponentDataSourceDeserializer())
                    .create().fromJson(reader, new TypeToken<List<ZappScreen>>() {}.getType());
        } catch (Exception e) {
            APLogger.info("ScreensManager", "No Zapp screens: " + e.getMessage());
        }
        instance = new ScreensManager(screens, GenericAppConfigurationUtil.shouldUseTabletBehavior(),
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static ScreensManager getInstance() {
        if (instance == null) {
            instance = new ScreensManager(null, false, false);
        }
        return instance;
    }

    public List<ZappScreen> getScreenByType(ZappScreen.ZappScreenType type) {
        List<ZappScreen> result = new ArrayList<>();
        for (ZappScreen screen : screens) {
            if (screen.screenType == type) {
                result.add(screen);
            }
        }
        return result;
    }

    public ZappScreen getScreenForID(String screenId) {
        for (ZappScreen screen : screens) {
            if (screen.screenId != null && screen.screenId.equals(screenId)) {
                return screen;
            }
        }
        return null;
    }

    /**
     * A composite list of the screen's components, each with the cell layout, header, aspect ratio
     * and paddings of the screen's layout family.
     */
    public ComponentMetaData getComponentMetaData(ZappScreen screen) {
        LayoutFamily family = screen.styles != null ? EnumUtil.getEnumByName(LayoutFamily.class, screen.styles.family) : null;
        if (family == null) {
            family = LayoutFamily.FAMILY_1;
        }
        ComponentMetaData root = new ComponentMetaData();
        root.setComponentType(ComponentMetaData.ComponentType.COMPOSITE_COMPONENT_LIST);
        root.setComponentStyle(new ComponentStyle(ZappCellStyle.LayoutType.COMPOSITE_LIST_01.name(), null));
        root.setTitle(screen.screenName);
        root.setScreenID(screen.screenId);
        root.setLayoutFamily(family.name());
        AspectRatioManager aspectRatioManager = new AspectRatioManager();
        if (screen.uiComponents != null) {
            for (ZappScreen.ZappUiComponent uiComponent : screen.uiComponents) {
                ComponentMetaData md = createComponentMetaData(uiComponent, family);
                ComponentStyle.CellLayout cellLayout = md.getComponentStyle().getCellLayout();
                root.getComponents().add(aspectRatioManager.process(md, family, uiComponent.type, cellLayout, false));
            }
        }
        return new PaddingManager().process(root, isTablet, isLandscape);
    }

    private ComponentMetaData createComponentMetaData(ZappScreen.ZappUiComponent uiComponent, LayoutFamily family) {
        ComponentMetaData md = new ComponentMetaData();
        md.setComponentType(getComponentType(uiComponent.type));
        md.setVertical(uiComponent.type != ZappScreen.ZappComponentType.HORIZONTAL_LIST && uiComponent.type != ZappScreen.ZappComponentType.CAROUSEL);
        md.setLayoutFamily(family.name());
        String cellKey = uiComponent.styles != null && uiComponent.styles.cellStyles != null && !uiComponent.styles.cellStyles.isEmpty()
                ? uiComponent.styles.cellStyles.get(0) : null;
        md.setCellLayout(cellKey);
        FamilyCellLayoutMapper mapper = family == LayoutFamily.FAMILY_4 ? new Family4CellLayoutMapper() : new Family1CellLayoutMapper();
        ComponentStyle.CellLayout cellLayout = cellKey == null ? null : mapper.getMap().get(cellKey);
        String componentLayout = md.getComponentType() == ComponentMetaData.ComponentType.RECYCLER_VIEW
                ? ZappCellStyle.LayoutType.HORIZONTAL_LIST_01.name()
                : uiComponent.styles != null ? uiComponent.styles.layout : null;
        ComponentStyle style = new ComponentStyle(componentLayout, cellLayout);
        if (uiComponent.rules != null) {
            style.setNumOfColumns(uiComponent.rules.numOfColumns);
            try {
                md.setMaxItemsNum(uiComponent.rules.itemsLimit == null ? 0 : Integer.parseInt(uiComponent.rules.itemsLimit));
            } catch (NumberFormatException e) {
                APLogger.warn("ScreensManager", "Bad item limit " + uiComponent.rules.itemsLimit);
            }
        }
        if (md.getComponentType() == ComponentMetaData.ComponentType.GRID && style.getNumOfColumns() <= 0) {
            style.setNumOfColumns(2);
        }
        md.setComponentStyle(style);
        if (uiComponent.dataSource != null) {
            md.setDataSourceId(uiComponent.dataSource.source);
            md.setTargetScreen(uiComponent.dataSource.targetScreen);
            if (uiComponent.dataSource.type != null) {
                md.setSourceType(ComponentMetaData.DataSourceType.fromName(uiComponent.dataSource.type.name()));
            }
        }
        ZappScreen.ComponentHeader header = uiComponent.styles != null ? uiComponent.styles.header : null;
        if (header != null && header.isVisible) {
            FamilyHeaderMapper headerMapper = new Family4HeaderMapper();
            HeaderStyle.LayoutType headerLayout = family == LayoutFamily.FAMILY_4 ? headerMapper.getMap().get(header.style) : null;
            md.setHeader(new ComponentHeaderMetaData("transparent", true, header.isClickable,
                    (headerLayout != null ? headerLayout : HeaderStyle.LayoutType.HEADER_01).name()));
        }
        return md;
    }

    private static ComponentMetaData.ComponentType getComponentType(ZappScreen.ZappComponentType type) {
        if (type == null) {
            return ComponentMetaData.ComponentType.LIST;
        }
        switch (type) {
            case GRID:
                return ComponentMetaData.ComponentType.GRID;
            case HORIZONTAL_LIST:
                return ComponentMetaData.ComponentType.RECYCLER_VIEW;
            case WEB_VIEW:
            case HTML_TICKER:
                return ComponentMetaData.ComponentType.WEB_VIEW;
            case CAROUSEL:
                return ComponentMetaData.ComponentType.CAROUSEL;
            case SECTION_PICKER:
                return ComponentMetaData.ComponentType.SECTION_PICKER;
            case TAB_BAR:
            case SCREEN_PICKER:
                return ComponentMetaData.ComponentType.TAB_SWIPE;
            default:
                return ComponentMetaData.ComponentType.LIST;
        }
    }
}
