// Stand-in for Cocos2d-x's GL view (obfuscated as e): a plain GLSurfaceView, no renderer.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class e extends GLSurfaceView {
    public e(Context context) {
        super(context);
    }
}
