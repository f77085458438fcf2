package com.ixmenex.electodrumpads.exit.services;

/** An app of the maker's list without a promo banner; SettingService reads these but keeps none. */
public class WithoutBanner {
}
