package za.co.cyrivel.covermag.objects;

import android.graphics.Typeface;

/**
 * Holds the drawable resource IDs, fonts and layout IDs for a single magazine cover.
 * Unset values are 0 or null.
 */
public class Cover {
    /**
     * 0 is never a valid resource ID, so 0 marks an unset drawable or layout; null marks an unset
     * font.
     */
    public int CoverImageTop = 0;
    public int CoverImageBottom = 0;
    public int CoverIcon = 0;
    public int SmallCoverMiddle = 0;
    public int SmallCoverLeft = 0;
    public int SmallCoverRight = 0;
    public int CoverLogo = 0;
    public Typeface Headline1Font = null;
    public Typeface Headline2Font = null;
    public int Headline1Layout = 0;
    public int headline2Layout = 0;
}
