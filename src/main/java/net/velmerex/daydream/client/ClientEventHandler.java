/*
 * Client-only setup that registers the vanilla cat renderer for the phantom cat entity and an
 * "angle" item property for the structure compass. The property function points the needle at the
 * lodestone-tracker target when it is in the holder's dimension. It smooths needle movement per
 * stack by keeping a rotation and a last-update time in STATES, keyed by the stack's identity
 * hash.
 */
package net.velmerex.daydream.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.LodestoneTracker;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;

@EventBusSubscriber(modid = "daydream", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventHandler {

    /**
     * Keys are identity hashes, not stack contents, so two equal stacks keep separate needles; the
     * map is wiped whenever it grows past 256 entries.
     */
    private static final Map<Integer, CompassState> STATES = new HashMap<>();
    private static final double ROTATE_SPEED = 10.0;

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {

        event.registerEntityRenderer(DaydreamModEntities.PHANTOM_CAT.get(), CatRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread rather than during parallel mod
        // setup.
        event.enqueueWork(() -> {
            ItemProperties.register(DaydreamModItems.STRUCTURE_COMPASS.get(),
                    ResourceLocation.parse("angle"),
                    ClientEventHandler::calculateAngle
            );
        });
    }

    private static float calculateAngle(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (level == null || entity == null) return 0.0f;

        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        // An untracked or targetless compass drops its smoothing state, so the needle starts fresh
        // once tracking returns.
        if (tracker == null || !tracker.tracked() || tracker.target().isEmpty()) {
            STATES.remove(System.identityHashCode(stack));
            return 0.0f;
        }

        GlobalPos target = tracker.target().get();
        // In another dimension the needle rests at 0 but the stored state is kept.
        if (!target.dimension().equals(level.dimension())) return 0.0f;

        BlockPos pos = target.pos();
        double dx = pos.getX() + 0.5 - entity.getX();
        double dz = pos.getZ() + 0.5 - entity.getZ();
        double targetAngle = Math.atan2(dz, dx);
        double playerAngle = Math.toRadians(entity.getYRot());

        // Yaw 0 faces +Z, which is atan2 angle π/2, hence the -π/2 offset; e.g. a target due +Z
        // while facing +Z gives π/2 - 0 - π/2 = 0, needle straight ahead.
        double relative = targetAngle - playerAngle - Math.PI / 2;

        // Converts radians to a fraction of a full turn, then wraps it into [0, 1).
        float wanted = (float) (relative / (2 * Math.PI));
        wanted = normalize(wanted);

        int id = System.identityHashCode(stack);
        if (STATES.size() > 256) STATES.clear();

        CompassState state = STATES.get(id);
        long now = System.nanoTime();

        if (state == null) {
            state = new CompassState(wanted, now);
            STATES.put(id, state);
            return wanted;
        }

        // Elapsed seconds, clamped to 0.1 so a long pause between frames moves the needle at most
        // one tenth-second step instead of snapping it.
        float delta = (now - state.lastTime) / 1_000_000_000.0f;
        delta = Mth.clamp(delta, 0.0f, 0.1f);

        state.lastTime = now;

        // E.g. wanted 0.05 and rotation 0.95 give diff -0.9, which wraps to +0.1 so the needle
        // moves forward across 0.
        float diff = wanted - state.rotation;

        // Take the shortest way around the dial
        diff = Mth.wrapDegrees(diff * 360.0f) / 360.0f;

        // Exponential smoothing that does not depend on frame rate; with delta 0.05 s the factor
        // is about 0.39 of the remaining gap.
        float factor = (float) (1.0 - Math.exp(-ROTATE_SPEED * delta));

        state.rotation += diff * factor;
        state.rotation = normalize(state.rotation);

        return state.rotation;
    }

    /**
     * E.g. -0.25 stays -0.25 after % and becomes 0.75.
     */
    private static float normalize(float value) {
        value %= 1.0f;
        if (value < 0.0f) value += 1.0f;
        return value;
    }

    private static class CompassState {
        float rotation;
        long lastTime;

        CompassState(float rotation, long lastTime) {
            this.rotation = rotation;
            this.lastTime = lastTime;
        }
    }
}
