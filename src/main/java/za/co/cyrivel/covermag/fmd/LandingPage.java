/*
 * Supplies the shared landing page with this app's magazine covers, which Covers builds from this
 * activity.
 */
package za.co.cyrivel.covermag.fmd;

import java.util.List;

import za.co.cyrivel.covermag.fmd.magdata.Covers;
import za.co.cyrivel.covermag.objects.Cover;

public class LandingPage extends za.co.cyrivel.covermag.LandingPage {

    @Override
    protected List<Cover> GetCoversForCount() {
        // Logs to standard output on every call.
        System.out.println("Accessing Landing list");
        return Covers.getMagazineCovers(this);
    }
}
