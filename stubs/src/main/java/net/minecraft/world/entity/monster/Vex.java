// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.Vex: only the members the mod calls.
// Owner, bound origin and limited life are kept; the vex is hurt once its life runs out.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;
    private BlockPos boundOrigin;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        // xpReward stays at Monster's 5; the game's Vex sets 3 and installs a flying move control.
        super(type, level);
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (hasLimitedLife && --limitedLifeTicks <= 0 && !level().isClientSide()) {
            limitedLifeTicks = 20;
            // The game uses starve damage here, not generic.
            hurt(damageSources().generic(), 1.0F);
        }
    }

    public Mob getOwner() { return owner; }

    public void setOwner(Mob owner) { this.owner = owner; }

    public void setBoundOrigin(BlockPos boundOrigin) { this.boundOrigin = boundOrigin; }

    public void setLimitedLife(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }
}
