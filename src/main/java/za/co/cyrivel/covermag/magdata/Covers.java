package za.co.cyrivel.covermag.magdata;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import za.co.cyrivel.covermag.objects.Cover;

/**
 * Base covers provider. It contains the static getMagazineCovers() method, which here returns no covers;
 * magazine-specific subclasses provide their own getMagazineCovers().
 */
public class Covers {
	
	public static List<Cover> getMagazineCovers(Context context) {
		//Create covers
		List<Cover> covers = new LinkedList<Cover>();
		
		// Returns an empty list, never null, so callers can iterate without a null check.
		return covers;
	}
	
}
