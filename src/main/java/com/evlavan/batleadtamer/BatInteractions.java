/*
 * Handles a player using a bat, and changes state only on the server. Non-bats, dead bats and
 * spectators pass straight through. Glow berries tame a wild bat or heal a tamed one, and a tamed
 * bat's owner can shift-use it empty-handed to switch between following and staying. Both branches
 * edit the TAME_DATA and STAY_TICKS attachments that BatFlight reads each tick.
 */
package com.evlavan.batleadtamer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Player interactions with bats: taming and healing with glow berries, and toggling a tamed
 * bat between following and staying with an empty-handed shift-use.
 */
public final class BatInteractions {
    /**
     * Used as nextInt(TAME_CHANCE) == 0, so each berry fed to a wild bat tames it with a 1-in-3
     * chance.
     */
    private static final int TAME_CHANCE = 3;
    private static final float HEAL_AMOUNT = 2.0f;

    private BatInteractions() {
    }

    public static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity entity, EntityHitResult hitResult) {
        if (!(entity instanceof Bat bat) || !bat.isAlive() || player.isSpectator()) {
            return InteractionResult.PASS;
        }

        ItemStack stack = player.getItemInHand(hand);
        BatTameData data = bat.getAttached(BatLeadTamer.TAME_DATA);

        if (stack.is(Items.GLOW_BERRIES)) {
            // Glow berries tame wild bats and heal tamed ones
            if (level instanceof ServerLevel serverLevel) {
                if (data == null) {
                    // The berry is used up whether or not the taming roll succeeds.
                    stack.consume(1, player);
                    if (bat.getRandom().nextInt(TAME_CHANCE) == 0) {
                        bat.setAttached(BatLeadTamer.TAME_DATA, BatTameData.tamedBy(player.getUUID()));
                        bat.setPersistenceRequired();
                        bat.setResting(false);
                        particles(serverLevel, bat, ParticleTypes.HEART);
                        player.sendOverlayMessage(Component.translatable("message.bat_lead_tamer.tamed"));
                    } else {
                        particles(serverLevel, bat, ParticleTypes.SMOKE);
                    }
                } else if (bat.getHealth() < bat.getMaxHealth()) {
                    stack.consume(1, player);
                    bat.heal(HEAL_AMOUNT);
                    particles(serverLevel, bat, ParticleTypes.HEART);
                } else {
                    // A tamed bat at full health keeps the berry and gives PASS, so other handlers
                    // can still act.
                    return InteractionResult.PASS;
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The toggle works only for the owner, using the main hand with nothing held and sneaking.
        if (data != null && level instanceof ServerLevel serverLevel
            && hand == InteractionHand.MAIN_HAND && stack.isEmpty()
            && player.isShiftKeyDown() && data.owner().equals(player.getUUID())) {
            String message;
            if (data.staying()) {
                bat.setAttached(BatLeadTamer.TAME_DATA, data.following());
                bat.setResting(false);
                message = "message.bat_lead_tamer.following";
            } else {
                // The spot is chosen now, so BatFlight.stay starts with a perch already set.
                BatPerch.Spot spot = BatPerch.find(serverLevel, bat);
                bat.setAttached(BatLeadTamer.TAME_DATA, data.stayingAt(spot));
                message = spot.hanging()
                    ? "message.bat_lead_tamer.hanging"
                    : "message.bat_lead_tamer.grounded";
            }
            // Setting the counter to 0 in either direction clears any settled (-1) state, so the
            // stay timeout starts over.
            bat.setAttached(BatLeadTamer.STAY_TICKS, 0);
            player.sendOverlayMessage(Component.translatable(message));
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    private static void particles(ServerLevel level, Bat bat, ParticleOptions particle) {
        // Seven particles at the bat's mid-height, spread 0.3 blocks on each axis, with speed
        // 0.02.
        level.sendParticles(particle, bat.getX(), bat.getY() + bat.getBbHeight() * 0.5, bat.getZ(), 7, 0.3, 0.3, 0.3, 0.02);
    }
}
