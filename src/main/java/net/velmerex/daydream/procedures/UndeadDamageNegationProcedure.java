/*
 * Listens for incoming damage to players. When the player carries the cross item anywhere in the
 * inventory and the damage's causing entity is tagged undead, it cancels the damage half of the
 * time and plays the shield-block sound at the player.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.velmerex.daydream.init.DaydreamModItems;

@EventBusSubscriber
public class UndeadDamageNegationProcedure {
	private static final ResourceLocation SHIELD_BLOCK_SOUND = ResourceLocation.parse("item.shield.block");

	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		Entity victim = event.getEntity();
		if (!(victim instanceof Player player)) {
			return;
		}

		// 检查背包中是否有十字架
		if (!hasCrossInInventory(player)) {
			return;
		}

		// 确保攻击者存在且为亡灵生物
		Entity attacker = event.getSource().getEntity();
		// The causing entity is checked, not the direct one, so an arrow shot by an undead mob
		// counts as an undead attack. Damage with no entity, such as falling, is never blocked.
		if (attacker == null || !attacker.getType().is(EntityTypeTags.UNDEAD)) {
			return;
		}

		// 50%几率触发护盾
		if (player.level().random.nextBoolean()) {
			event.setCanceled(true);
			playShieldBlockSound(player.level(), player.getX(), player.getY(), player.getZ());
		}
	}

	private static boolean hasCrossInInventory(Player player) {
		ItemStack crossStack = new ItemStack(DaydreamModItems.THE_CROSS.get());
		// isSameItem compares only the item type, so a cross with any count or data passes.
		return player.getInventory().contains(stack -> !stack.isEmpty() && ItemStack.isSameItem(stack, crossStack));
	}

	private static void playShieldBlockSound(LevelAccessor world, double x, double y, double z) {
		if (!(world instanceof Level level))
			return;

		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(SHIELD_BLOCK_SOUND);
		if (sound == null)
			return;

		BlockPos pos = BlockPos.containing(x, y, z);
		if (!level.isClientSide()) {
			// With a null player the sound reaches everyone nearby, the blocked player too.
			level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1F, 1F);
		} else {
			level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, 1F, 1F, false);
		}
	}
}
