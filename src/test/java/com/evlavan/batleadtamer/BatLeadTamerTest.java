/*
 * Checks the mod through the stub game: a stone ceiling at y 6 over x and z from -5 to 5, one
 * stone block at (20, 0, 0), an owner at the origin and a bat at (0, 3, 0) already tamed by him.
 * Tests act with use, advance the world with tick, then read the bat's TAME_DATA, position or
 * health, or the owner's overlay messages.
 */
package com.evlavan.batleadtamer;

import static com.evlavan.batleadtamer.BatLeadTamer.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static net.minecraft.world.level.block.state.BlockState.*;
import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BatLeadTamerTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh level, owner and bat.
     */
    private final ServerLevel level = new ServerLevel();
    private final Player owner = new Player(level);
    private final Bat bat = new Bat(level);

    BatLeadTamerTest() {
        BlockPos.betweenClosed(new BlockPos(-5, 6, -5), new BlockPos(5, 6, 5)).forEach(pos -> level.setBlockAndUpdate(pos, STONE));
        // This is the ground for the bat later moved to (20, 9, 0), which then grounds to (20, 1,
        // 0).
        level.setBlockAndUpdate(new BlockPos(20, 0, 0), STONE);
        level.addFreshEntity(owner);
        level.addFreshEntity(bat);
        bat.snapTo(new Vec3(0, 3, 0));
        bat.setAttached(TAME_DATA, BatTameData.tamedBy(owner.getUUID()));
    }

    private Object use(Player player, boolean sneaking, ItemStack stack) {
        player.shiftKeyDown = sneaking;
        player.setItemInHand(MAIN_HAND, stack);
        return player.interactOn(bat, MAIN_HAND);
    }

    /**
     * Returns the perch, or null when there is none; tick(0) only reads it, and a bat without
     * TAME_DATA throws here.
     */
    private Object tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
        return bat.getAttached(TAME_DATA).perch().orElse(null);
    }

    @Test
    void startsFromFabricModJson() {
        // One listener means the loader ran the main entrypoint from fabric.mod.json once.
        assertEquals(1, UseEntityCallback.EVENT.listeners().size());
    }

    @Test
    void glowBerriesTameOneTryInThree() {
        ItemStack berries = new ItemStack(Items.GLOW_BERRIES, 300);
        owner.setItemInHand(MAIN_HAND, berries);
        for (int i = 0; i < 300; i++) {
            owner.interactOn(new Bat(level), MAIN_HAND);
        }
        assertTrue(berries.isEmpty());
        // Within 40 of 100 successes out of 300 tries, about one in three.
        assertEquals(100, owner.overlayMessages.size(), 40);
        assertEquals("Bat tamed", owner.overlayMessages.get(0).getString());
    }

    @Test
    void glowBerriesHealAHurtTamedBat() {
        ItemStack berries = new ItemStack(Items.GLOW_BERRIES, 1);
        // A tamed bat at full health passes and keeps the berry for the next use.
        assertEquals(PASS, use(owner, false, berries));
        bat.setHealth(3);
        use(owner, false, berries);
        assertEquals(5, bat.getHealth());
        assertTrue(berries.isEmpty());
    }

    @Test
    void theSneakingOwnerWithAnEmptyMainHandTogglesStayAndFollow() {
        // None of these four uses (a stranger, no sneaking, the off hand, a held lead) may send an
        // overlay message.
        use(new Player(level), true, EMPTY);
        use(owner, false, EMPTY);
        owner.interactOn(bat, OFF_HAND);
        use(owner, true, new ItemStack(Items.LEAD, 1));
        assertTrue(owner.overlayMessages.isEmpty());
        use(owner, true, EMPTY);
        assertEquals(new BlockPos(0, 5, 0), tick(0));
        use(owner, true, EMPTY);
        bat.snapTo(new Vec3(20, 9, 0));
        use(owner, true, EMPTY);
        // From (20, 9, 0), outside the ceiling, the bat grounds above the stone at (20, 0, 0);
        // message index 2 is the third one sent.
        assertEquals(new BlockPos(20, 1, 0), tick(0));
        assertEquals("Bat grounded", owner.overlayMessages.get(2).getString());
    }

    @Test
    void aFollowingBatOrbitsItsOwnerAndJoinsHimFromAfarUnlessHeIsLost() {
        tick(60);
        assertEquals(2.6, bat.getY(), 0.8);
        owner.snapTo(new Vec3(30, 0, 0));
        tick(1);
        assertEquals("(30.00, 2.30, 0.00)", bat.position().toString());
        owner.snapTo(new Vec3(60, 0, 0));
        owner.spectator = true;
        // A spectator, then a dead owner, then an owner UUID that no player has: none of these
        // pulls the bat away from x 30.
        tick(1);
        owner.spectator = false;
        owner.setHealth(0);
        tick(1);
        bat.setAttached(TAME_DATA, BatTameData.tamedBy(bat.getUUID()));
        tick(1);
        assertEquals(30, bat.getX(), 1);
    }

    @Test
    void aStayingBatSettlesAndChoosesAgainWhenItsSpotIsLost() {
        use(owner, true, EMPTY);
        tick(101);
        assertTrue(bat.isResting());
        bat.snapTo(new Vec3(2, 2, 0));
        bat.setAttached(STAY_TICKS, 100);
        // Moved off its spot with STAY_TICKS at 100, the bat is back at (0.5, 5.1, 0.5) after one
        // tick.
        tick(1);
        assertEquals("(0.50, 5.10, 0.50)", bat.position().toString());
        level.setBlockAndUpdate(new BlockPos(0, 6, 0), AIR);
        assertEquals(new BlockPos(-1, 5, 0), tick(1));
        level.setBlockAndUpdate(new BlockPos(20, 5, 0), WATER);
        bat.snapTo(new Vec3(20, 9, 0));
        assertEquals(new BlockPos(20, 9, 0), tick(1));
    }

    @Test
    void aLeadLeashesABatThroughTheMixinAndItOrbitsItsHolder() {
        owner.snapTo(new Vec3(0, 0, 9));
        assertEquals(SUCCESS, use(owner, false, new ItemStack(Items.LEAD, 1)));
        assertFalse(new AmbientCreature(level, 1, 1) { }.canBeLeashed());
        tick(60);
        assertEquals(9, bat.getZ(), 2);
    }

    @Test
    void aTamedBatKeepsItsStateButNotItsTicksAcrossARestart() {
        use(owner, true, EMPTY);
        tick(101);
        Bat loaded = new Bat(new ServerLevel());
        loaded.load(bat.save());
        assertEquals(bat.getAttached(TAME_DATA), loaded.getAttached(TAME_DATA));
        assertNull(loaded.getAttached(STAY_TICKS));
        // A map with only the owner string decodes to tamedBy(owner), so the fields left out
        // decode to tamedBy's values.
        assertEquals(BatTameData.tamedBy(owner.getUUID()), TAME_DATA.persistenceCodec().decoder().apply(java.util.Map.of("owner", owner.getUUID().toString())));
    }
}
