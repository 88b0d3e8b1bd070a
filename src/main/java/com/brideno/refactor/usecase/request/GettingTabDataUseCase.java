/*
 * Builds the tab layout from the tabs endpoint's JSON array. The result is a map from tab id to
 * Tab, plus the ordered ids of tabs that have a preview video, both wrapped in GettingTabData.
 * Network and cached arrays are parsed by the same getTabData, so both paths emit the same
 * structure or fail the same way. The map is seeded with a synthetic search-screen tab and may
 * gain a placeholder under "today" during parsing. Any JSONException discards the whole result,
 * and the subscriber gets a NullPointerException.
 */
package com.brideno.refactor.usecase.request;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.refactor.usecase.base.GettingArrayResponseUseCase;
import com.brideno.refactor.usecase.data.GettingTabData;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GettingTabDataUseCase extends GettingArrayResponseUseCase<GettingTabData> {

    @Override
    protected void handleResponseOnBackgroundForOnline(JSONArray responseJsonArray, ObservableEmitter<GettingTabData> observableEmitter) {
        GettingTabData tabData = getTabData(responseJsonArray);

        // A null here means getTabData caught a JSONException; an empty response array still
        // produces data holding only the search-screen tab.
        if (tabData != null) {
            observableEmitter.onNext(tabData);
        } else {
            observableEmitter.onError(new NullPointerException("try/catch"));
        }
    }

    private GettingTabData getTabData(JSONArray responseJsonArray) {
        try {
            // Keys are the response tab ids plus the fixed keys "SearchScreen" and possibly
            // "today"; a response tab whose TabId equals one of those replaces the synthetic
            // entry, because it is put later.
            Map<String, Tab> tabs = new HashMap<>();

            String tabId;
            Iterator<String> keys;
            Iterator<String> thumbnailKeys;

            ArrayList<String> tabIdsWithPreviewContent = new ArrayList<>();

            String previewVideoId;

            long tabsCount = responseJsonArray.length();
            // Seeding happens before the loop on a fresh map, so the search tab is always present,
            // even for an empty array.
            setUpSearchScreenTab(tabs);

            for (int i = 0; i < tabsCount; i++) {

                Tab tab = new Tab();
                tabId = responseJsonArray.getJSONObject(i).getString("TabId");
                previewVideoId = responseJsonArray.getJSONObject(i).getString("PreviewVideoId");

                // Only real preview ids count: empty, "0" and "-1" are skipped. For three tabs
                // with preview ids "15", "0" and "", only the first tab's id is listed, and the
                // list keeps response order.
                if (!TextUtils.isEmpty(previewVideoId) && (!previewVideoId.equals("0")) && (!previewVideoId.equals("-1"))) {
                    tabIdsWithPreviewContent.add(tabId);
                }
                tab.setTabId(tabId);

                tab.setAppId(responseJsonArray.getJSONObject(i).getString("AppId"));

                tab.setName(responseJsonArray.getJSONObject(i).getString("Name"));
                tab.setTemplateId(responseJsonArray.getJSONObject(i).getString("TemplateId"));
                tab.setIcon(responseJsonArray.getJSONObject(i).getString("Icon"));
                tab.setIsMainTab(responseJsonArray.getJSONObject(i).getString("IsMainTab"));
                tab.setPosition(responseJsonArray.getJSONObject(i).getString("Position"));
                tab.setThumbnailSource(responseJsonArray.getJSONObject(i).getString("ThumbnailSource"));
                tab.setSubtitle(responseJsonArray.getJSONObject(i).getString("Subtitle"));
                tab.setDescription(responseJsonArray.getJSONObject(i).getString("Description"));
                tab.setPreviewVideoId(previewVideoId);
                tab.setType(responseJsonArray.getJSONObject(i).getString("Type"));
                tab.setDataSource(responseJsonArray.getJSONObject(i).getString("DataSource"));
                tab.setSourceType(responseJsonArray.getJSONObject(i).getString("SourceType"));
                tab.setSourceId(responseJsonArray.getJSONObject(i).getString("SourceId"));
                tab.setTemplateName(responseJsonArray.getJSONObject(i).getString("TemplateName"));
                // Published is true only for the exact string "Published"; any other value,
                // including a different letter case, gives false.
                tab.setPublished(responseJsonArray.getJSONObject(i).getString("Published").equals("Published"));

                // Checksum is optional: when it is missing, the setter is not called and the Tab
                // keeps its default.
                try {
                    tab.setChecksSum(responseJsonArray.getJSONObject(i).getString("Checksum"));
                } catch (Exception e) {
                }

                try {
                    // Any integer other than 0 makes the tab accessible; if the key is missing or
                    // cannot be read as an integer, the tab also defaults to accessible.
                    tab.setAccessibleInApp(responseJsonArray.getJSONObject(i).getInt("AccessibleInApp") != 0);
                } catch (Exception e) {
                    tab.setAccessibleInApp(true);
                }

                try {
                    // A missing DripDays gives null instead of failing the whole parse.
                    tab.setDripDays(responseJsonArray.getJSONObject(i).getString("DripDays"));
                } catch (Exception e) {
                    tab.setDripDays(null);
                }

                tab.setHasSmall(responseJsonArray.getJSONObject(i).getString("HasSmall"));
                tab.setHasMedium(responseJsonArray.getJSONObject(i).getString("HasMedium"));
                tab.setHasLarge(responseJsonArray.getJSONObject(i).getString("HasLarge"));

                // Position is 1-based and follows array order, so the first tab gets "1"; this is
                // separate from the server Position field set above.
                tab.setTabItemPosition(String.valueOf(i + 1));

                //  Properties
                JSONObject propertiesJson = responseJsonArray.getJSONObject(i).getJSONObject("Properties");

                keys = propertiesJson.keys();

                String propertyKey;
                Map<String, String> properties = new HashMap<>();

                while (keys.hasNext()) {
                    propertyKey = keys.next();

                    String propertyValue = responseJsonArray.getJSONObject(i).getJSONObject("Properties").getString(propertyKey);
                    properties.put(propertyKey, propertyValue);

                    // The first tab whose AutoCollectionPublishedDate is "today" in any letter
                    // case is also stored under the key "today", as a bare Tab that carries only
                    // its tab id. The null check keeps later matching tabs from replacing it.
                    if (propertyKey.equals("AutoCollectionPublishedDate") && propertyValue.toLowerCase().equals("today") && tabs.get("today") == null) {
                        Tab todayTab = new Tab();
                        todayTab.setTabId(tabId);
                        tabs.put("today", todayTab);
                    }
                }

                tab.setProperties(properties);

                //  Items
                JSONArray itemsObj = responseJsonArray.getJSONObject(i).getJSONArray("Items");

                String tabItemId;

                Map<String, TabItem> tabItems = new HashMap<>();

                // items becomes true when any item is a collection or a tab, and containVideo when
                // any item is a video; both stay false for an empty Items array.
                boolean containVideo = false, items = false;
                for (int j = 0; j < itemsObj.length(); j++) {
                    TabItem tabItem = new TabItem();
                    tabItemId = itemsObj.getJSONObject(j).getString("TabItemId");

                    tabItem.setTabItemId(tabItemId);

                    tabItem.setAppId(itemsObj.getJSONObject(j).getString("AppId"));
                    tabItem.setTabId(itemsObj.getJSONObject(j).getString("TabId"));
                    tabItem.setChildId(itemsObj.getJSONObject(j).getString("ChildId"));
                    tabItem.setType(itemsObj.getJSONObject(j).getString("Type"));
                    tabItem.setPosition(itemsObj.getJSONObject(j).getString("Position"));
                    tabItem.setCategory(itemsObj.getJSONObject(j).getString("Category"));
                    tabItem.setDataSource(itemsObj.getJSONObject(j).getString("DataSource"));

                    if (tabItem.getType().equals("collection") || tabItem.getType().equals("tab")) {
                        items = true;
                    }

                    if (tabItem.getType().equals("video")) {
                        containVideo = true;
                    }

                    // Keyed by TabItemId, so if an id repeats, only the last item read is kept.
                    tabItems.put(tabItemId, tabItem);
                }

                tab.setContainVideo(containVideo);
                tab.setItems(items);
                tab.setTabItems(tabItems);

                //  Thumbnails
                JSONObject thumbnailsObj = responseJsonArray.getJSONObject(i).getJSONObject("Thumbnails");

                String thumbnailKey;

                thumbnailKeys = thumbnailsObj.keys();

                Map<String, String> thumbnails = new HashMap<>();

                while (thumbnailKeys.hasNext()) {
                    thumbnailKey = thumbnailKeys.next();
                    thumbnails.put(thumbnailKey, responseJsonArray.getJSONObject(i).getJSONObject("Thumbnails").getString(thumbnailKey));
                }

                tab.setThumbnails(thumbnails);

                // The tab is put only after its properties, items and thumbnails have all parsed;
                // a failure anywhere makes the whole method return null anyway.
                tabs.put(tabId, tab);
            }

            return new GettingTabData(tabs, tabIdsWithPreviewContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void handleErrorOnBackgroundForOnline(VolleyError volleyError, ObservableEmitter<GettingTabData> observableEmitter) {
        observableEmitter.onError(volleyError);
    }


    @Override
    protected void handleResponseOnBackgroundForOffline(JSONArray responseJsonArray, ObservableEmitter<GettingTabData> observableEmitter) {
        GettingTabData tabData = getTabData(responseJsonArray);

        if (tabData != null) {
            observableEmitter.onNext(tabData);
        } else {
            observableEmitter.onError(new NullPointerException("try/catch"));
        }
    }

    @Override
    protected void handleErrorOnBackgroundForOffline(VolleyError volleyError, ObservableEmitter<GettingTabData> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Returning null makes the base request use Volley's default headers.
        return null;
    }

    @Override
    protected String getTag() {
        // Used as the request tag, so dispose cancels every queued request tagged with this
        // string.
        return "Properties";
    }

    /**
     * Public and static so other code can seed a map the same way. An existing "SearchScreen"
     * entry is left untouched, so repeated calls change nothing.
     */
    public static void setUpSearchScreenTab(Map<String, Tab> tabs) {
        if (tabs.get("SearchScreen") == null) {
            Tab searchScreen = new Tab();

            searchScreen.setTabId("SearchScreen");
            searchScreen.setDataSource(LVATabUtilities.getDataSource());
            searchScreen.setAppId(LVATabUtilities.getAppId());
            // The template values are fixed, and name, icon and source id are left empty; data
            // source and app id are read from LVATabUtilities at call time.
            searchScreen.setTemplateId("2");
            searchScreen.setTemplateName(LVAConstants.VIDEOS_SMALL_THUMBNAILS);
            searchScreen.setType("collection");
            searchScreen.setSourceId("");
            searchScreen.setIsMainTab("0");
            searchScreen.setName("");
            searchScreen.setIcon("");

            tabs.put("SearchScreen", searchScreen);
        }
    }
}
