// Stand-in for NeoForge net.neoforged.neoforge.client.event.RenderLevelStageEvent: fired at the stages of level rendering.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    /**
     * The pose stack and partial tick are dropped here, whereas NeoForge exposes both.
     */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, DeltaTracker partialTick) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public static final class Stage {
        public static final Stage AFTER_LEVEL = new Stage("after_level");
        private Stage(String name) {
        }
    }
}
