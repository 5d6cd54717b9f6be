package za.co.cyrivel.covermag.fmd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
