/*
 * Makes bats leashable by returning true from AmbientCreature's canBeLeashed; other ambient
 * creatures run the original method.
 */
package com.evlavan.batleadtamer.mixin;

import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.ambient.Bat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AmbientCreature.class)
public abstract class AmbientCreatureMixin {

    @Inject(method = "canBeLeashed", at = @At("HEAD"), cancellable = true)
    private void bat_lead_tamer$allowBatLeash(CallbackInfoReturnable<Boolean> cir) {
        // Casting through Object tests the real target instance's type.
        if (((Object) this) instanceof Bat) {
            // Setting a value on the cancellable callback skips the original body.
            cir.setReturnValue(true);
        }
    }
}
