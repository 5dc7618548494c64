package net.velmerex.daydream.util;

import net.minecraft.util.RandomSource;

/**
 * Produces corrupted "glitch" renderings of plain text: each non-space character is
 * replaced by a random symbol with the given probability.
 */
public final class GlitchText {
    /**
     * Replacement alphabet; each glitched character is drawn uniformly from it.
     */
    private static final String GLITCH_CHARS = "!@#$%^&*()_+|:<>?~=;[]/{}\\0123456789";

    private GlitchText() {
    }

    /**
     * Only ' ' is kept as is; other whitespace may be replaced. Intensity 0 leaves the text
     * unchanged, and 1 replaces every non-space character.
     */
    public static String scramble(String base, RandomSource random, float intensity) {
        StringBuilder sb = new StringBuilder(base.length());
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            if (c == ' ') {
                sb.append(c);
            } else if (random.nextFloat() < intensity) {
                sb.append(GLITCH_CHARS.charAt(random.nextInt(GLITCH_CHARS.length())));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
