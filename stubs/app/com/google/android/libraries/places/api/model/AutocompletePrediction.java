// Stand-in for the Google Places SDK's AutocompletePrediction (the stand-in client returns none).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();

    /** The full description; matched parts styled with matchStyle, plain text when it is null. */
    public abstract SpannableString getFullText(CharacterStyle matchStyle);
}
