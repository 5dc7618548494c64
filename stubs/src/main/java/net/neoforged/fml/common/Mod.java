// Stand-in for NeoForge FML net.neoforged.fml.common.Mod: marks the mod's main class; the stand-in host constructs it.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
