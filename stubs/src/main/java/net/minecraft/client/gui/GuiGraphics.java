// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.GuiGraphics: records what is drawn (text, fills, blits, items).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * Records each call as a Draw, with a copy of the current pose matrix, and renders nothing.
 * Minecraft's GuiGraphics draws into render buffers.
 */
public class GuiGraphics {
    public record Draw(String kind, String text, int x0, int y0, int x1, int y1, int color, boolean shadow, Matrix4f pose) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    private void record(String kind, String text, int x0, int y0, int x1, int y1, int color, boolean shadow) {
        draws.add(new Draw(kind, text, x0, y0, x1, y1, color, shadow, new Matrix4f(pose.last().pose())));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        record("text", text, x, y, x + font.width(text), y + font.lineHeight, color, dropShadow);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", null, Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), color, false);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item", stack.toString(), x, y, x + 16, y + 16, -1, false);
    }
}
