package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

/**
 * A block of land holding a Potion or Meat, let out the first time an attack lands on it.
 */
public class MysteryBox extends Entity {
    private final String item;
    private final int amount;
    private final int mode;
    private boolean opened;

    public MysteryBox(String item, int amount, int mode) {
        this.item = item;
        this.amount = amount;
        this.mode = mode;
        noGravity = true;
        setSize(64, 64);
        setImage(new Image(SuperPlatformer.atlas.findRegion("mystery_box")));
    }

    /** The item the box holds, or null once it has been opened. */
    public Entity open() {
        if (opened) return null;
        opened = true;
        setImage(new Image(SuperPlatformer.atlas.findRegion("mystery_box_open")));
        return item.equals("meat") ? new Meat(amount) : new Potion(amount, mode);
    }
}
