/*
 * Holds four values that are set once in the constructor and read through getters. Nothing is
 * checked, so nulls and any icon id are stored as given.
 */
package com.application.christmasbubble.activity_more;

/**
 * One entry of the more-apps list: icon resource, title, store package name and description.
 */
public class AppInfo {
    /**
     * A resource id, not a drawable.
     */
    private final int icon;
    private final String title;
    private final String packageName;
    private final String description;

    public AppInfo(int icon, String title, String packageName, String description) {
        this.icon = icon;
        this.title = title;
        this.packageName = packageName;
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
