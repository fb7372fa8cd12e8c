/*
 * Exposes the settings screen to Mod Menu.
 */
package JP.BrileTec.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ThirdPersonModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor takes the parent screen, matching the factory's single argument, so Mod
        // Menu's screen becomes the parent.
        return ConfigScreen::new;
    }
}
