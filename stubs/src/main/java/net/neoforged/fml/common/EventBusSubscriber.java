// Stand-in for NeoForge FML net.neoforged.fml.common.EventBusSubscriber: the stand-in host registers the listeners
// of such a class on the bus that bus() names (the mod's own bus, or NeoForge.EVENT_BUS when unset).
package net.neoforged.fml.common;

import java.lang.annotation.*;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
