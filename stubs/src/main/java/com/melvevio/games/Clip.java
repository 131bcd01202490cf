/*
 * Stand-in for the maker's helper library (not served): an actor that cuts a region into cells
 * and plays a sequence of them at its FPS, telling its listeners of each frame and of the end of
 * a sequence that does not loop.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class Clip extends Actor {
    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    private final Array<TextureRegion> cells = new Array<>();
    private final Array<ClipListener> listeners = new Array<>();
    private int[] frames = {0};
    private int index;
    private float frameTime = 1 / 12f;
    private float time;
    private boolean loop;
    private boolean playing;

    public Clip(TextureRegion region, int cellWidth, int cellHeight) {
        for (TextureRegion[] row : region.split(cellWidth, cellHeight)) {
            cells.addAll(row);
        }
        setSize(cellWidth, cellHeight);
    }

    public void setFPS(float fps) {
        frameTime = 1 / fps;
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    public void playFrames(int[] frames, boolean loop) {
        this.frames = frames;
        this.loop = loop;
        index = 0;
        time = 0;
        playing = true;
    }

    public void singleFrame(int frame) {
        frames = new int[]{frame};
        index = 0;
        playing = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!playing) return;
        time += delta;
        while (playing && time >= frameTime) {
            time -= frameTime;
            if (index + 1 < frames.length) {
                index++;
            } else if (loop) {
                index = 0;
            } else {
                playing = false;
                for (ClipListener l : listeners) l.onComplete();
                return;
            }
            for (ClipListener l : listeners) l.onFrame(frames[index]);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(cells.get(frames[index]), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
