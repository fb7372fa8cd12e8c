/*
 * At Fabric pre-launch, prepares the version-specific runtime and then reflectively calls
 * onPreLaunch on the pre-launch class.
 */
package JP.BrileTec.thirdperson.bootstrap;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public final class ThirdPersonPreLaunch implements PreLaunchEntrypoint {
    @Override
    public void onPreLaunch() {
        ThirdPersonRuntime.invokeNoArg("JP.BrileTec.thirdperson.prelaunch.ThirdPersonPreLaunch", "onPreLaunch");
    }
}
