/*
 * Draws a small text HUD in the top-left corner, on a layer registered above the vanilla
 * crosshair, using values stored in the local player's persistent NBT. Nothing appears unless
 * adaptation_max_stacks is positive. An armor block (title, type, source, category, completion
 * line) and a weapon block (title, target, attribute, environment, completion line) are stacked
 * downward by advancing a running y offset. Each stat line goes through drawStat, which resolves
 * the entry name with getTranslatedName under a per-kind key prefix and formats stacks, max stacks
 * and a signed percentage.
 */
package net.velmerex.daydream.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "daydream", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AdaptationHudOverlay {
    /**
     * GUI-pixel origin of the HUD; stat lines step down by LINE_HEIGHT (8), while titles and
     * completion lines step by TITLE_LINE_HEIGHT (9).
     */
    private static final int HUD_X = 4;
    private static final int HUD_Y = 4;
    private static final int LINE_HEIGHT = 8;
    private static final int TITLE_LINE_HEIGHT = 9;
    private static final float TEXT_SCALE = 0.7f;
    private static final int STAT_COLOR = 0xAAAAAA;
    private static final int TITLE_COLOR_ARMOR = 0x00FFFF;
    private static final int TITLE_COLOR_WEAPON = 0xFF5555;
    private static final int COMPLETE_COLOR = 0xFFAA00;

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        ResourceLocation myHudLayer = ResourceLocation.fromNamespaceAndPath(
                "daydream",
                "adaptation_hud"
        );

        // registerAbove orders this layer after the crosshair layer, so the text is drawn on top
        // of it.
        event.registerAbove(
                ResourceLocation.withDefaultNamespace("crosshair"),
                myHudLayer,
                (guiGraphics, deltaTracker) -> {
                    Minecraft mc = Minecraft.getInstance();
                    LocalPlayer player = mc.player;
                    // Skips drawing when there is no player, e.g. outside a world, or when the GUI
                    // is hidden.
                    if (player == null || mc.options.hideGui) return;

                    CompoundTag data = player.getPersistentData();
                    // getInt returns 0 for a missing key, so a player with no stored adaptation
                    // data draws nothing.
                    int maxStacks = data.getInt("adaptation_max_stacks");
                    if (maxStacks <= 0) return;

                    Font font = mc.font;
                    int x = HUD_X, y = HUD_Y;

                    // Category stacks alone do not open the armor block; it appears only when type
                    // or source stacks are positive.
                    int typeStacks = data.getInt("adaptation_armor_type_stacks");
                    int sourceStacks = data.getInt("adaptation_armor_source_stacks");
                    int categoryStacks = data.getInt("adaptation_armor_category_stacks");
                    if (typeStacks > 0 || sourceStacks > 0) {
                        drawText(guiGraphics, font,
                                Component.translatable("daydream.hud.adaptation.armor.title"),
                                x, y, TITLE_COLOR_ARMOR);
                        y += TITLE_LINE_HEIGHT;

                        if (typeStacks > 0) {
                            String typeName = data.getString("adaptation_armor_type");
                            float reduction = data.getFloat("adaptation_armor_type_reduction");
                            // Type names are looked up under adaptation.damage_type.<name>; source
                            // and target names use entity.minecraft.<name>, the vanilla entity key
                            // prefix.
                            drawStat(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.type").getString(),
                                    typeName, "adaptation.damage_type.", typeStacks, maxStacks,
                                    "-", reduction, x, y);
                            y += LINE_HEIGHT;
                        }

                        if (sourceStacks > 0) {
                            String sourceName = data.getString("adaptation_armor_source");
                            float reduction = data.getFloat("adaptation_armor_source_reduction");
                            drawStat(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.source").getString(),
                                    sourceName, "entity.minecraft.", sourceStacks, maxStacks,
                                    "-", reduction, x, y);
                            y += LINE_HEIGHT;
                        }

                        // Inside the armor block the category line is always drawn; an unknown or
                        // zero-stack category is rewritten to the translated none text with 0
                        // stacks and 0%. That text then passes through the adaptation.category.
                        // lookup, which returns it unchanged when no such key exists.
                        String categoryName = data.getString("adaptation_armor_category");
                        float categoryReduction = data.getFloat("adaptation_armor_category_reduction");
                        if ("unknown".equals(categoryName) || categoryStacks <= 0) {
                            categoryName = Component.translatable("daydream.hud.adaptation.none").getString();
                            categoryStacks = 0;
                            categoryReduction = 0.0f;
                        }
                        drawStat(guiGraphics, font,
                                Component.translatable("daydream.hud.adaptation.category").getString(),
                                categoryName, "adaptation.category.", categoryStacks, maxStacks,
                                "-", categoryReduction, x, y);
                        y += LINE_HEIGHT;

                        // A completion line takes a title-height step; otherwise a 2-pixel gap
                        // separates the armor block from the weapon block.
                        if (data.getBoolean("adaptation_armor_complete")) {
                            drawText(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.complete"),
                                    x, y, COMPLETE_COLOR);
                            y += TITLE_LINE_HEIGHT;
                        } else {
                            y += 2;
                        }
                    }

                    // The weapon block starts wherever the armor block left y, or at HUD_Y if the
                    // armor block was skipped, and appears if any of these three counts is
                    // positive.
                    int targetStacks = data.getInt("adaptation_weapon_target_stacks");
                    int attributeStacks = data.getInt("adaptation_weapon_attribute_stacks");
                    int envStacks = data.getInt("adaptation_weapon_environment_stacks");
                    if (targetStacks > 0 || attributeStacks > 0 || envStacks > 0) {
                        drawText(guiGraphics, font,
                                Component.translatable("daydream.hud.adaptation.weapon.title"),
                                x, y, TITLE_COLOR_WEAPON);
                        y += TITLE_LINE_HEIGHT;

                        if (targetStacks > 0) {
                            String targetName = data.getString("adaptation_weapon_target");
                            float bonus = data.getFloat("adaptation_weapon_target_bonus");
                            drawStat(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.target").getString(),
                                    targetName, "entity.minecraft.", targetStacks, maxStacks,
                                    "+", bonus, x, y);
                            y += LINE_HEIGHT;
                        }

                        if (attributeStacks > 0) {
                            String attributeName = data.getString("adaptation_weapon_attribute");
                            float bonus = data.getFloat("adaptation_weapon_attribute_bonus");
                            // An empty prefix makes getTranslatedName return the attribute name as
                            // stored, with no lookup.
                            drawStat(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.attribute").getString(),
                                    attributeName, "", attributeStacks, maxStacks,
                                    "+", bonus, x, y);
                            y += LINE_HEIGHT;
                        }

                        if (envStacks > 0) {
                            String envName = data.getString("adaptation_weapon_environment");
                            float bonus = data.getFloat("adaptation_weapon_environment_bonus");
                            drawStat(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.environment").getString(),
                                    envName, "adaptation.environment.", envStacks, maxStacks,
                                    "+", bonus, x, y);
                            y += LINE_HEIGHT;
                        }

                        // Last possible line, so y is not advanced afterwards.
                        if (data.getBoolean("adaptation_weapon_complete")) {
                            drawText(guiGraphics, font,
                                    Component.translatable("daydream.hud.adaptation.complete"),
                                    x, y, COMPLETE_COLOR);
                        }
                    }
                });
    }

    /**
     * Draws with the drop shadow turned off.
     */
    private static void drawText(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color) {

        guiGraphics.drawString(font, text, x, y, color, false);
    }

    /**
     * Builds one line as label:name stacks/max followed by sign and value; e.g. label Type, name
     * fire, 3 of 10, sign -, value 12.4 gives "Type:fire 3/10 -12%". The value is printed as a
     * percentage already, rounded to whole numbers, not scaled.
     */
    private static void drawStat(GuiGraphics guiGraphics, Font font,
                                 String label, String name, String prefix,
                                 int stacks, int maxStacks, String sign, float value,
                                 int x, int y) {
        String displayName = getTranslatedName(prefix, name);
        String text = String.format("%s:%s %d/%d %s%.0f%%", label, displayName, stacks, maxStacks, sign, value);
        guiGraphics.drawString(font, text, x, y, STAT_COLOR, false);
    }

    /**
     * Component.translatable(key).getString() yields the key itself when no translation exists, so
     * an equal result falls back to the raw name.
     */
    private static String getTranslatedName(String prefix, String name) {
        if (prefix.isEmpty()) return name;
        String key = prefix + name;
        String translated = Component.translatable(key).getString();
        return translated.equals(key) ? name : translated;
    }
}
