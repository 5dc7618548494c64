// Stand-in host: the entry points for the example, tests and any run. start() loads the mods (their @Mod classes,
// subscribers and registries), fires the start-up events in the game's order, starts the client, loads the data,
// fires ServerAboutToStartEvent and starts the server with an overworld, a nether and an end. tick(n) runs a server
// tick, then a client tick and a frame. The player actions go through the game's own paths.
package standin;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import com.mojang.datafixers.util.Pair;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Host {
    private static final String[] VANILLA = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.item.CreativeModeTabs", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
            "net.neoforged.neoforge.common.NeoForgeMod"};
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    private static MinecraftServer server;
    private static DataLoader data;
    private static ServerPlayer clientPlayer;

    private Host() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            startUp();
        } catch (Exception e) {
            throw Loader.sneaky(e);
        }
    }

    private static void startUp() throws Exception {
        for (String c : VANILLA) Class.forName(c, true, Host.class.getClassLoader());
        Loader.loadAll(Dist.CLIENT);
        fireRegisterEvents();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new HashMap<>();
        Loader.postModBus(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new HashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (DefaultAttributes.hasSupplier(type)) {
                @SuppressWarnings("unchecked")
                EntityType<? extends LivingEntity> living = (EntityType<? extends LivingEntity>) type;
                builders.put(living, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(living)));
            }
        }
        Loader.postModBus(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
        Loader.postModBus(new RegisterSpawnPlacementsEvent());
        Loader.postModBus(new RegisterCapabilitiesEvent());
        Loader.postModBus(new RegisterPayloadHandlersEvent());
        Loader.postModBus(new FMLCommonSetupEvent());
        EffectiveSide.setClient(true);
        try {
            ClientHost.startUp();
        } finally {
            EffectiveSide.setClient(false);
        }
        RegistryAccess.Simple access = new RegistryAccess.Simple();
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> e : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            List<ItemStack> entries = e.getValue().buildContents(new CreativeModeTab.ItemDisplayParameters(true, access));
            Loader.postModBus(new BuildCreativeModeTabContentsEvent(e.getValue(), e.getKey(), entries));
            TAB_CONTENTS.put(e.getKey(), entries);
        }
        data = DataLoader.read();
        data.loadRegistries(access);
        createLevelStems(access);
        MinecraftServer s = new MinecraftServer(access);
        RecipeManager recipes = new RecipeManager();
        recipes.load(data.files.get("recipe"));
        s.setRecipeManager(recipes);
        data.loadLootTables(s.reloadableRegistries());
        data.loadAdvancements(s.getAdvancements());
        ServerLifecycleHooks.setCurrentServer(s);
        server = s;
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(s));
        Registry<LevelStem> stems = access.registryOrThrow(Registries.LEVEL_STEM);
        for (ResourceKey<Level> dim : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            s.addLevel(new ServerLevel(s, dim, stems.get(dim.location()).generator()));
        }
    }

    private static void createLevelStems(RegistryAccess.Simple access) {
        MappedRegistry<DimensionType> types = access.getOrCreate(Registries.DIMENSION_TYPE);
        MappedRegistry<LevelStem> stems = access.getOrCreate(Registries.LEVEL_STEM);
        HolderGetter<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        ResourceKey<Biome> plains = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));
        // All three dimensions in this stub share one climate point that maps to plains, so every
        // position resolves to the same biome, unlike the game's multi-noise presets for the
        // overworld and nether and its separate end biome source.
        Object[][] dims = {{BuiltinDimensionTypes.OVERWORLD, new DimensionType(false, -64, 384), LevelStem.OVERWORLD, "overworld"},
                {BuiltinDimensionTypes.NETHER, new DimensionType(true, 0, 256), LevelStem.NETHER, "nether"},
                {BuiltinDimensionTypes.END, new DimensionType(true, 0, 256), LevelStem.END, "the_end"}};
        for (Object[] d : dims) {
            @SuppressWarnings("unchecked")
            Holder<DimensionType> type = types.register((ResourceKey<DimensionType>) d[0], (DimensionType) d[1]);
            MultiNoiseBiomeSourceParameterList.SourceProvider provider = new MultiNoiseBiomeSourceParameterList.SourceProvider() {
                public <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> lookup) {
                    return new Climate.ParameterList<>(List.of(Pair.of(Climate.parameters(0, 0, 0, 0, 0, 0, 0), lookup.apply(plains))));
                }
            };
            Holder<MultiNoiseBiomeSourceParameterList.Preset> preset = Holder.direct(
                    new MultiNoiseBiomeSourceParameterList.Preset(ResourceLocation.withDefaultNamespace((String) d[3]), provider));
            MultiNoiseBiomeSource source = MultiNoiseBiomeSource.createFromPreset(Holder.direct(new MultiNoiseBiomeSourceParameterList(preset, biomes)));
            ChunkGenerator generator = new NoiseBasedChunkGenerator(source, Holder.direct(new NoiseGeneratorSettings(SurfaceRules.sequence())));
            @SuppressWarnings("unchecked")
            ResourceKey<LevelStem> stem = (ResourceKey<LevelStem>) d[2];
            stems.register(stem, new LevelStem(type, generator));
        }
    }

    private static void fireRegisterEvents() {
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r)) order.add(r);
        for (Registry<?> r : order) Loader.postModBus(new RegisterEvent(r.key(), r));
    }

    public static MinecraftServer server() {
        start();
        return server;
    }

    public static ServerLevel overworld() {
        return server().overworld();
    }

    public static DataLoader data() {
        start();
        return data;
    }

    public static ServerPlayer joinPlayer(String name) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        // A joining player is placed at the fixed point 0.5, floor + 1, 0.5 in this stub, not at
        // the world spawn as the game does.
        player.moveTo(0.5, level.floorY + 1, 0.5, 0.0F, 0.0F);
        server.getPlayerList().addPlayer(player);
        level.addFreshEntity(player);
        if (clientPlayer == null) {
            clientPlayer = player;
            asClient(() -> ClientHost.join(player));
        }
        return player;
    }

    /**
     * This stub always respawns into the overworld at 0.5, floor + 1, 0.5, ignoring the player's
     * respawn point and dimension. It copies only attribute base values and the PlayerPersisted
     * tag to the new player. NeoForge's respawn also fires PlayerEvent.Clone, which is not posted
     * here.
     */
    public static ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile());
        player.setId(old.getId());
        for (AttributeInstance a : old.getAttributes().getInstances()) {
            AttributeInstance n = player.getAttributes().getInstance(a.getAttribute());
            if (n != null) n.setBaseValue(a.getBaseValue());
        }
        if (old.getPersistentData().contains("PlayerPersisted")) {
            player.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        old.discard();
        server.getPlayerList().removePlayer(old);
        player.moveTo(0.5, level.floorY + 1, 0.5, 0.0F, 0.0F);
        server.getPlayerList().addPlayer(player);
        level.addFreshEntity(player);
        if (old == clientPlayer) {
            clientPlayer = player;
            asClient(() -> ClientHost.join(player));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    public static void tick(int n) {
        start();
        for (int i = 0; i < n; i++) {
            Payloads.deliverToServer(clientPlayer);
            server.tickServer();
            if (clientPlayer != null) asClient(ClientHost::tick);
        }
    }

    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        return player.gameMode.useItem(player, player.level(), player.getItemInHand(hand), hand);
    }

    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return player.gameMode.useItemOn(player, player.level(), player.getItemInHand(hand), hand, hit);
    }

    public static void releaseUsing(ServerPlayer player) {
        player.releaseUsingItem();
    }

    public static void attack(ServerPlayer player, Entity target) {
        player.attack(target);
    }

    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        return player.gameMode.destroyBlock(pos);
    }

    public static InteractionResult interactOn(ServerPlayer player, Entity target, InteractionHand hand) {
        return player.interactOn(target, hand);
    }

    public static void openMenu(ServerPlayer player, MenuProvider provider) {
        player.openMenu(provider);
    }

    public static void closeMenu(ServerPlayer player) {
        player.closeContainer();
    }

    public static void pressKey(KeyMapping key) {
        asClient(() -> ClientHost.pressKey(key));
    }

    public static void asClient(Runnable clientWork) {
        EffectiveSide.setClient(true);
        try {
            clientWork.run();
        } finally {
            EffectiveSide.setClient(false);
        }
    }
}
