// Stand-in for Google Play services' sign-in (a sign-in service): an OAuth scope by name.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String name) {
    }
}
