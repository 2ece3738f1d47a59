package com.evlavan.batleadtamer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.resources.Identifier;

public class BatLeadTamer implements ModInitializer {
    public static final String MODID = "bat_lead_tamer";

    /**
     * A tamed bat's state, saved with the bat across restarts.
     */
    public static final AttachmentType<BatTameData> TAME_DATA = AttachmentRegistry.createPersistent(
        Identifier.fromNamespaceAndPath(MODID, "tame_data"),
        BatTameData.CODEC.codec()
    );

    /**
     * Ticks spent settling at the current stay destination, or -1 once settled; lets
     * {@link BatFlight} give up on a bat that can't reach its spot and snap it there instead.
     */
    public static final AttachmentType<Integer> STAY_TICKS = AttachmentRegistry.create(
        Identifier.fromNamespaceAndPath(MODID, "stay_ticks")
    );

    @Override
    public void onInitialize() {
        // One callback handles every player use on a bat.
        UseEntityCallback.EVENT.register(BatInteractions::onUseEntity);
    }
}
