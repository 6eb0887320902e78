// Stand-in for the Crashlytics kit (com.crashlytics.android), which can't be had here.
// Written for this project: a kit that Fabric.with accepts and that does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
