// Stand-in for Minecraft's DeltaTracker: the frame's timing (the stand-in draws whole ticks).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() { };
}
