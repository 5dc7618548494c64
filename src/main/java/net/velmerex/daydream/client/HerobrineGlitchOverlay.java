package net.velmerex.daydream.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD, modid = "daydream")
public class HerobrineGlitchOverlay {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("daydream",
            "herobrine_glitch_overlay");

    private static final String[] WHISPERS = {
            "message.daydream.herobrine.whisper_0", "message.daydream.herobrine.whisper_1",
            "message.daydream.herobrine.whisper_2", "message.daydream.herobrine.whisper_3",
            "message.daydream.herobrine.whisper_4", "message.daydream.herobrine.whisper_5",
            "message.daydream.herobrine.whisper_6", "message.daydream.herobrine.whisper_7"
    };

    /**
     * -1 means no boss count recorded yet; snowUntilTick starts at Long.MIN_VALUE so no static
     * shows before the first dodge.
     */
    private static int lastDodgeCount = -1;
    private static long snowUntilTick = Long.MIN_VALUE;
    private static final int SNOW_DURATION = 12;

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ID, HerobrineGlitchOverlay::render);
    }

    private static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || mc.player.isSpectator()) return;

        HerobrineAvatarEntity boss = HerobrineProximity.nearestBoss(mc);
        double best = HerobrineProximity.cachedDistSqr();

        long now = mc.level.getGameTime();

        // A change in the boss's dodge count triggers a short static burst
        if (boss != null) {
            int c = boss.getDodgeCount();
            if (c != lastDodgeCount) {
                // The first sighting only records the count, so a boss coming into view does not
                // trigger static.
                if (lastDodgeCount != -1) {
                    snowUntilTick = now + SNOW_DURATION;
                }
                lastDodgeCount = c;
            }
        } else {
            lastDodgeCount = -1;
        }
        boolean snowing = now <= snowUntilTick;

        if (boss == null) { if (snowing) renderSnow(g, mc, now); return; }
        double dist = Math.sqrt(best);
        // Beyond 48 blocks only the static burst can draw.
        if (dist > 48.0) { if (snowing) renderSnow(g, mc, now); return; }

        float intensity = (float) Math.max(0.0, 1.0 - dist / 48.0);
        // Eases the linear falloff; e.g. 24 blocks gives 0.5, then 0.25 × (1.6 - 0.3) = 0.325. An
        // invisible boss doubles this, capped at 1.
        intensity = intensity * intensity * (1.6f - 0.6f * intensity);
        if (boss.isInvisible()) intensity = Math.min(1.0f, intensity * 2.0f);
        if (intensity < 0.05f) { if (snowing) renderSnow(g, mc, now); return; }

        // The seed changes every 2 game ticks, so whisper and dot positions hold across frames
        // instead of jumping each frame.
        RandomSource r = RandomSource.create((now / 2L) * 7919L + 17L);
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        Font font = mc.font;

        // Alpha up to 64 of 255; red bars on the left and top, cyan on the right and bottom.
        int edgeAlpha = (int) (64 * intensity);
        g.fill(0, 0, 3, h, (edgeAlpha << 24) | 0xFF0000);
        g.fill(w - 3, 0, w, h, (edgeAlpha << 24) | 0x00FFFF);
        g.fill(0, 0, w, 2, (edgeAlpha << 24) | 0xFF0000);
        g.fill(0, h - 2, w, h, (edgeAlpha << 24) | 0x00FFFF);

        // 5 to 15 whisper lines; x leaves about 90 pixels of margin on the right, y lands in rows
        // 0–8 or between h-15 and h-10.
        int texts = (int) (5 + 10 * intensity);
        for (int i = 0; i < texts; i++) {
            String word = WHISPERS[r.nextInt(WHISPERS.length)];
            Component garbled = Component.translatable(word).withStyle(ChatFormatting.OBFUSCATED);
            boolean top = r.nextBoolean();
            int x = r.nextInt(Math.max(1, w - 90));
            int y = top ? r.nextInt(9) : h - 10 - r.nextInt(6);
            int alpha = (int) (70 + 120 * intensity);
            g.drawString(font, garbled, x, y, (alpha << 24) | 0xFFFFFF);
        }

        if (boss.isInvisible()) {
            Component seen = Component.translatable("message.daydream.herobrine.i_see_you")
                    .withStyle(ChatFormatting.OBFUSCATED, ChatFormatting.BOLD);
            g.drawString(font, seen, w / 2 - font.width(seen) / 2, 2, 0xFFFF2020);
        }

        // 6 to 22 grey dots in 4-pixel strips along the left and right edges.
        int dots = (int) (6 + 16 * intensity);
        for (int i = 0; i < dots; i++) {
            int x = r.nextBoolean() ? r.nextInt(4) : w - 4 - r.nextInt(4);
            int y = r.nextInt(h);
            int alpha = (int) (50 + 100 * intensity);
            g.fill(x, y, x + 2, y + 2, (alpha << 24) | 0xAAAAAA);
        }

        // Static is drawn last so it covers the other glitch elements.
        if (snowing) renderSnow(g, mc, now);
    }

    private static void renderSnow(GuiGraphics g, Minecraft mc, long now) {
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        // E.g. at the start, remaining 12 gives fade 1, rampIn 0, strength 0.45; at remaining 10,
        // fade ≈0.83 and rampIn 1 give strength ≈0.83; at remaining 0 strength is 0.
        int remaining = (int) Math.max(0, snowUntilTick - now);
        float fade = remaining / (float) SNOW_DURATION;
        float rampIn = Math.min(1.0f, (SNOW_DURATION - remaining) / 2.0f);
        float strength = fade * (0.45f + 0.55f * rampIn);
        // Reseeded each game tick, so the noise pattern changes per tick but stays the same for
        // every frame within that tick.
        RandomSource r = RandomSource.create(now * 1103515245L + 12345L);
        // Dot count scales with screen area and is clamped to 400–3000; e.g. 480×270 gives 129600
        // / 120 = 1080.
        int dots = Math.min(3000, Math.max(400, (w * h) / 120));
        for (int i = 0; i < dots; i++) {
            int x = r.nextInt(w), y = r.nextInt(h);
            // One dot in five is a darker grey (140–179), the rest are 225–255; alpha 45–254 is
            // scaled by strength, and dots are 1 or 2 pixels square.
            int grey = r.nextInt(5) == 0 ? 140 + r.nextInt(40) : 225 + r.nextInt(31);
            int alpha = (int) ((45 + r.nextInt(210)) * strength);
            int size = 1 + r.nextInt(2);
            g.fill(x, y, x + size, y + size, (alpha << 24) | (grey << 16) | (grey << 8) | grey);
        }
    }
}
