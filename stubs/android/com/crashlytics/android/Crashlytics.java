// Stand-in for Crashlytics (crash reporting), which no registry serves: it reports nowhere.
package com.crashlytics.android;

public class Crashlytics {
}
