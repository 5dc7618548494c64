// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.Component: only the members the mod calls.
package net.minecraft.network.chat;

public interface Component {
    // Plain text: literal text, or the translation key with its arguments filled in, then the siblings.
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
