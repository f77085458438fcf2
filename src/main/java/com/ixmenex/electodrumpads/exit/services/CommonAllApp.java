/*
 * Holds one app record of seven strings, matching the seven columns of CommonAllAppsMaster, which
 * SettingDatabaseAdapter.getAllData reads back into it.
 */
package com.ixmenex.electodrumpads.exit.services;

public class CommonAllApp {
    String id,AppName,PackageName,PromoBanner,Logo,Icon,ShortDiscription;

    /**
     * Parameter order follows the table's column order (Id, AppName, PackageName, PromoBanner,
     * Logo, Icon, ShortDesc), which lets getAllData pass cursor columns 0 to 6 straight through;
     * reordering either side swaps values without any error.
     */
    public CommonAllApp(String id, String appName, String packageName, String promoBanner, String logo, String icon, String shortDiscription) {
        this.id = id;
        AppName = appName;
        PackageName = packageName;
        PromoBanner = promoBanner;
        Logo = logo;
        Icon = icon;
        ShortDiscription = shortDiscription;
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

    public String getPromoBanner() {
        return PromoBanner;
    }

    public void setPromoBanner(String promoBanner) {
        PromoBanner = promoBanner;
    }
}
