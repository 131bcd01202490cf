/*
 * Stand-in for the maker's helper library (not served): the group that holds a level's land and
 * bodies, updates each body that is near the view, resolves body-to-land contact and tells which
 * bodies touch.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

public class World extends Group {
    public float gravity = 1500;
    private final Array<Entity> lands = new Array<>();
    private final SnapshotArray<Entity> entities = new SnapshotArray<>(Entity.class);
    private final Rectangle view = new Rectangle();

    public void addLand(Entity land) {
        land.world = this;
        lands.add(land);
        addActor(land);
    }

    public void addEntity(Entity entity) {
        entity.world = this;
        entities.add(entity);
        addActor(entity);
    }

    public void removeEntity(Entity entity) {
        entities.removeValue(entity, true);
        lands.removeValue(entity, true);
        entity.remove();
    }

    public Array<Entity> getEntities() {
        return entities;
    }

    public void setView(float x, float y, float width, float height) {
        view.set(x, y, width, height);
        setPosition(-x, -y);
    }

    /** Updates the bodies near the view and skips the others. */
    public void step(float delta) {
        Entity[] all = entities.begin();
        for (int i = 0, n = entities.size; i < n; i++) {
            Entity e = all[i];
            if (e.getParent() != this) continue;
            float mx = view.width * e.edgeUpdateLimRatio, my = view.height * e.edgeUpdateLimRatio;
            if (e.getX() < view.x - mx || e.getX() > view.x + view.width + mx
                    || e.getY() < view.y - my || e.getY() > view.y + view.height + my) {
                e.onSkipUpdate();
            } else {
                e.update(delta);
            }
        }
        entities.end();
    }

    public boolean touches(Entity a, Entity b) {
        return a.getLeft() < b.getRight() && a.getRight() > b.getLeft()
                && a.getBottom() < b.getTop() && a.getTop() > b.getBottom();
    }

    void collideWithLand(Entity e, float oldBottom) {
        // A weightless body at rest keeps its place, even where it was put inside land.
        if (e.v.isZero()) return;
        for (int i = 0; i < lands.size; i++) {
            Entity land = lands.get(i);
            if (land == e || !touches(e, land)) continue;
            float oldTop = oldBottom + e.getTop() - e.getBottom();
            float across = Math.min(e.getRight() - land.getLeft(), land.getRight() - e.getLeft());
            float up = land.getTop() - e.getBottom();
            float down = e.getTop() - land.getBottom();
            boolean above = oldBottom >= land.getTop() - 1;
            boolean below = oldTop <= land.getBottom() + 1;
            // A body that was already inside the land leaves it the shortest way.
            if (!above && !below && Math.min(up, down) < across) {
                above = up <= down;
                below = !above;
            }
            if (above) {
                e.hitLand(land);
            } else if (below) {
                e.moveBy(0, -down);
                if (e.v.y > 0) e.v.y = 0;
            } else {
                e.moveBy(e.getX() < land.getX() ? land.getLeft() - e.getRight() : land.getRight() - e.getLeft(), 0);
                e.v.x = 0;
                e.hitWall(land);
            }
        }
    }
}
