// Stand-in for Minecraft 1.21.1 net.minecraft.sounds.SoundEvents: only the sounds the mod names, registered under vanilla ids.
package net.minecraft.sounds;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the fields here and the ids in the static list enter BuiltInRegistries.SOUND_EVENT, unlike
 * Minecraft, which registers every vanilla sound, so a lookup of any other vanilla id finds no
 * entry in this stub.
 */
public final class SoundEvents {
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty");
    public static final SoundEvent CAT_AMBIENT = register("entity.cat.ambient");
    public static final SoundEvent CAT_DEATH = register("entity.cat.death");
    public static final SoundEvent CAT_HURT = register("entity.cat.hurt");
    public static final SoundEvent ENDERMAN_DEATH = register("entity.enderman.death");
    public static final SoundEvent ENDERMAN_SCREAM = register("entity.enderman.scream");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_CHEST_OPEN = register("block.ender_chest.open");
    public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent GENERIC_DRINK = register("entity.generic.drink");
    public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent SHIELD_BLOCK = register("item.shield.block");
    public static final SoundEvent SPLASH_POTION_THROW = register("entity.splash_potion.throw");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent TRIDENT_HIT = register("item.trident.hit");
    public static final SoundEvent WITCH_THROW = register("entity.witch.throw");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = registerForHolder("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = registerForHolder("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_1 = registerForHolder("item.trident.riptide_1");
    public static final Holder.Reference<SoundEvent> TRIDENT_THROW = registerForHolder("item.trident.throw");

    // Vanilla sounds the mod names only by id (BuiltInRegistries.SOUND_EVENT.get(id)).
    static {
        for (String id : List.of(
                "block.anvil.land", "block.beacon.activate", "block.beacon.deactivate", "block.beacon.power_select",
                "block.enchantment_table.use", "block.end_portal.spawn", "entity.blaze.shoot", "entity.cat.beg_for_food",
                "entity.cat.eat", "entity.cat.hiss", "entity.cat.purr", "entity.cat.stray_ambient", "entity.ender_dragon.flap",
                "entity.ender_dragon.growl", "entity.evoker.prepare_attack", "entity.evoker.prepare_summon",
                "entity.experience_orb.pickup", "entity.generic.death", "entity.generic.explode", "entity.generic.hurt",
                "entity.generic.splash", "entity.player.attack.sweep", "entity.slime.jump", "entity.wither.spawn",
                "item.totem.use")) register(id);
    }

    private SoundEvents() {
    }

    private static SoundEvent register(String id) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        ResourceLocation loc = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, loc, SoundEvent.createVariableRangeEvent(loc));
    }
}
