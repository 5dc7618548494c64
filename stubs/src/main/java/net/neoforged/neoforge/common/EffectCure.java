// Stand-in for NeoForge net.neoforged.neoforge.common.EffectCure: a way an effect can be cured (compared by identity).
package net.neoforged.neoforge.common;

public final class EffectCure {
}
