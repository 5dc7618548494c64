/*
 * Defines five custom biomes, each with ground, underground and underwater block states and one or
 * more climate parameter points, and merges them into overworld world generation. onCommonSetup
 * builds the shared BIOMES array and then sets isInitialized. Until that flag is set,
 * adaptPresetParameterList and adaptSurfaceRule hand back their input unchanged. Once it is set,
 * the overworld preset gets the custom climate points placed ahead of the original list, and
 * overworld-typed surface rules get one rule per biome placed ahead of the original rules. Before
 * the server starts, onServerAboutToStart passes each overworld or nether noise generator's
 * dimension type holder to settings objects that implement the injection interface.
 */
package net.velmerex.daydream.init;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.velmerex.daydream.DaydreamMod;

@EventBusSubscriber
public class DaydreamModBiomes {

    // 世界预设ID
    public static final ResourceLocation OVERWORLD_PRESET_ID =
            ResourceLocation.withDefaultNamespace("overworld");
    public static final ResourceLocation NETHER_PRESET_ID =
            ResourceLocation.withDefaultNamespace("nether");

    // 用于存储Biome配置
    private record BiomeConfig(
            ResourceKey<Biome> key,
            BlockState groundBlock,
            BlockState undergroundBlock,
            BlockState underwaterBlock,
            Climate.ParameterPoint[] climatePoints
    ) {
        /**
         * Builds the key in the "daydream" namespace, so "silent_cave" becomes
         * daydream:silent_cave; the biome must be registered under that exact id for the lookup in
         * modifyOverworldParameters to resolve it.
         */
        BiomeConfig(String name, BlockState ground, BlockState underground, BlockState water, Climate.ParameterPoint[] points) {
            this(ResourceKey.create(Registries.BIOME,
                            ResourceLocation.fromNamespaceAndPath("daydream", name)),
                    ground, underground, water, points);
        }
    }

    // Biome配置数组，在通用设置阶段延迟创建
    private static BiomeConfig[] BIOMES = null;

    // Biome key到配置的映射
    private static Map<ResourceKey<Biome>, BiomeConfig> BIOME_CONFIG_MAP = null;

    /**
     * Set only after initBiomes has filled BIOMES, so when either adapt method passes this check,
     * the array it loops over is never null.
     */
    private static boolean isInitialized = false;

    // 创建连续的参数点
    private static Climate.ParameterPoint point(
            float temperature, float temperatureSecond,
            float humidity, float humiditySecond,
            float continentalness, float continentalnessSecond,
            float erosion, float erosionSecond,
            float quantizedDepth,
            float weirdness, float weirdnessSecond,
            long offset) {
        // Each first/second pair becomes the min and max of a Climate.Parameter.span, so each
        // first value must not exceed its second. Depth alone is a single value: the configs pass
        // 0.0F for the surface copy of a biome and 1.0F for its underground copy.
        return new Climate.ParameterPoint(
                Climate.Parameter.span(temperature, temperatureSecond),
                Climate.Parameter.span(humidity, humiditySecond),
                Climate.Parameter.span(continentalness, continentalnessSecond),
                Climate.Parameter.span(erosion, erosionSecond),
                Climate.Parameter.point(quantizedDepth),
                Climate.Parameter.span(weirdness, weirdnessSecond),
                offset
        );
    }

    // 创建洞穴专用的参数点
    private static Climate.ParameterPoint cavePoint(
            float temperature, float temperatureSecond,
            float humidity, float humiditySecond,
            float continentalness, float continentalnessSecond,
            float erosion, float erosionSecond,
            float weirdness, float weirdnessSecond,
            long offset) {
        // Same as point, except depth is the span 0.2 to 0.9 rather than a single value, so the
        // biome can only be chosen below the surface band; silent_cave is built only from this.
        return new Climate.ParameterPoint(
                Climate.Parameter.span(temperature, temperatureSecond),
                Climate.Parameter.span(humidity, humiditySecond),
                Climate.Parameter.span(continentalness, continentalnessSecond),
                Climate.Parameter.span(erosion, erosionSecond),
                Climate.Parameter.span(0.2F, 0.9F), // 地下深度范围
                Climate.Parameter.span(weirdness, weirdnessSecond),
                offset
        );
    }

    /**
     * Reads DaydreamModBlocks.ASH, so it has to run after blocks are registered. Every range lies
     * in -1..1. For example, dream_mire matches temperature 0.45..1, humidity 0.45..1,
     * continentalness -0.11..1, erosion 0.55..1 and weirdness -0.6..0.6, once at depth 0 and once
     * at depth 1.
     */
    private static void initBiomes() {
        // Makes repeat calls no-ops, so the arrays and map built on the first call are kept.
        if (BIOMES != null) {
            return;
        }

        // 定义默认方块
        BlockState ashBlock = DaydreamModBlocks.ASH.get().defaultBlockState();

        // 创建Biome配置数组，参数范围为 -1.0F ~ 1.0F
        BIOMES = new BiomeConfig[]{
                // 静默洞穴 - 地下生物群系
                new BiomeConfig(
                        "silent_cave",
                        ashBlock,
                        ashBlock,
                        ashBlock,
                        new Climate.ParameterPoint[]{
                                cavePoint(-1.0F, 0.0F, -1.0F, -0.3F, -0.11F, 1.0F, -1.0F, 0.0F, -0.5F, 0.5F, 0),
                        }
                ),
                // 梦魇泥潭 - 温暖、高湿度
                new BiomeConfig(
                        "dream_mire",
                        Blocks.GRASS_BLOCK.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState(),
                        Blocks.MUD.defaultBlockState(),
                        new Climate.ParameterPoint[]{
                                // 地表版本
                                point(0.45F, 1.0F, 0.45F, 1.0F, -0.11F, 1.0F, 0.55F, 1.0F, 0.0F, -0.6F, 0.6F, 0),
                                // 地下版本
                                point(0.45F, 1.0F, 0.45F, 1.0F, -0.11F, 1.0F, 0.55F, 1.0F, 1.0F, -0.6F, 0.6F, 0),
                        }
                ),
                // 死亡之地 - 炎热、干燥
                new BiomeConfig(
                        "land_of_death",
                        ashBlock,
                        ashBlock,
                        ashBlock,
                        new Climate.ParameterPoint[]{
                                // 地表版本
                                point(0.45F, 1.0F, -1.0F, 0.1F, -0.11F, 1.0F, 0.25F, 1.0F, 0.0F, -1.0F, 0.2F, 0),
                                // 地下版本
                                point(0.45F, 1.0F, -1.0F, 0.1F, -0.11F, 1.0F, 0.25F, 1.0F, 1.0F, -1.0F, 0.2F, 0),
                        }
                ),
                // 星光沙丘 - 凉爽、干燥
                new BiomeConfig(
                        "starlit_dunes",
                        Blocks.SAND.defaultBlockState(),
                        Blocks.SANDSTONE.defaultBlockState(),
                        Blocks.SAND.defaultBlockState(),
                        new Climate.ParameterPoint[]{
                                // 地表版本
                                point(-0.7F, 0.1F, -1.0F, -0.6F, -0.11F, 1.0F, 0.2F, 1.0F, 0.0F, 0.2F, 1.0F, 0),
                                // 地下版本
                                point(-0.7F, 0.1F, -1.0F, -0.6F, -0.11F, 1.0F, 0.2F, 1.0F, 1.0F, 0.2F, 1.0F, 0),
                        }
                ),
                // 白日梦森林 - 温暖、湿润
                new BiomeConfig(
                        "day_dream_forest",
                        Blocks.GRASS_BLOCK.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState(),
                        new Climate.ParameterPoint[]{
                                // 地表版本
                                point(0.1F, 1.0F, -0.1F, 1.0F, -0.11F, 1.0F, -0.2225F, 1.0F, 0.0F, -1.0F, 0.2F, 0),
                                // 地下版本
                                point(0.1F, 1.0F, -0.1F, 1.0F, -0.11F, 1.0F, -0.2225F, 1.0F, 1.0F, -1.0F, 0.2F, 0),
                        }
                )
        };

        // 构建映射
        BIOME_CONFIG_MAP = new HashMap<>();
        // Keys come from the fixed names above; a repeated name would leave only the last config
        // in the map.
        for (BiomeConfig config : BIOMES) {
            BIOME_CONFIG_MAP.put(config.key, config);
        }
    }

    /**
     * 用于注入自定义的维度类型引用的接口。
     * 生成器设置实现此接口后，可接收维度类型以供表面规则使用。
     */
    public interface DaydreamModNoiseGeneratorSettings {
        void setdaydreamDimensionTypeReference(Holder<DimensionType> dimension);
    }

    /**
     * 通用设置阶段：创建生物群系配置并标记为已初始化。
     * A mod-bus event, so DaydreamMod adds this listener to the mod bus; the class's own
     * subscription is on the game bus, for the server start below.
     */
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        initBiomes();
        // Set after initBiomes returns, so the adapt methods never see the flag without the array.
        isInitialized = true;
        // With the current array this reports 5.
        DaydreamMod.LOGGER.info("DaydreamModBiomes initialized with {} custom biomes", BIOMES.length);
    }

    /**
     * 在服务器启动前，获取维度信息并注入自定义的维度类型引用。
     */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // registryOrThrow throws if the server has no level stem registry, which would abort this
        // listener.
        Registry<LevelStem> levelStemRegistry = event.getServer().registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        List<LevelStem> levelStems = levelStemRegistry.stream().toList();

        // Visits every dimension stem on the server, including datapack ones, not only the vanilla
        // overworld and nether.
        for (LevelStem levelStem : levelStems) {
            Holder<DimensionType> dimensionType = levelStem.type();
            // Matches on the dimension type, not on the stem's own key, so any stem using the
            // overworld or nether type qualifies.
            boolean isOverworld = dimensionType.is(BuiltinDimensionTypes.OVERWORLD);
            boolean isNether = dimensionType.is(BuiltinDimensionTypes.NETHER);

            // 如果维度类型是overworld或nether，且生成器是Noise模式，则注入维度引用
            if ((isOverworld || isNether) && levelStem.generator() instanceof NoiseBasedChunkGenerator noiseChunkGenerator) {
                // Held as Object so the cast to the interface below compiles; whether that cast
                // succeeds is known only at run time.
                Object settings = noiseChunkGenerator.generatorSettings().value();
                try {
                    // If the settings do not implement the interface, the ClassCastException is
                    // caught, a warning is logged, and the loop moves on to the next stem.
                    DaydreamModNoiseGeneratorSettings injectableSettings = (DaydreamModNoiseGeneratorSettings) settings;
                    injectableSettings.setdaydreamDimensionTypeReference(dimensionType);
                    DaydreamMod.LOGGER.debug("Injected dimension type into {} generator",
                            isOverworld ? "Overworld" : "Nether");
                } catch (ClassCastException e) {
                    // 生成器设置未实现注入接口
                    DaydreamMod.LOGGER.warn("Failed to inject dimension type");
                }
            }
        }
    }

    /**
     * 表面规则适配方法。
     * 接收维度类型和原始的表面规则，并在需要时返回修改后的规则。
     *
     * @param currentRuleSource 原始的表面规则
     * @param dimensionType 维度类型引用
     * @return 可能被修改过的表面规则，或当维度不是主世界时返回原规则
     */
    public static SurfaceRules.RuleSource adaptSurfaceRule(
            SurfaceRules.RuleSource currentRuleSource,
            Holder<DimensionType> dimensionType) {

        // Before common setup has built BIOMES, the rules pass through untouched.
        if (!isInitialized) {
            return currentRuleSource;
        }

        // 检查是否为主世界，只有主世界才需要修改表面规则
        if (dimensionType.is(BuiltinDimensionTypes.OVERWORLD)) {
            return injectOverworldSurfaceRules(currentRuleSource);
        }

        // 对于非主世界维度，返回原始规则，不修改
        return currentRuleSource;
    }

    /**
     * 气候参数适配方法。
     * 接收世界预设ID、原始参数列表和生物群系查找函数。
     *
     * @param presetId 当前世界预设的ID，例如 minecraft:overworld
     * @param originalList 原始气候参数列表
     * @param lookup 用于将生物群系ResourceKey转换为 T 类型的函数
     * @return 一个可能是修改后的气候参数列表
     */
    public static <T> Climate.ParameterList<T> adaptPresetParameterList(
            ResourceLocation presetId,
            Climate.ParameterList<T> originalList,
            Function<ResourceKey<Biome>, T> lookup) {

        if (!isInitialized) {
            return originalList;
        }

        // Compared with minecraft:overworld; any other preset id, including the nether one, keeps
        // its original list.
        if (presetId.equals(OVERWORLD_PRESET_ID)) {
            return modifyOverworldParameters(originalList, lookup);
        }

        return originalList;
    }

    /**
     * 注入主世界的自定义表面规则。
     */
    private static SurfaceRules.RuleSource injectOverworldSurfaceRules(
            SurfaceRules.RuleSource currentRuleSource) {

        // The custom rules go first. A surface rule sequence uses the first entry that yields a
        // block, so for these biomes the custom blocks take priority over the rules that follow.
        List<SurfaceRules.RuleSource> customRules = new ArrayList<>();

        // 为每个自定义生物群系创建表面规则
        for (BiomeConfig config : BIOMES) {
            customRules.add(createSurfaceRule(config));
        }

        // 重构表面规则
        if (currentRuleSource instanceof SurfaceRules.SequenceRuleSource sequence) {
            customRules.addAll(sequence.sequence());
            return SurfaceRules.sequence(customRules.toArray(SurfaceRules.RuleSource[]::new));
        } else {
            customRules.add(currentRuleSource);
            return SurfaceRules.sequence(customRules.toArray(SurfaceRules.RuleSource[]::new));
        }
    }

    /**
     * 为单个生物群系创建表面规则。
     */
    private static SurfaceRules.RuleSource createSurfaceRule(BiomeConfig config) {
        // Applies only inside the biome and above the preliminary surface. On the top floor layer
        // it places groundBlock when the block is at or above the water level check (-1, 0), and
        // underwaterBlock otherwise. Deeper floor layers within the surface depth get
        // undergroundBlock. Below that the rule yields nothing, so the later rules decide.
        return SurfaceRules.ifTrue(
                SurfaceRules.isBiome(config.key),
                SurfaceRules.ifTrue(
                        SurfaceRules.abovePreliminarySurface(),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(
                                        SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR),
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(
                                                        SurfaceRules.waterBlockCheck(-1, 0),
                                                        SurfaceRules.state(config.groundBlock)
                                                ),
                                                SurfaceRules.state(config.underwaterBlock)
                                        )
                                ),
                                SurfaceRules.ifTrue(
                                        SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR),
                                        SurfaceRules.state(config.undergroundBlock)
                                )
                        )
                )
        );
    }

    /**
     * 修改主世界的气候参数列表。
     */
    private static <T> Climate.ParameterList<T> modifyOverworldParameters(
            Climate.ParameterList<T> originalList,
            Function<ResourceKey<Biome>, T> lookup) {

        // 将自定义生物群系的气候参数点转换为列表中的元素
        List<Pair<Climate.ParameterPoint, T>> modPoints = new ArrayList<>();
        // Each config adds one pair per climate point. When all five biomes resolve, that is 1 + 2
        // + 2 + 2 + 2 = 9 pairs.
        for (BiomeConfig config : BIOMES) {
            T biomeValue = lookup.apply(config.key);
            // A biome the lookup cannot resolve returns null and is skipped with all its points,
            // instead of adding a null entry to the list.
            if (biomeValue != null) {
                for (Climate.ParameterPoint point : config.climatePoints) {
                    modPoints.add(Pair.of(point, biomeValue));
                }
            }
        }

        // 将所有自定义生物群系添加到原始列表的前端，以便优先匹配
        List<Pair<Climate.ParameterPoint, T>> parameters = new ArrayList<>(modPoints);
        // The original pairs are kept after the custom ones, so vanilla biomes still cover the
        // climate regions the custom points overlap.
        parameters.addAll(originalList.values());

        // Logs the number of custom pairs added, not the new list's total size.
        DaydreamMod.LOGGER.debug("Prepended {} custom biome parameter points", modPoints.size());
        // A new ParameterList is built around the combined pairs rather than altering the original
        // list.
        return new Climate.ParameterList<>(parameters);
    }
}
