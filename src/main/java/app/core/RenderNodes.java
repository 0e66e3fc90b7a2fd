/*
 * Creates an Android RenderNode, using the given string as its debug name.
 */
package app.core;

import android.graphics.RenderNode;

public abstract class RenderNodes {
    public static RenderNode createRenderNode(String str) {
        return new RenderNode(str);
    }
}
