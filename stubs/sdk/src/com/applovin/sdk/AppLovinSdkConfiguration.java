// Stand-in for the AppLovin MAX SDK configuration: carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
