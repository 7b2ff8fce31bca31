// Stand-in for Forge 47: marks an event type as cancelable (inherited by subclasses, as Forge's transformer does).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {}
