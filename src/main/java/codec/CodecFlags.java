package codec;

import app.hooks.CodecHook;
import app.hooks.HookRegistry;

/**
 * Codec flags.
 */
public final class CodecFlags {

    /**
     * Whether the registry holds a CodecHook.
     */
    public final boolean hookAvailable;

    /**
     * Creates an instance.
     */
    public CodecFlags() {
        hookAvailable = HookRegistry.INSTANCE.find(CodecHook.class) != null;
    }
}
