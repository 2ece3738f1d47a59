package com.evlavan.batleadtamer.example;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The example: it plays the server for a player and a bat under a ceiling, runs each job once
 * and prints what happens.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        ServerLevel level = new ServerLevel();
        BlockPos.betweenClosed(new BlockPos(-9, 6, -9), new BlockPos(9, 6, 9)).forEach(pos -> level.setBlockAndUpdate(pos, BlockState.STONE));
        Player player = new Player(level);
        Bat bat = new Bat(level);
        level.addFreshEntity(player);
        level.addFreshEntity(bat);
        player.setItemInHand(MAIN_HAND, new ItemStack(Items.GLOW_BERRIES, 9));
        while (player.overlayMessages.isEmpty()) {
            player.interactOn(bat, MAIN_HAND);
        }
        bat.setHealth(3);
        player.interactOn(bat, MAIN_HAND);
        run(level, 100, bat, player);
        player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        player.shiftKeyDown = true;
        player.interactOn(bat, MAIN_HAND);
        run(level, 100, bat, player);
        Bat loaded = new Bat(level);
        loaded.load(bat.save());
        player.interactOn(bat, MAIN_HAND);
        player.snapTo(new Vec3(30, 0, 0));
        run(level, 1, bat, player);
        player.setItemInHand(MAIN_HAND, new ItemStack(Items.LEAD, 1));
        player.interactOn(loaded, MAIN_HAND);
        level.addFreshEntity(loaded);
        run(level, 100, loaded, player);
    }

    private static void run(ServerLevel level, int ticks, Bat bat, Player player) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
        System.out.printf("health %s, resting %s, player at %s, saved bat %s%n", bat.getHealth(), bat.isResting(), player.position(), bat.save());
    }
}
