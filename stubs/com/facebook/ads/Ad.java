// Stand-in for the Facebook Audience Network SDK (an ad service): any ad.
package com.facebook.ads;

public interface Ad {
}
