// Stand-in host: the client side. Creates Minecraft with a ClientLevel and a LocalPlayer for the joined player, fires the
// client start-up events, keeps client copies of the server's entities in step each tick, delivers client-bound payloads,
// builds its own menu for the one the server opened (from the extra data the server wrote) and keeps its slots in step,
// runs the client tick (ClientTickEvent) and a frame (entity renderers, RenderLevelStageEvent, GUI layers with their
// events, the open screen), and presses key mappings.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.CatModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHost {
    public static final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> GUI_LAYERS = new ArrayList<>();
    public static final Map<String, ShaderInstance> SHADERS = new LinkedHashMap<>();
    // What the last frame drew: the GUI (text, fills), the layers that ran (not cancelled), the entity buffers.
    public static GuiGraphics lastGui;
    public static final List<ResourceLocation> renderedLayers = new ArrayList<>();
    public static MultiBufferSource.BufferSource lastBuffers;
    private static final DeltaTracker FRAME = DeltaTracker.ZERO;
    private static final Map<Integer, Entity> copies = new HashMap<>();
    private static ServerPlayer serverPlayer;

    private ClientHost() {
    }

    public static void startUp() throws Exception {
        Minecraft mc = new Minecraft();
        // Only the player and cat layers are put in before mods add theirs; the game's model set
        // starts with every vanilla layer.
        mc.getEntityModels().roots.put(ModelLayers.PLAYER, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0f), 64, 64));
        mc.getEntityModels().roots.put(ModelLayers.CAT, CatModel.createBodyLayer());
        Loader.postModBus(new EntityRenderersEvent.RegisterLayerDefinitions(mc.getEntityModels().roots));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        Loader.postModBus(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.getEntityModels(), mc.getItemRenderer());
        // Only renderers that mods register are created; the game also makes one for each vanilla
        // entity type.
        providers.forEach((type, provider) -> mc.getEntityRenderDispatcher().renderers.put(type, provider.create(context)));
        Loader.postModBus(new RegisterKeyMappingsEvent(mc.options));
        Loader.postModBus(new RegisterClientExtensionsEvent());
        reloadResources();
        // Vanilla GUI layers draw nothing here, where the game draws the hotbar, health and the
        // rest.
        for (ResourceLocation id : VanillaGuiLayers.ALL) GUI_LAYERS.add(Map.entry(id, (g, d) -> { }));
        Loader.postModBus(new RegisterGuiLayersEvent(GUI_LAYERS));
        Loader.postModBus(new RegisterMenuScreensEvent());
        Loader.postModBus(new FMLClientSetupEvent());
    }

    public static void reloadResources() throws Exception {
        List<Map.Entry<ShaderInstance, Consumer<ShaderInstance>>> shaders = new ArrayList<>();
        Loader.postModBus(new RegisterShadersEvent(ResourceProvider.fromClassPath(ClientHost.class.getClassLoader()), shaders));
        SHADERS.clear();
        for (Map.Entry<ShaderInstance, Consumer<ShaderInstance>> e : shaders) {
            SHADERS.put(e.getKey().getName(), e.getKey());
            e.getValue().accept(e.getKey());
        }
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        int slot = 0;
        // Every item gets a generated flat model, where the game bakes item models from their JSON
        // files.
        for (Item item : BuiltInRegistries.ITEM.stream().toList()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            models.put(ModelResourceLocation.inventory(id), flatItemModel(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()), ++slot));
        }
        Loader.postModBus(new ModelEvent.ModifyBakingResult(models));
        Minecraft.getInstance().getModelManager().setModels(models, flatItemModel(ResourceLocation.withDefaultNamespace("missingno"), 0));
    }

    private static BakedModel flatItemModel(ResourceLocation sprite, int slot) {
        float u0 = (slot % 64) / 64f, v0 = (slot / 64) / 64f, s = 1 / 64f;
        TextureAtlasSprite icon = new TextureAtlasSprite(sprite, u0, v0, u0 + s, v0 + s);
        return new SimpleBakedModel(List.of(quad(icon, Direction.SOUTH, 0.53125f), quad(icon, Direction.NORTH, 0.46875f)), icon);
    }

    private static BakedQuad quad(TextureAtlasSprite sprite, Direction face, float z) {
        float[][] corners = face == Direction.SOUTH ? new float[][]{{0, 1}, {0, 0}, {1, 0}, {1, 1}} : new float[][]{{1, 1}, {1, 0}, {0, 0}, {0, 1}};
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            float x = corners[i][0], y = corners[i][1];
            data[i * 8] = Float.floatToRawIntBits(x);
            data[i * 8 + 1] = Float.floatToRawIntBits(y);
            data[i * 8 + 2] = Float.floatToRawIntBits(z);
            data[i * 8 + 3] = -1;
            data[i * 8 + 4] = Float.floatToRawIntBits(sprite.getU(x));
            data[i * 8 + 5] = Float.floatToRawIntBits(sprite.getV(1 - y));
        }
        return new BakedQuad(data, -1, face, sprite, true);
    }

    public static void join(ServerPlayer player) {
        serverPlayer = player;
        Minecraft mc = Minecraft.getInstance();
        copies.clear();
        mc.setConnection(new ClientPacketListener(player.getServer().getRecipeManager()));
        mc.level = new ClientLevel((ServerLevel) player.level());
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
        mc.player.setId(player.getId());
        mc.player.setUUID(player.getUUID());
        mc.level.addEntity(mc.player);
        copies.put(player.getId(), mc.player);
        sync();
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        Payloads.deliverToClient(p -> p == serverPlayer ? mc.player : null);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        sync();
        syncScreen(mc);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        frame();
    }

    public static void pressKey(KeyMapping key) {
        holdKey(key, true);
        holdKey(key, false);
    }

    public static void holdKey(KeyMapping key, boolean down) {
        if (down && !key.isDown()) KeyMapping.click(key);
        key.setDown(down);
    }

    public static void sync() {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = (ServerLevel) serverPlayer.level();
        if (mc.level.dimension() != level.dimension()) {
            copies.clear();
            mc.level = new ClientLevel(level);
            mc.player.setLevel(mc.level);
            mc.level.addEntity(mc.player);
            copies.put(serverPlayer.getId(), mc.player);
        }
        Map<Integer, Entity> seen = new HashMap<>();
        for (Entity e : level.getEntities().getAll()) {
            Entity copy = copies.get(e.getId());
            if (copy == null) {
                copy = e.getType().create(mc.level);
                if (copy == null) continue;
                copy.setId(e.getId());
                copy.setUUID(e.getUUID());
                copies.put(e.getId(), copy);
                mc.level.addEntity(copy);
            }
            copyState(e, copy);
            seen.put(e.getId(), copy);
        }
        for (Iterator<Map.Entry<Integer, Entity>> it = copies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Entity> e = it.next();
            if (!seen.containsKey(e.getKey()) && e.getValue() != mc.player) {
                mc.level.removeEntity(e.getValue(), Entity.RemovalReason.DISCARDED);
                it.remove();
            }
        }
    }

    private static void copyState(Entity from, Entity to) {
        // Each copy jumps to the server's position and rotation in one tick; the game's client
        // eases other entities toward sent positions over a few ticks.
        to.xo = to.getX();
        to.yo = to.getY();
        to.zo = to.getZ();
        to.yRotO = to.getYRot();
        to.xRotO = to.getXRot();
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setYHeadRot(from.getYHeadRot());
        to.setDeltaMovement(from.getDeltaMovement());
        to.setOnGround(from.onGround());
        to.setInvisible(from.isInvisible());
        to.tickCount = from.tickCount;
        // Every data entry is copied each tick, not only the changed ones the game sends.
        to.getEntityData().copyFrom(from.getEntityData());
        if (from instanceof LivingEntity f && to instanceof LivingEntity t) {
            t.yBodyRot = f.yBodyRot;
            t.deathTime = f.deathTime;
            t.hurtTime = f.hurtTime;
            t.setFallFlyingTicks(f.getFallFlyingTicks());
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.matches(f.getItemBySlot(slot), t.getItemBySlot(slot))) t.setItemSlot(slot, f.getItemBySlot(slot).copy());
            }
            if (to == Minecraft.getInstance().player) {
                t.getActiveEffectsMap().clear();
                f.getActiveEffectsMap().forEach((effect, instance) -> t.getActiveEffectsMap().put(effect, new MobEffectInstance(instance)));
                var inv = serverPlayer.getInventory();
                var clientInv = ((LocalPlayer) to).getInventory();
                ((LocalPlayer) to).spectator = serverPlayer.isSpectator();
                clientInv.selected = inv.selected;
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    if (!ItemStack.matches(inv.getItem(i), clientInv.getItem(i))) clientInv.setItem(i, inv.getItem(i).copy());
                }
            }
        }
    }

    private static void syncScreen(Minecraft mc) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        LocalPlayer player = mc.player;
        if (menu == serverPlayer.inventoryMenu) {
            mc.screen = null;
            if (player.containerMenu != player.inventoryMenu) player.closeContainer();
            return;
        }
        if (player.containerMenu.containerId != menu.containerId) {
            // The menu is built from the server player's menuData directly, where the game reads
            // it from the network message that opens the menu.
            player.containerMenu = menu.getType().create(menu.containerId, player.getInventory(), serverPlayer.menuData);
            // The screen gets an empty title; the game uses the title the server sends.
            Screen screen = MenuScreens.create(player.containerMenu, player.getInventory(), Component.empty());
            if (screen != null) screen.init(mc, mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
            mc.screen = screen;
        }
        // Slot contents are copied straight from the server menu each tick instead of arriving in
        // container packets.
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (!ItemStack.matches(stack, player.containerMenu.getSlot(i).getItem())) player.containerMenu.getSlot(i).set(stack.copy());
        }
    }

    public static void frame() {
        Minecraft mc = Minecraft.getInstance();
        RenderSystem.CALLS.clear();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e == mc.player) continue;
            // Only entities are drawn, lit full bright with partial tick 0 and the local player
            // skipped; the game also draws the level and lights each entity by its position.
            mc.getEntityRenderDispatcher().render(e, e.getX() - mc.player.getX(), e.getY() - mc.player.getY(),
                    e.getZ() - mc.player.getZ(), e.getYRot(), 0f, pose, buffers, LightTexture.FULL_BRIGHT);
        }
        // Only the AFTER_LEVEL stage is posted; the game posts one event per render stage.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, FRAME));
        GuiGraphics g = new GuiGraphics();
        renderedLayers.clear();
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, FRAME)).isCanceled()) {
            for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : GUI_LAYERS) {
                if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(g, FRAME, layer.getKey(), layer.getValue())).isCanceled()) continue;
                layer.getValue().render(g, FRAME);
                renderedLayers.add(layer.getKey());
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(g, FRAME, layer.getKey(), layer.getValue()));
            }
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, FRAME));
        }
        // The screen sees the mouse at 0,0 and partial tick 0 on every frame.
        if (mc.screen != null) mc.screen.render(g, 0, 0, 0f);
        lastGui = g;
        lastBuffers = buffers;
    }
}
