// Stand-in for Minecraft's FireworkRocketEntity: a rocket that explodes a second after launch.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class FireworkRocketEntity extends Entity {

    private int life;

    public FireworkRocketEntity(ServerLevel level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z);
    }

    @Override
    public void tick() {
        if (++life >= 20) {
            discard();
        }
    }
}
