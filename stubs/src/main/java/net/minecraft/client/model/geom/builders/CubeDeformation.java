// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.geom.builders.CubeDeformation: growth of a box.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0f);
    /**
     * Minecraft keeps separate x, y, z growth.
     */
    final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }

    public CubeDeformation extend(float amount) {
        return new CubeDeformation(grow + amount);
    }
}
