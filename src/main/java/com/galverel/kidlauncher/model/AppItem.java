/*
 * Holds the identity and display data of one installed app: package, label, version, category,
 * sort order and a lock state. Only package and label have getters; the other fields are written
 * through setters and read by subclasses through protected access.
 */
package com.galverel.kidlauncher.model;

public class AppItem {


    private final String tag = getClass().getSimpleName();



    public enum LockState {AUTHORIZED,LOCKED,PARTIALLY_LOCKED}

    protected String packageName;
    protected String label;
    /**
     * New items start as AUTHORIZED; this class has no setter for the state, so only subclasses or
     * same-package code change it.
     */
    protected LockState state = LockState.AUTHORIZED;
    protected String category;
    protected int sortOrder;
    protected int versionCode;
    protected String versionName;

    public String getPackageName() {
        return packageName;
    } //end method
    public String getLabel() {
        return label;
    } //end method

    /**
     * setters
     * @param name
     */
    public void setPackageName(String name) {
        this.packageName = name;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setSortOrder(int order) {this.sortOrder = order;}

    public void setCategory(String category){this.category=category;};

    public void setVersionCode(int versionCode) {this.versionCode = versionCode;}

    public void setVersionName(String versionName) {this.versionName = versionName;}
}
