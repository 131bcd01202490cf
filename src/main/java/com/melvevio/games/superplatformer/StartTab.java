/*
 * Group whose icon, added by addIcon, pulses between opaque and transparent on every act call.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StartTab extends Group{
    protected Image icon;
    private boolean alphaUp;
    private float alpha = 1;

    /**
     * Centers the icon on this group's current size, so call it after sizing and before the first
     * act, which uses icon.
     */
    public void addIcon(){
        icon = new Image(SuperPlatformer.atlas.findRegion("tab_to_start"));
        icon.setX((getWidth()-icon.getWidth())/2);
        icon.setY((getHeight()-icon.getHeight())/2 + 50);
        addActor(icon);
    }

    @Override
    public void act(float delta) {
        if (alphaUp) {
            // Alpha moves by 4 per unit of delta, so fading from 1 to 0 takes 0.25 and a full
            // pulse takes 0.5. It starts by fading out from 1.
            alpha += 4*delta;

            if (alpha > 1) {
                alpha = 1;
                alphaUp = false;
            }
        } else {
            alpha -= 4*delta;

            if (alpha < 0) {
                alpha = 0;
                alphaUp = true;
            }
        }

        icon.setColor(1, 1, 1, alpha);
        super.act(delta);
    }
}
