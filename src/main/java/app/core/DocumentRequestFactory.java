/*
 * Hands out a fresh, unset JoinCustomAudienceRequest.Builder from Android ad services on each
 * call.
 */
package app.core;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class DocumentRequestFactory {
    public static JoinCustomAudienceRequest.Builder createBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
