// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.target.TargetGoal: only the members the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null || !target.isAlive() || !canAttack(target)) return false;
        double range = getFollowDistance();
        // The game also gives up after the target stays unseen for a while when mustSee is set.
        if (mob.distanceToSqr(target) > range * range) return false;
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        // The game reads FOLLOW_RANGE with no fallback; the 16 applies only in this stub.
        return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
    }

    protected boolean canAttack(LivingEntity target) {
        if (target == mob || !target.isAlive() || !target.canBeSeenAsEnemy()) return false;
        if (target instanceof Player player && (player.isSpectator() || player.isCreative())) return false;
        return !mustSee || mob.getSensing().hasLineOfSight(target);
    }

    @Override
    public void start() { }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
