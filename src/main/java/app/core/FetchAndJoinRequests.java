/*
 * Creates an Android custom-audience fetch-and-join request builder for the given fetch URI.
 */
package app.core;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.net.Uri;

public abstract class FetchAndJoinRequests {
   public static FetchAndJoinCustomAudienceRequest.Builder newBuilder(Uri uri) {
      return new FetchAndJoinCustomAudienceRequest.Builder(uri);
   }
}
