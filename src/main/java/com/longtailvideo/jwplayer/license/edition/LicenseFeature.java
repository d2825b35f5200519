package com.longtailvideo.jwplayer.license.edition;

/**
 * Feature that you are trying to enforce.
 * Enforcements are implemented in {@link LicenseEditionChecker}.
 */
public enum LicenseFeature {
	/**
	 * Every constant needs a case in LicenseEditionChecker's static block.
	 */
	SETUP,
	CASTING,
	ADS,
	DRM,
	RECOMMENDATIONS
}
