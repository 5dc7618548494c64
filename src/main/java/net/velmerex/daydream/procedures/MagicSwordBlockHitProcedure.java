/*
 * When the magic sword strikes a block, each living entity in a 20-block cube around the hit point
 * is blinded, takes soul damage and gets divine binding, and then an anvil landing sound is
 * played. execute builds the damage source first and stops entirely when it cannot, so in that
 * case no entity is touched and no sound plays. Entities are filtered in a fixed order:
 * LoliNekoEntity first, then players carrying GENESIS in their inventory, then anything that is
 * not a LivingEntity.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 魔剑击中方块时的范围灵魂攻击
 *
 * 功能：
 *   - 获取灵魂伤害类型
 *   - 遍历范围内所有实体，施加失明、范围伤害及神圣束缚
 *   - 播放落地音效
 *
 * 实体排除：
 *   - 卢莉猫娘实体
 *   - 持有创世的玩家
 */
public class MagicSwordBlockHitProcedure {

    // ========== 配置常量 ==========

    /** 灵魂伤害类型 ID */
    private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")
    );
    /** 落地音效资源位置 */
    private static final ResourceLocation ANVIL_LAND_SOUND = ResourceLocation.parse("block.anvil.land");
    /** 搜索范围（格） */
    private static final float SEARCH_RADIUS = 10.0F;
    /** 造成伤害值 */
    private static final float DAMAGE_AMOUNT = 18.0F;
    /** 失明时长（tick） */
    private static final int BLINDNESS_DURATION = 60;
    /** 神圣束缚时长（tick） */
    private static final int DIVINE_BINDING_DURATION = 100;
    /** 神圣束缚等级 */
    private static final int DIVINE_BINDING_AMPLIFIER = 4;

    // ========== 公开方法 ==========

    /**
     * 执行魔剑击中方块后的范围攻击效果
     * @param world 世界访问接口
     * @param x 击中x坐标
     * @param y 击中y坐标
     * @param z 击中z坐标
     * @param immediatesourceentity 直接攻击者（魔剑）
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {
        // Without a source entity there is nothing to credit the soul damage to, so the whole
        // effect is skipped, sound included.
        if (immediatesourceentity == null) return;
        // 获取灵魂伤害源，若无则直接返回
        DamageSource damageSource = getSoulDamageSource(world, immediatesourceentity);
        // getSoulDamageSource returns null for any accessor that is not a Level, which ends the
        // method here before the entity search starts.
        if (damageSource == null) return;

        // 定义搜索包围体
        Vec3 center = new Vec3(x, y, z);
        // A zero-size box at the hit point inflated by 10 spans 20 blocks on each axis; for
        // example, a hit at x=100 searches x from 90 to 110.
        AABB searchBox = new AABB(center, center).inflate(SEARCH_RADIUS);

        // 获取包围体内所有实体并进行筛选与攻击
        for (Entity entity : world.getEntitiesOfClass(Entity.class, searchBox, e -> true)) {
            // 排除卢莉猫娘实体
            if (entity instanceof LoliNekoEntity) continue;
            // 排除持有创世的玩家
            if (entity instanceof Player p && hasGenesisInInventory(p)) continue;
            // 排除非生物实体
            if (!(entity instanceof LivingEntity living)) continue;

            // 施加失明效果
            living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, BLINDNESS_DURATION, 1, false, false));
            // 造成灵魂伤害
            living.hurt(damageSource, DAMAGE_AMOUNT);
            // 施加神圣束缚
            living.addEffect(new MobEffectInstance(DaydreamModMobEffects.DIVINE_BINDING, DIVINE_BINDING_DURATION, DIVINE_BINDING_AMPLIFIER, false, false));
        }

        // 播放落地音效
        playAnvilLandSound(world, x, y, z);
    }

    // ========== 私有工具方法 ==========

    /**
     * 检查玩家背包中是否持有创世物品
     * @param player 玩家实体
     * @return 是否持有创世
     */
    private static boolean hasGenesisInInventory(Player player) {
        // Matches any non-empty stack whose item is GENESIS, so a single item of any stack size is
        // enough to exempt the player.
        return player.getInventory().contains(stack ->
                !stack.isEmpty() && stack.getItem() == DaydreamModItems.GENESIS.get()
        );
    }

    /**
     * 获取灵魂伤害类型的伤害源
     * @param world 世界访问接口
     * @param source 攻击来源实体
     * @return 伤害源对象，若无法创建则返回null
     */
    private static DamageSource getSoulDamageSource(LevelAccessor world, Entity source) {
        // The damage source comes from the level's damage-type registry under SOUL_DAMAGE_KEY,
        // with the sword entity as its cause.
        if (world instanceof Level lvl) {
            return lvl.damageSources().source(SOUL_DAMAGE_KEY, source);
        }
        // A LevelAccessor that is not a Level gives no damage source here, and the null tells
        // execute to do nothing.
        return null;
    }

    /**
     * 播放铁砧落地音效
     * @param world 世界访问接口
     * @param x x坐标
     * @param y y坐标
     * @param z z坐标
     */
    private static void playAnvilLandSound(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level lvl) {
            // 从注册表获取音效事件
            SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.get(ANVIL_LAND_SOUND);
            if (soundEvent == null) return;

            BlockPos pos = BlockPos.containing(x, y, z);
            // On the server, playSound with a null player sends the sound to nearby clients; on
            // the client, playLocalSound plays it only for this client, with no distance delay.
            if (!lvl.isClientSide()) {
                // 服务端播放音效
                lvl.playSound(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else {
                // 客户端播放本地音效
                lvl.playLocalSound(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
            }
        }
    }
}
