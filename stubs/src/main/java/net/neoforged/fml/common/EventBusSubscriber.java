// Stand-in for FML's EventBusSubscriber annotation, written for moretransport_evdemex.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

    /** Builds before NeoForge 21.1.181 put the subscriber on this bus (GAME unless named); later ones go by its events. */
    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
