/*
 * Injects at the end of the game client's tick method and passes the client object to
 * ThirdPersonClientEntrypoint.tick. That call forwards it to the reflectively loaded client
 * handler once the handler exists.
 */
package JP.BrileTec.thirdperson.bootstrap.mixin;

import JP.BrileTec.thirdperson.bootstrap.ThirdPersonClientEntrypoint;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class ThirdPersonClientTickMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void thirdperson$afterClientTick(CallbackInfo callbackInfo) {
        ThirdPersonClientEntrypoint.tick(this);
    }
}
