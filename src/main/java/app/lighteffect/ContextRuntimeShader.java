/*
 * Abstract RuntimeShader base that keeps a Context for subclasses and builds its shader source
 * either from a string or from a raw resource.
 */
package app.lighteffect;

import android.content.Context;
import android.graphics.RuntimeShader;

import util.ResourceLoader;

public abstract class ContextRuntimeShader extends RuntimeShader {

    protected final Context context;

    public ContextRuntimeShader(Context context, int resId) {
        // Leading and trailing whitespace is trimmed from the resource text before it is compiled.
        this(context, ResourceLoader.readRawResource(context, resId).trim());
    }

    public ContextRuntimeShader(Context context, String skript) {
        super(skript);
        this.context = context;
    }
}
