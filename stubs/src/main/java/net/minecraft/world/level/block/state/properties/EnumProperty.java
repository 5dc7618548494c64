// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    /**
     * An empty value list is accepted here, unlike the game's EnumProperty, which throws
     * IllegalArgumentException for it.
     */
    protected EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name);
        this.values = List.copyOf(values);
    }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, clazz, values.length == 0 ? List.of(clazz.getEnumConstants()) : List.of(values));
    }

    @Override
    public List<T> getPossibleValues() { return values; }
}
