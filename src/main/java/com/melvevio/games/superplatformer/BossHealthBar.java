/*
 * Shows a background image with the bar image centred on it, and the group takes the background's
 * size; setValue only stretches the bar across.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A boss's share of health, shown as a bar filled from the left.
 */
public class BossHealthBar extends Group {
    private final Image bar;

    public BossHealthBar() {
        Image bg = new Image(SuperPlatformer.atlas.findRegion("boss_bar_bg"));
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());
        bar = new Image(SuperPlatformer.atlas.findRegion("boss_bar"));
        bar.setPosition((getWidth() - bar.getWidth()) / 2, (getHeight() - bar.getHeight()) / 2);
        addActor(bar);
    }

    public void setValue(float value) {
        // The scale works from the bar's left edge, since an actor's origin defaults to zero: 0.5
        // shows half the bar, and values outside 0..1 pin it empty or full.
        bar.setScaleX(MathUtils.clamp(value, 0, 1));
    }
}
