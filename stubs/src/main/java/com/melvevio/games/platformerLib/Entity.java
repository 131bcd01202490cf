/*
 * Stand-in for the maker's helper library (not served): a body of the platformer world. Its x and
 * y are its centre; it shows an Image or a Clip centred on itself, moves by its velocity under
 * gravity and friction, lands on and bumps into the world's land, and is skipped (onSkipUpdate)
 * when it is farther outside the view than edgeUpdateLimRatio of the view's size.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;

public class Entity extends Group {
    public final Vector2 v = new Vector2();
    public boolean noGravity;
    public boolean noLandCollision;
    /** Share of the horizontal speed lost per second on land, in the air, and of the spin. */
    public float friction = 8;
    public float airFriction = 0.5f;
    public float aFriction = 1;
    /** Share of the falling speed kept, upward, on landing. */
    public float restitution;
    public float edgeUpdateLimRatio = 1;
    protected World world;
    private float radius;
    private float aSpeed;
    private boolean inAir = true;
    private Actor look;

    public Entity() {
        setTouchable(Touchable.disabled);
    }

    public void setImage(Image image) {
        setLook(image);
    }

    public void setClip(Clip clip) {
        setLook(clip);
    }

    private void setLook(Actor actor) {
        if (look != null) look.remove();
        look = actor;
        if (actor != null) {
            addActor(actor);
            placeLook();
        }
    }

    private void placeLook() {
        if (look != null) look.setPosition((getWidth() - look.getWidth()) / 2, (getHeight() - look.getHeight()) / 2);
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void setSize(float width, float height) {
        float x = getX(), y = getY();
        super.setSize(width, height);
        setPosition(x, y);
        placeLook();
    }

    private float halfWidth() {
        return getWidth() > 0 ? getWidth() / 2 : radius;
    }

    private float halfHeight() {
        return getHeight() > 0 ? getHeight() / 2 : radius;
    }

    @Override
    public float getX() {
        return super.getX() + getWidth() / 2;
    }

    @Override
    public float getY() {
        return super.getY() + getHeight() / 2;
    }

    @Override
    public void setX(float x) {
        super.setX(x - getWidth() / 2);
    }

    @Override
    public void setY(float y) {
        super.setY(y - getHeight() / 2);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }

    public float getLeft() {
        return getX() - halfWidth();
    }

    @Override
    public float getRight() {
        return getX() + halfWidth();
    }

    public float getBottom() {
        return getY() - halfHeight();
    }

    @Override
    public float getTop() {
        return getY() + halfHeight();
    }

    public void setV(float x, float y) {
        v.set(x, y);
    }

    public void setVX(float x) {
        v.x = x;
    }

    public void setVY(float y) {
        v.y = y;
    }

    public void setASpeed(float aSpeed) {
        this.aSpeed = aSpeed;
    }

    public boolean isInAir() {
        return inAir;
    }

    /** Moves the body one step and resolves its contacts with land. */
    public void update(float delta) {
        if (!noGravity && world != null) v.y -= world.gravity * delta;
        if (aSpeed != 0) {
            rotateBy(aSpeed * delta);
            aSpeed -= aSpeed * Math.min(1, aFriction * delta);
        }
        float oldBottom = getBottom();
        moveBy(v.x * delta, v.y * delta);
        v.x -= v.x * Math.min(1, (inAir ? airFriction : friction) * delta);
        inAir = true;
        if (!noLandCollision && world != null) world.collideWithLand(this, oldBottom);
    }

    /** Rests the body on top of the land, bouncing by its restitution. */
    public void hitLand(Entity land) {
        moveBy(0, land.getTop() - getBottom());
        v.y = v.y < 0 ? -v.y * restitution : v.y;
        if (v.y < 60) v.y = 0;
        inAir = false;
    }

    public void hitWall(Entity wall) {
    }

    public void onSkipUpdate() {
    }
}
