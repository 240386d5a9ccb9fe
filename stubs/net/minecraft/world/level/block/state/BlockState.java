// Stand-in for Minecraft's BlockState: the stand-in terrain has air, stone and water.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

/**
 * Only three fixed states exist, and isAir holds for AIR alone.
 */
public final class BlockState {
    public static final BlockState AIR = new BlockState(FluidState.EMPTY);
    public static final BlockState STONE = new BlockState(FluidState.EMPTY);
    public static final BlockState WATER = new BlockState(FluidState.WATER);

    private final FluidState fluid;

    private BlockState(FluidState fluid) {
        this.fluid = fluid;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
