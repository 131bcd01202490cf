package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The knife the hero throws for one energy: an Attack with its own look, which the enemies answer
 * with attackedBy(Bullet).
 */
public class Bullet extends Attack {
    public Bullet() {
        setImage(new Image(SuperPlatformer.atlas.findRegion("bullet")));
    }
}
