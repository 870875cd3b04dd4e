/*
 * Holds the launch data of one tip: an intent URI, or the action, category, package and component
 * parts, plus the permission needed. The setters store values exactly as given, including null,
 * and do no validation. Fields stay null, or false for the flag, until they are set.
 */
package com.vivo.tipshelper.data.bean;

/**
 * How a tip opens the feature it describes: an intent URI, or action, category, package and
 * component, with the permission it needs; a file URI for file tips.
 */
public class IntentInfo {
    /**
     * Defaults to false, so a tip counts as unavailable until setAvailable(true) is called.
     */
    private boolean available;
    private String action;
    private String category;
    private String packageName;
    private String componentName;
    private String intentUri;
    private String permission;
    private String fileUri;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * Whether the URI or the separate parts are used to open the tip is decided by the caller, not
     * here.
     */
    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getFileUri() {
        return fileUri;
    }
}
