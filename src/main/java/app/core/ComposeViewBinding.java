/*
 * Wraps a ComposeView as a view binding whose root is the stored rootValue. When built through
 * bind, the root and the content view are the same object.
 */
package app.core;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class ComposeViewBinding implements ViewBinding {
   public final ComposeView composeView;
   public final ComposeView rootValue;

   public ComposeViewBinding(ComposeView rootValue, ComposeView composeView) {
      this.rootValue = rootValue;
      this.composeView = composeView;
   }

   public static ComposeViewBinding bind(View view) {
      // A null view throws NullPointerException naming rootView. Any other view is cast to
      // ComposeView, so a view of another type throws ClassCastException.
      if (view != null) {
         ComposeView composeView = (ComposeView)view;
         return new ComposeViewBinding(composeView, composeView);
      } else {
         throw new NullPointerException("rootView");
      }
   }

   @Override
   public ComposeView getRoot() {
      return this.rootValue;
   }
}
