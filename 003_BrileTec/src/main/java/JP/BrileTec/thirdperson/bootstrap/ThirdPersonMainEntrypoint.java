/*
 * On common initialization, prepares the runtime and reflectively calls onInitialize on the main
 * mod class.
 */
package JP.BrileTec.thirdperson.bootstrap;

import net.fabricmc.api.ModInitializer;

public final class ThirdPersonMainEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        ThirdPersonRuntime.invokeNoArg("JP.BrileTec.ThirdPerson", "onInitialize");
    }
}
