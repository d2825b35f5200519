package com.longtailvideo.jwplayer.license.edition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Class that contains static operations related to edition checks on licenses.
 * It validates if a {@link LicenseEdition} contains a {@link LicenseFeature}
 */
public final class LicenseEditionChecker {

    /**
     * Maps each feature to the editions that may use it; filled once in the static block below.
     */
    private static final HashMap<LicenseFeature, LicenseEdition[]> featureEditions = new HashMap<>();

    static {
        // Make sure all features are mapped onto their respective editions.
        for (LicenseFeature licenseFeature : LicenseFeature.values()) {
            // A feature without a case here gets no entry, and isEditionAllowed would then throw
            // on the null array.
            switch (licenseFeature) {
                case SETUP:
                    featureEditions.put(licenseFeature,
                            new LicenseEdition[]{ LicenseEdition.FREE,
                                    LicenseEdition.PREMIUM,
                                    LicenseEdition.PLATINUM,
                                    LicenseEdition.ENTERPRISE,
                                    LicenseEdition.UNLIMITED,
                                    LicenseEdition.LEGACY_ADS,
                                    LicenseEdition.TRIAL });
                    break;
                case CASTING:
                    featureEditions.put(licenseFeature,
                            new LicenseEdition[]{ LicenseEdition.PREMIUM,
                                    LicenseEdition.PLATINUM,
                                    LicenseEdition.ENTERPRISE,
                                    LicenseEdition.UNLIMITED,
                                    LicenseEdition.LEGACY_ADS,
                                    LicenseEdition.TRIAL });
                    break;
                case ADS:
                    featureEditions.put(licenseFeature,
                            new LicenseEdition[]{ LicenseEdition.PLATINUM,
                                    LicenseEdition.ENTERPRISE,
                                    LicenseEdition.UNLIMITED,
                                    LicenseEdition.LEGACY_ADS,
                                    LicenseEdition.TRIAL });
                    break;
                case DRM:
                    featureEditions.put(licenseFeature,
                            new LicenseEdition[]{ LicenseEdition.ENTERPRISE,
                                    LicenseEdition.UNLIMITED,
                                    LicenseEdition.LEGACY_ADS,
                                    LicenseEdition.TRIAL });
                    break;
                case RECOMMENDATIONS:
                    featureEditions.put(licenseFeature,
                            new LicenseEdition[]{ LicenseEdition.ENTERPRISE,
                                    LicenseEdition.UNLIMITED,
                                    LicenseEdition.LEGACY_ADS,
                                    LicenseEdition.TRIAL });
                    break;
            }
        }
    }

    /**
     * Enforces a {@link LicenseEdition} that contains a {@link LicenseFeature}.
     * If the end edition does not match, an exception will be raised.
     *
     * @param context        Context in which you are currently executing.
     * @param licenseFeature The {@link LicenseFeature} that is loaded with this configuration.
     * @param licenseEdition The {@link LicenseEdition} which is enforced.
     */
    public static void enforceFeatureEdition(Context context, LicenseFeature licenseFeature, LicenseEdition licenseEdition) {
        // Null means the edition passed the check; otherwise it holds the localized error text.
        String ex = null;
        if (!isEditionAllowed(licenseFeature, licenseEdition)) {
            ex = context.getString(R.string.invalid_key_edition, licenseEdition);
        }
        if (ex != null) {
            throwLicenseError(ex);
        }
    }

    /**
     * Function that enforces a player edition from a {@link LicenseEdition} and the license's expiration date.
     *
     * @param licenseEdition   Edition definition of the license that is being enforced.
     * @param expirationDate   Expiration date defined in the license.
     */
    public static void enforcePlayerEdition(Context context, LicenseEdition licenseEdition, long expirationDate) {
        // Every edition listed under SETUP may run the player; any other edition is rejected
        // first.
        if (!isEditionAllowed(LicenseFeature.SETUP, licenseEdition)) {
            String setupNotEnabled = context.getString(R.string.license_edition_not_valid_for_player, licenseEdition);
            throwLicenseError(setupNotEnabled);
        }
        // Only TRIAL licenses may carry an expiration; a positive date on any other edition is an
        // error. Zero or negative means no expiration.
        if (licenseEdition != LicenseEdition.TRIAL && expirationDate > 0) {
            String licenseExpiration = context.getString(R.string.license_contains_expiration);
            throwLicenseError(licenseExpiration);
        }
    }

    /**
     * Checks whether a {@link LicenseEdition} contains a {@link LicenseFeature}
     *
     * @param licenseFeature The feature that is being enforced.
     * @param licenseEdition The edition required for the licensed feature.
     * @return Returns true when the edition is allowed.
     */
    public static boolean isEditionAllowed(LicenseFeature licenseFeature, LicenseEdition licenseEdition) {
        // featureEditions.get returns null for an unmapped feature, making this loop throw
        // NullPointerException.
        for (LicenseEdition licenseValidEdition : featureEditions.get(licenseFeature)) {
            if (licenseValidEdition == licenseEdition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function that reads a {@link PlayerConfig} to determine wich {@link LicenseFeature} is required for the player.
     *
     * @param pConfig Configuration for the player.
     * @return Returns the required {@link LicenseFeature}'s that are required for running the player.
     */
    public static LicenseFeature[] getRequiredFeatures(PlayerConfig pConfig) {
        // Empty result means neither ads nor DRM is configured, so no edition check beyond SETUP
        // is needed.
        List<LicenseFeature> licenseFeatures = new LinkedList<LicenseFeature>();

        if (pConfig.usesAdvertising()) {
            licenseFeatures.add(LicenseFeature.ADS);
        }

        if (pConfig.usesDrm()) {
            licenseFeatures.add(LicenseFeature.DRM);
        }

        return licenseFeatures.toArray(new LicenseFeature[licenseFeatures.size()]);
    }

    /**
     * On the main thread the exception is thrown directly to the caller; from any other thread it
     * is posted to the main looper, so the caller continues and the app crashes on the main thread
     * instead.
     */
    private static void throwLicenseError(final String ex) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new LicenseException(ex);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    throw new LicenseException(ex);
                }
            });
        }
    }
}
