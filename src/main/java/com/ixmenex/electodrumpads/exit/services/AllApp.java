/*
 * Holds one app record as nine strings, set through the constructor and read or replaced through
 * plain getters and setters with no checks or conversion.
 */
package com.ixmenex.electodrumpads.exit.services;

public class AllApp {
    /**
     * Every value, including Views and Downloads, is kept as a String, so any counting or sorting
     * by them needs parsing by the caller; null is accepted for any field.
     */
    String id,AppName,PackageName,ShortDiscription,Logo,Icon,PromoBanner,Views,Downloads;

    /**
     * Arguments are assigned by position, so callers must pass them in this order: id, name,
     * package, description, logo, icon, banner, views, downloads.
     */
    public AllApp(String id, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads) {
        this.id = id;
        AppName = appName;
        PackageName = packageName;
        ShortDiscription = shortDiscription;
        Logo = logo;
        Icon = icon;
        PromoBanner = promoBanner;
        Views = views;
        Downloads = downloads;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getShortDiscription() {
        return ShortDiscription;
    }

    public void setShortDiscription(String shortDiscription) {
        ShortDiscription = shortDiscription;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getPromoBanner() {
        return PromoBanner;
    }

    public void setPromoBanner(String promoBanner) {
        PromoBanner = promoBanner;
    }

    public String getViews() {
        return Views;
    }

    public void setViews(String views) {
        Views = views;
    }

    public String getDownloads() {
        return Downloads;
    }

    public void setDownloads(String downloads) {
        Downloads = downloads;
    }
}
