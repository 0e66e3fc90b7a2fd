/*
 * Injects an OfferDetailsViewModel factory into an OfferDetailsFragment by setting its field
 * directly.
 */
package app.core;

public abstract class TrimPathBinder {
   public static void assignValue(OfferDetailsFragment fragment, OfferDetailsViewModel.Factory value) {
      fragment.viewModelFactory = value;
   }
}
