package com.ixmenex.electodrumpads.exit.services;

/** An app of the maker's list that has a promo banner. */
public class WithBanner {
    String id, AcName, AppName, PackageName, ShortDiscription, Logo, Icon, PromoBanner, Views, Downloads;

    public WithBanner(String id, String acName, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads) {
        this.id = id;
        AcName = acName;
        AppName = appName;
        PackageName = packageName;
        ShortDiscription = shortDiscription;
        Logo = logo;
        Icon = icon;
        PromoBanner = promoBanner;
        Views = views;
        Downloads = downloads;
    }
}
