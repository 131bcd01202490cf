/*
 * A horizontally patrolling platform entity that reverses direction when its left edge reaches one
 * of two tile-column bounds, and can carry a hero along at a speed derived from its own. setSlide
 * sets speed, bounds and texture, and update chooses a signed velocity before handing off to
 * Entity's update.
 */
package com.melvevio.games.superplatformer.slideground;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Slide extends Entity {
    protected boolean isMoveRight;
    protected float speed = 100;
    protected float maxLeft = 0;
    protected float maxRight = 0;
    protected float slideStyle = 0;
    public Hero hero;

    public Slide(Rectangle rect) {
        setSize(rect.width, rect.height);
        // In the constructor slideStyle is still 0 here, so no image is set until setSlide runs.
        if (slideStyle == 1) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("brick"));
            setImage(img);
        } else if (slideStyle == 2) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("slide2"));
            setImage(img);
        }
    }

    @Override
    public void update(float delta) {
        // The cast binds to getLeft(), then integer division by 64 gives the column, e.g. left 130
        // gives column 2, matching maxLeft 2 exactly.
        int x = (int) getLeft() / 64;
        if (x == maxLeft) isMoveRight = true;
        if (x == maxRight) isMoveRight = false;

        if (isMoveRight) {
            setVX(speed);
        } else {
            setVX(-speed);
        }

        super.update(delta);
    }

    public void setSlide(int num, int left, int right, int style) {
        speed = num;
        maxLeft = left;
        maxRight = right;
        slideStyle = style;
        if (slideStyle == 1) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("brick"));
            setImage(img);
        } else if (slideStyle == 2) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("slide2"));
            setImage(img);
        } else if (slideStyle == 3) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("slide3"));
            setImage(img);
        }
    }

    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
        } else {
            isMoveRight = true;
        }
    }

    public void heroMove(Hero hero) {      //hero跟随滑的移动速度
        // For example, speed 250 gives s = 2, so the hero gets vx 125 + 12 = 137 in the platform's
        // direction.
        int s = (int) speed / 100;
        if (isMoveRight) {
            hero.setVX(speed / 2 + s * 6);
        } else {
            hero.setVX(-speed / 2 - s * 6);
        }
    }
}
