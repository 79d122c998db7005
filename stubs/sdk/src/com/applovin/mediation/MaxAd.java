// Stand-in for the AppLovin MAX ad handle: no ad ever loads, so none is ever made.
package com.applovin.mediation;

public interface MaxAd {
}
