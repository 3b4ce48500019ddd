// Stand-in for Crashlytics (crash reporting kit): no reporting service here, so it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
