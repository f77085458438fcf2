package com.ixmenex.electodrumpads.exit.services;

/** An app of the maker's list that has a promo banner, with the maker's account name. */
public class WithBanner extends AllApp {
    String AcName;

    public WithBanner(String id, String acName, String appName, String packageName, String shortDiscription, String logo, String icon, String promoBanner, String views, String downloads) {
        super(id, appName, packageName, shortDiscription, logo, icon, promoBanner, views, downloads);
        AcName = acName;
    }
}
