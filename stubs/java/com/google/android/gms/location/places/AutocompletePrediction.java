/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): one prediction made
 * from a Geocoder address; the text matching the query is given the caller's style.
 */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final String query;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String query, String primaryText, String secondaryText) {
        this.query = query;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText, matchStyle);
    }

    /**
     * Only the first case-insensitive occurrence of the whole query is styled here. The real
     * prediction styles the substrings that the Places service reports as matched.
     */
    private CharSequence styled(String text, CharacterStyle matchStyle) {
        int start = query == null || query.isEmpty() ? -1
                : text.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
        if (matchStyle == null || start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
