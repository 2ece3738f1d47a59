package net.minecraft.world.entity.player;

import java.util.*;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Stand-in for Minecraft's Player.
 */
public class Player extends Entity {
    public final List<Component> overlayMessages = new ArrayList<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    public boolean spectator;
    public boolean shiftKeyDown;

    public Player(Level level) { super(level, 1.8f, 20); }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isSpectator() { return spectator; }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
        System.out.println("overlay: " + message.getString());
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Fabric's listeners first, then the game's own use: a lead leashes a mob
        for (UseEntityCallback listener : UseEntityCallback.EVENT.listeners()) {
            InteractionResult result = listener.interact(this, level(), hand, entity, new EntityHitResult(entity));
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        // Only the lead is handled here; Minecraft's interactOn also runs the entity's own
        // interact and the item's use on it.
        if (!getItemInHand(hand).is(Items.LEAD) || !(entity instanceof AmbientCreature mob) || !mob.canBeLeashed()) {
            return InteractionResult.PASS;
        }
        mob.setLeashedTo(this);
        getItemInHand(hand).consume(1, this);
        return InteractionResult.SUCCESS;
    }
}
