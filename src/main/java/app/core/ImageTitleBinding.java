/*
 * View binding for a LinearLayout layout with an ImageView and a TextView child. bind looks up
 * both children by ID under the given root view and builds the binding only if both are found;
 * otherwise it throws a NullPointerException naming the first ID it could not find.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTitleBinding implements ViewBinding {
    public final ImageView image;
    public final LinearLayout rootView;
    public final TextView title;

    public ImageTitleBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
        this.image = imageView;
        this.title = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ImageTitleBinding bind(View view) {
        // i always holds the ID currently being looked up, so the exception message names the view
        // that was missing.
        int i = R.id.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root itself is cast to LinearLayout, so a root of another type throws
                // ClassCastException even when both children exist.
                return new ImageTitleBinding((LinearLayout) view, imageView, textView);
            }
        }
        // For example, if the image is found but the title is not, i is R.id.title and the message
        // ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
