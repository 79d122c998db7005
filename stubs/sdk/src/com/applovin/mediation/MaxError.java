// Stand-in for the AppLovin MAX error: the stand-in never reports one.
package com.applovin.mediation;

public interface MaxError {
}
