/*
 * Group holding a single image of the full health bar, placed at the group's origin.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class SpFull extends Group {

    private Image effect;

    public SpFull(){
        effect = new Image(SuperPlatformer.atlas.findRegion("health_bar_full"));

        addActor(effect);
    }
}
