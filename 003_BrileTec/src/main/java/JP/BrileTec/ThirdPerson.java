/*
 * Mod entrypoint for the shared (non-client) side; initialization does nothing.
 */
package JP.BrileTec;

import net.fabricmc.api.ModInitializer;

public class ThirdPerson implements ModInitializer {
    @Override
    public void onInitialize() {
        // 処理なし。
    }
}
