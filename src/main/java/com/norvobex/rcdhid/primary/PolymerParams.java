/*
 * Loads norvobex_sdk.properties from the classpath root once, when the class is first used, and
 * serves its values by key. A missing key reads as the empty string, never null.
 */
package com.norvobex.rcdhid.primary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The settings shipped with the SDK (norvobex_sdk.properties). */
public class PolymerParams {
    private static final PolymerParams INSTANCE = new PolymerParams();
    private final Properties properties = new Properties();

    private PolymerParams() {
        // getResourceAsStream returns null for a missing file, and load then throws
        // NullPointerException, which is why that exception is caught as well.
        try (InputStream in = PolymerParams.class.getResourceAsStream("/norvobex_sdk.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            // Throwing here fails class initialisation, so the first use throws
            // ExceptionInInitializerError and later uses throw NoClassDefFoundError.
            throw new IllegalStateException("norvobex_sdk.properties is missing", e);
        }
    }

    public static PolymerParams getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return properties.getProperty(key, "");
    }

    public String getNaf_game_state() {
        return get("naf_game_state");
    }

    public String getFusionPackageId() {
        return get("fusion_package_id");
    }
}
