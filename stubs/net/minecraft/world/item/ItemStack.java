package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's ItemStack.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Items item;
    private int count;

    public ItemStack(Items item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean is(Items item) { return count > 0 && this.item == item; }
    public boolean isEmpty() { return count <= 0; }
    /**
     * Ignores the entity, unlike Minecraft, which spares creative players' stacks.
     */
    public void consume(int amount, Entity entity) { count -= amount; }
}
