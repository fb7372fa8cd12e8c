/*
 * Gives Mod Menu a factory that opens ConfigScreen with the screen passed in as its parent.
 */
package JP.BrileTec.thirdperson.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ThirdPersonConfigMenu implements ModMenuApi {

    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
