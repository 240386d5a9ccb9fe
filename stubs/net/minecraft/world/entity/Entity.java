// Stand-in for Minecraft's Entity: something at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class Entity {

    private final ServerLevel level;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(ServerLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public ServerLevel level() {
        return level;
    }

    /** Marks the entity removed; its level drops it. */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void tick() {
    }
}
