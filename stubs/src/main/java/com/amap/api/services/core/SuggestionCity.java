// Stand-in for AMap's com.amap.api.services.core.SuggestionCity (the old services API is not on Maven Central):
// the app only passes lists of it on and reads nothing from it, and the local POI search suggests no cities.
package com.amap.api.services.core;

public class SuggestionCity {
}
