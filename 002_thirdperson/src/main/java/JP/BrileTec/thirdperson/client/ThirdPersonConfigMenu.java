/*
 * Gives Mod Menu the ConfigScreen constructor as its factory, so the parent screen Mod Menu
 * supplies becomes the screen's parent.
 */
package JP.BrileTec.thirdperson.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ThirdPersonConfigMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
