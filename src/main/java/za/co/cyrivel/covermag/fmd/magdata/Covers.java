package za.co.cyrivel.covermag.fmd.magdata;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import za.co.cyrivel.covermag.fmd.R;
import za.co.cyrivel.covermag.objects.Cover;

/**
 * All covers for this magazine are created in this class.
 * It contains the static getMagazineCovers() method, which builds the covers and returns them to the caller.
 */
public class Covers extends za.co.cyrivel.covermag.magdata.Covers {

    /**
     * Static methods hide, not override: the class named at the call site decides whether this
     * one-cover list or the base's empty list is returned.
     */
    public static List<Cover> getMagazineCovers(Context context) {
        //Create covers
        List<Cover> covers = new LinkedList<Cover>();
        Cover cover = new Cover();

		//Assign drawable resources to the cover
        cover.CoverImageTop = R.drawable.covertop;
        cover.CoverImageBottom = R.drawable.coverbottom;
		cover.SmallCoverLeft = R.drawable.small_cover_left;
		cover.SmallCoverMiddle = R.drawable.small_cover_middle;
		cover.SmallCoverRight = R.drawable.small_cover_right;
		cover.CoverLogo = R.drawable.logo;

        // CoverIcon, fonts and layouts stay unset.
        covers.add(cover);
        return covers;
    }

}
