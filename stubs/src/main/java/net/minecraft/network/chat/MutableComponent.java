// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.MutableComponent: literal or translatable text (style is not kept).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    // The translation key, or null for literal text.
    public String getKey() { return key; }

    // No language files are loaded, so a translation is its key, with %s/%d filled from the arguments as vanilla does.
    @Override
    public String getString() {
        if (text != null) return text;
        if (args.length == 0) return key;
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(key.replace("%d", "%s"), plain);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    @Override
    public MutableComponent copy() { return new MutableComponent(text, key, args); }
}
