// Stand-in for Minecraft's ServerLevel: the overworld. Its terrain is a formula: the ground
// rises and falls around sea level, and columns whose ground lies below it hold water up to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel {

    /** Height of the top solid block of each column. */
    public IntBinaryOperator terrain = (x, z) -> 63 + (int) (24 * Math.sin(x / 240.0) * Math.cos(z / 190.0));

    private final List<Entity> entities = new ArrayList<>();
    private final Random random = new Random();
    private BlockPos spawn = new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
    private long dayTime;
    private boolean raining = true;

    public int getSeaLevel() {
        return 63;
    }

    /** The terrain is computed, so there is nothing to generate. */
    public void getChunk(int chunkX, int chunkZ) {
    }

    /** The first free block above the ground or the water. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return Math.max(terrain.applyAsInt(x, z), getSeaLevel() - 1) + 1;
    }

    public BlockState getBlockState(BlockPos pos) {
        int ground = terrain.applyAsInt(pos.getX(), pos.getZ());
        return pos.getY() <= ground ? BlockState.STONE : pos.getY() < getSeaLevel() ? BlockState.WATER : BlockState.AIR;
    }

    public Iterable<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public Random getRandom() {
        return random;
    }

    public void tick() {
        dayTime++;
        getAllEntities().forEach(Entity::tick);
    }

    public BlockPos getSharedSpawnPos() {
        return spawn;
    }

    public void setSpawn(BlockPos spawn) {
        this.spawn = spawn;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }
}
