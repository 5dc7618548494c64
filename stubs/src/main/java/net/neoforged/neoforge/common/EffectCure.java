// Stand-in for NeoForge net.neoforged.neoforge.common.EffectCure: a named way an effect can be cured.
package net.neoforged.neoforge.common;

import java.util.HashMap;
import java.util.Map;

public final class EffectCure {
    private static final Map<String, EffectCure> CURES = new HashMap<>();
    private EffectCure(String name) {
    }

    public static EffectCure get(String name) {
        return CURES.computeIfAbsent(name, EffectCure::new);
    }
}
