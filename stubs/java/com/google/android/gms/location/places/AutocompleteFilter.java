/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): a prediction filter;
 * callers pass none, and the Geocoder-backed predictions take no filter.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
