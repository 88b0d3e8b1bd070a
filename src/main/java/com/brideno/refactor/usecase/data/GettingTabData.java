package com.brideno.refactor.usecase.data;

import com.brideno.core.Tab;

import java.util.ArrayList;
import java.util.Map;

/**
 * Result of GettingTabDataUseCase: the tabs keyed by TabId, and the ids of tabs with a preview.
 */
public class GettingTabData {
    private Map<String, Tab> tabs;
    private ArrayList<String> tabIdsWithPreviewContent;

    public GettingTabData(Map<String, Tab> tabs, ArrayList<String> tabIdsWithPreviewContent) {
        this.tabs = tabs;
        this.tabIdsWithPreviewContent = tabIdsWithPreviewContent;
    }

    public Map<String, Tab> getTabs() {
        return tabs;
    }

    public ArrayList<String> getTabIdsWithPreviewContent() {
        return tabIdsWithPreviewContent;
    }
}
