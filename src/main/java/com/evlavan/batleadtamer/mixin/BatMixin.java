/*
 * Runs BatFlight.tick at the head of the bat's server AI step and cancels the rest of that step
 * whenever it returns true.
 */
package com.evlavan.batleadtamer.mixin;

import com.evlavan.batleadtamer.BatFlight;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Bat.class)
public abstract class BatMixin {

    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void bat_lead_tamer$flight(ServerLevel level, CallbackInfo ci) {
        // The cast goes through Object because this mixin class is not a Bat at compile time.
        if (BatFlight.tick((Bat) (Object) this, level)) {
            ci.cancel();
        }
    }
}
