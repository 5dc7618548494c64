// Stand-in for the Spore mod (another mod the daydream compat code and a @Pseudo mixin target), loaded by the
// stand-in host like a mod: only the ids the daydream compat/ and mixin/ files name. Blocks are plain
// (spore:rotten_log keeps an axis), effects plain harmful effects, plus the entity types spore:proto and spore:inf_human
// (tag #spore:fungus_entities in the stand-in's data) and the particle spore:spore_particle.
package com.Harbinger.Spore;

import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import com.Harbinger.Spore.Sentities.Organoids.Proto;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("spore")
public class Spore {
    public static final String MODID = "spore";
    private static final String[] BLOCK_IDS = {
            "rotten_crops", "rotten_planks", "rotten_stair", "rotten_slab", "rotten_branch", "rotten_scraps", "infested_dirt",
            "infested_stone", "infested_netherrack", "infested_soul_sand", "infested_end_stone", "infested_sand",
            "infested_gravel", "infested_deepslate", "infested_red_sand", "infested_clay", "infested_cobblestone",
            "infested_cobbled_deepslate", "infested_stone_bricks", "infested_bricks", "infested_laboratory_block",
            "infested_laboratory_block1", "infested_laboratory_block2", "infested_laboratory_block3", "rooted_mycelium",
            "mycelium_block", "mycelium_slab", "bile", "bile_flowing", "crusted_bile", "bile_lump", "fungal_shell", "cerebrum_block",
            "innards_block", "heart_block", "braio_block", "organite", "biomass_bulb", "fungal_clamp", "brain_remnants", "vocals",
            "lungs", "hand", "glowshroom", "acidic_sack", "skull_soup", "body_bag", "cooked_torso", "heart_pie", "remains", "wall_remains",
            "frozen_remains", "freeze_burned_biomass", "overgrown_spawner", "biomass_block", "rooted_biomass",
            "sicken_biomass_block", "gastric_biomass_block", "calcified_biomass_block", "membrane_block", "biomass_lump",
            "drowned_lump", "fang_lump", "exploding_lump", "poisoning_lump", "hive_spawn", "mycelium_veins", "fungal_roots",
            "growths_big", "growths_small", "blomfung", "bloomfung2", "growth_mycelium", "fungal_stem_sapling", "wall_growths",
            "wall_growths_big", "wall_growths_fleshy", "hanging_fungal_stem", "underwater_fungal_stem",
            "underwater_fungal_stem_top", "fungal_stem", "fungal_stem_top", "rotten_bush", "rotten_grass", "rotten_fern",
    };
    private static final String[] EFFECT_IDS = {"mycelium_ef", "madness", "starvation", "uneasy", "ignitable", "corrosion", "frostbite", "biled"};

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);

    public static final DeferredHolder<Block, RotatedPillarBlock> ROTTEN_LOG = BLOCKS.register("rotten_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<EntityType<?>, EntityType<Proto>> PROTO = ENTITIES.register("proto",
            () -> EntityType.Builder.of(Proto::new, MobCategory.MONSTER).sized(1.0F, 1.0F).build("proto"));
    public static final DeferredHolder<EntityType<?>, EntityType<Infected>> INF_HUMAN = ENTITIES.register("inf_human",
            () -> EntityType.Builder.of(Infected::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("inf_human"));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPORE_PARTICLE = PARTICLES.register("spore_particle", () -> new SimpleParticleType(false));

    static {
        for (String id : BLOCK_IDS) BLOCKS.register(id, () -> new Block(BlockBehaviour.Properties.of()));
        for (String id : EFFECT_IDS) EFFECTS.register(id, () -> new MobEffect(MobEffectCategory.HARMFUL, 0x5a3d2b) {
        });
    }

    public Spore(IEventBus modBus) {
        BLOCKS.register(modBus);
        EFFECTS.register(modBus);
        ENTITIES.register(modBus);
        PARTICLES.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class, event -> {
            event.put(PROTO.get(), Proto.createAttributes().build());
            event.put(INF_HUMAN.get(), Infected.createAttributes().build());
        });
    }
}
