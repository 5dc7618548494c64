// Stand-in for JEI 19 mezz.jei.api.JeiPlugin: marks a plugin class; the stand-in host's JeiRunner finds and runs it.
package mezz.jei.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
