/*
 * Runs one shot of a rapid-fire ranged weapon on the server for a player. The shot stops while the
 * item's cooldown runs, and when the weapon needs ammo it checks for and spends a lethality
 * projectile as ammo. It then fires a lethality projectile from the player's eyes along the look
 * direction. After the shot it plays the fire sound at the given point, pushes the player backward
 * and sets a one-tick cooldown on the item. On a one-in-ten roll it also fires an energy bomb
 * along the same line, and nothing runs on the client side.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.entity.LethalityProjectileEntity;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.util.RangedWeaponHelper;

public class TwilightUseTickProcedure {
	// 音效与发射配置常量
	private static final ResourceLocation SHOOT_SOUND = ResourceLocation.parse("daydream:autocannon_fire");
	private static final float PROJECTILE_SPEED = 8F; // 投射物速度
	private static final float RECOIL_FORCE = 0.05F; // 后坐力强度
	private static final int COOLDOWN_TICKS = 1; // 冷却时间（tick）
	private static final int BONUS_PROJECTILE_CHANCE = 10; // 10%几率 (1-100范围内<=10)

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (world.isClientSide())
			return;

		if (!(entity instanceof Player player)) {
			return;
		}

		// 检查技能冷却
		if (player.getCooldowns().isOnCooldown(itemstack.getItem())) {
			return;
		}

		// 创建弹药模板
		ItemStack ammoStack = new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());

		// 弹药检查（通过物品消耗状态判断）
		if (RangedWeaponHelper.needConsumeAmmo(itemstack)) {
			// With no ammo the method returns before any cooldown is set, so the check runs again
			// on the next call and the message shows each time.
			if (!RangedWeaponHelper.hasAmmo(player, ammoStack)) {
				if (!player.level().isClientSide()) {
					player.displayClientMessage(Component.translatable("message.daydream.twilight.no_ammo"), true);
				}
				return;
			}
			// Ammo is spent only after the check passes and before any projectile is spawned.
			RangedWeaponHelper.consumeAmmo(player, ammoStack);
		}

		// 发射主弹药
		fireProjectile(world, player, 2f);

		// 音效与后坐力
		playShootSound(world, x, y, z);
		applyRecoil(player);

		// 冷却技能
		player.getCooldowns().addCooldown(itemstack.getItem(), COOLDOWN_TICKS);

		// 10%几率触发追加投射物
		if (Mth.nextInt(RandomSource.create(), 1, 100) <= BONUS_PROJECTILE_CHANCE) {
			// The bonus energy bomb has 10 base damage against 2 for the main shot, and it spends
			// no extra ammo.
			fireSecondaryProjectile(world, player, 10F);
		}
	}

	private static void fireProjectile(LevelAccessor world, Player shooter, float damage) {
		if (!(world instanceof Level level))
			return;
		if (level.isClientSide())
			return;

		ItemStack ammo = new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());

		LethalityProjectileEntity proj = new LethalityProjectileEntity(DaydreamModEntities.LETHALITY_PROJECTILE.get(), shooter, level, ammo);

		// 统一设置所有者和参数
		proj.setOwner(shooter); // 关键：设置投射物所有者
		proj.setSilent(true);
		proj.setBaseDamage(damage);

		// 设置初始位置（玩家眼睛位置）
		Vec3 eyePos = shooter.getEyePosition();
		proj.setPos(eyePos.x, eyePos.y, eyePos.z);

		// 瞄准玩家当前视线方向
		Vec3 lookVec = shooter.getLookAngle().normalize();
		// Speed 8 with an inaccuracy of 0 sends the shot straight along the view with no random
		// spread.
		proj.shoot(lookVec.x, lookVec.y, lookVec.z, PROJECTILE_SPEED, 0);

		// 统一添加到世界
		level.addFreshEntity(proj);
	}

	private static void fireSecondaryProjectile(LevelAccessor world, Player shooter, float damage) {
		if (!(world instanceof Level level))
			return;
		if (level.isClientSide())
			return;

		ItemStack ammo = new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());

		// The projectile is created at the origin and moved to the eyes below, so these
		// constructor coordinates have no effect on where it starts.
		EnergyBombEntity proj = new EnergyBombEntity(DaydreamModEntities.ENERGY_BOMB.get(), 0, 0, 0, level, ammo);

		// 统一设置所有者和参数
		proj.setOwner(shooter); // 关键：设置投射物所有者
		proj.setSilent(true);
		proj.setBaseDamage(damage);

		// 设置初始位置（玩家眼睛位置）
		proj.setPos(shooter.getEyePosition());

		// 瞄准玩家当前视线方向
		Vec3 lookVec = shooter.getLookAngle().normalize();
		proj.shoot(lookVec.x, lookVec.y, lookVec.z, PROJECTILE_SPEED, 0);

		// 统一添加到世界
		level.addFreshEntity(proj);
	}

	private static void playShootSound(LevelAccessor world, double x, double y, double z) {
		if (!(world instanceof Level level))
			return;

		// If the sound id is not registered, the shot stays silent and nothing fails.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(SHOOT_SOUND);
		if (sound == null)
			return;

		BlockPos pos = BlockPos.containing(x, y, z);
		if (!level.isClientSide()) {
			// With a null player the sound reaches every nearby player, the shooter included.
			level.playSound(null, pos, sound, SoundSource.PLAYERS, 1F, 1F);
		} else {
			level.playLocalSound(x, y, z, sound, SoundSource.PLAYERS, 1F, 1F, false);
		}
	}

	private static void applyRecoil(Entity entity) {
		Vec3 facing = entity.getLookAngle();
		Vec3 motion = entity.getDeltaMovement();
		// Velocity moves opposite the view. Looking straight down, facing is (0, -1, 0), so y
		// motion rises by 0.05 per shot.
		entity.setDeltaMovement(motion.x - facing.x * RECOIL_FORCE, motion.y - facing.y * RECOIL_FORCE, motion.z - facing.z * RECOIL_FORCE);
		// A player's motion is the client's; marking it sends the push there.
		entity.hurtMarked = true;
	}
}
