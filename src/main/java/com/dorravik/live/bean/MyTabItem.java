/*
 * Model for one tab: a text label plus three int icon values for its focused, normal and unfocused
 * states. Each has a plain getter and setter.
 */
package com.dorravik.live.bean;

public class MyTabItem {
    /**
     * The fields start with capital letters, so the setters assign them without needing this.
     */
    private int TabItemFocusIcon;
    private int TabItemNormalIcon;
    private int TabItemUnFocusIcon;
    private String TabItemText;

    public int getTabItemFocusIcon() {
        return TabItemFocusIcon;
    }

    public void setTabItemFocusIcon(int tabItemFocusIcon) {
        TabItemFocusIcon = tabItemFocusIcon;
    }

    public int getTabItemNormalIcon() {
        return TabItemNormalIcon;
    }

    public void setTabItemNormalIcon(int tabItemNormalIcon) {
        TabItemNormalIcon = tabItemNormalIcon;
    }

    public String getTabItemText() {
        return TabItemText;
    }

    public void setTabItemText(String tabItemText) {
        TabItemText = tabItemText;
    }

    public int getTabItemUnFocusIcon() {
        return TabItemUnFocusIcon;
    }

    public void setTabItemUnFocusIcon(int tabItemUnFocusIcon) {
        TabItemUnFocusIcon = tabItemUnFocusIcon;
    }
}
