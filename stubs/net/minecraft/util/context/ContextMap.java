// Stand-in for Minecraft's ContextMap: the context slot displays resolve in (empty here).
package net.minecraft.util.context;

public final class ContextMap {
    public static final ContextMap EMPTY = new ContextMap();

    private ContextMap() {
    }
}
