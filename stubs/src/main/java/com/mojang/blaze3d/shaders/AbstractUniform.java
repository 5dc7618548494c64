// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.shaders.AbstractUniform: keeps the values set on it.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    private final String name;
    private final float[] values;

    public AbstractUniform(String name, float[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Keeps the value, while vanilla AbstractUniform.set does nothing.
     */
    public void set(float value) {
        if (values.length > 0) values[0] = value;
    }
}
