/*
 * Registers nine entity types in the daydream namespace and, on the mod event bus, gives them
 * spawn placements, attributes and an item capability. Every holder goes through register, which
 * waits to build its type until the entity type registry is filled. The event handlers then
 * resolve holders with get(), so they rely on the loader firing registry events before these
 * events. Only the six mob types receive attributes; the three MISC projectile types get none
 * here.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;
import net.velmerex.daydream.entity.LethalityProjectileEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.entity.LostKnightEntity;
import net.velmerex.daydream.entity.LostKnightPhase2Entity;
import net.velmerex.daydream.entity.MagicSwordEntity;
import net.velmerex.daydream.entity.PhantomCatEntity;

/**
 * Entity types of the "daydream" namespace. Each holder keeps its entity class in its type, so
 * spawn eggs and projectile constructors take the types without casts.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModEntities {
	/**
	 * Every holder below is added to this register, and a holder only resolves once the register
	 * has been attached to the mod event bus and its registry event has fired.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "daydream");
	/**
	 * Sizes are width then height in blocks, so 0.6 by 1.8 gives a player-sized hitbox.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<DreamingCrystalNekoEntity>> DREAMING_CRYSTAL_NEKO = register("dreaming_crystal_neko",
			EntityType.Builder.<DreamingCrystalNekoEntity>of(DreamingCrystalNekoEntity::new, MobCategory.CREATURE).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HerobrineAvatarEntity>> HEROBRINE = register("herobrine",
			EntityType.Builder.<HerobrineAvatarEntity>of(HerobrineAvatarEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	/**
	 * At 0.7 blocks tall, the phantom cat's hitbox is under half the height of the humanoid types.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<PhantomCatEntity>> PHANTOM_CAT = register("phantom_cat",
			EntityType.Builder.<PhantomCatEntity>of(PhantomCatEntity::new, MobCategory.CREATURE).sized(0.6f, 0.7f));
	public static final DeferredHolder<EntityType<?>, EntityType<LoliNekoEntity>> LOLI_NEKO = register("loli_neko",
			EntityType.Builder.<LoliNekoEntity>of(LoliNekoEntity::new, MobCategory.CREATURE).sized(0.5f, 1.2f));
	/**
	 * Both knight phases use the same 0.6 by 1.95 hitbox.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LostKnightEntity>> LOST_KNIGHT = register("lost_knight",
			EntityType.Builder.<LostKnightEntity>of(LostKnightEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
	public static final DeferredHolder<EntityType<?>, EntityType<LostKnightPhase2Entity>> LOST_KNIGHT_PHASE_2 = register("lost_knight_phase_2",
			EntityType.Builder.<LostKnightPhase2Entity>of(LostKnightPhase2Entity::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
	/**
	 * The MISC category keeps these types out of the creature and monster spawn caps; all three
	 * projectile types share a 0.5-block cube.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<EnergyBombEntity>> ENERGY_BOMB = register("energy_bomb",
			EntityType.Builder.<EnergyBombEntity>of(EnergyBombEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<LethalityProjectileEntity>> LETHALITY_PROJECTILE = register("lethality_projectile",
			EntityType.Builder.<LethalityProjectileEntity>of(LethalityProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<MagicSwordEntity>> MAGIC_SWORD = register("magic_sword",
			EntityType.Builder.<MagicSwordEntity>of(MagicSwordEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));

	/**
	 * The builder is built inside the supplier, so the type is created when the entity type
	 * registry is filled.
	 */
	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// The same name serves as the registry path and as the id passed to build, so the key
		// becomes daydream:name.
		return REGISTRY.register(registryname, () -> entityTypeBuilder.build(registryname));
	}

	/**
	 * Only these two types get spawn placement rules; the other seven have none registered here.
	 */
	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		DreamingCrystalNekoEntity.init(event);
		HerobrineAvatarEntity.init(event);
	}

	/**
	 * Every living type needs its attributes before the first instance is constructed.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// createAttributes returns a builder, so build() is needed to turn it into the attribute
		// supplier that the event stores for the type.
		event.put(DREAMING_CRYSTAL_NEKO.get(), DreamingCrystalNekoEntity.createAttributes().build());
		event.put(HEROBRINE.get(), HerobrineAvatarEntity.createAttributes().build());
		event.put(PHANTOM_CAT.get(), PhantomCatEntity.createAttributes().build());
		event.put(LOLI_NEKO.get(), LoliNekoEntity.createAttributes().build());
		event.put(LOST_KNIGHT.get(), LostKnightEntity.createAttributes().build());
		event.put(LOST_KNIGHT_PHASE_2.get(), LostKnightPhase2Entity.createAttributes().build());
	}

	/**
	 * The loli neko's 25 inventory slots, offered without a side.
	 */
	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// Because the LOLI_NEKO holder is typed with its entity class, living is already a
		// LoliNekoEntity, so getInventory is called without a cast.
		event.registerEntity(Capabilities.ItemHandler.ENTITY, LOLI_NEKO.get(), (living, context) -> living.getInventory());
	}
}
