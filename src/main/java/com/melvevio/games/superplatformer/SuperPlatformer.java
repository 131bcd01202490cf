/*
 * Creates the shared atlas, font, saved data and sound player as statics for every screen, then
 * opens a Level. Each screen reports through its callback. PLAY is only tracked; END adds the
 * level's meat to the money and opens Upgrade, and Upgrade's BACK opens a new Level. A requested
 * screen waits in next until the following render, which disposes the current screen and swaps it
 * in.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.screens.Upgrade;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: it loads the shared assets, then moves between the level and the upgrade screen,
 * telling the tracker each change (1 the level behind its start prompt, 3 play, 2 the upgrade
 * screen).
 */
public class SuperPlatformer implements ApplicationListener {
    /**
     * These are set in create, and screens read them while being built, so no Level may be made
     * before create runs.
     */
    public static TextureAtlas atlas;
    public static BitmapFont font1;
    public static GameData data;
    public static Media media;

    private final GameTracker tracker;
    private StageGame screen;
    private StageGame next;
    private int width;
    private int height;

    public SuperPlatformer(GameTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void create() {
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        atlas = new TextureAtlas("images/game.atlas");
        font1 = new BitmapFont();
        data = new GameData(Gdx.app.getPreferences("superplatformer"));
        media = new Media();
        showLevel();
    }

    private void showLevel() {
        Level level = new Level();
        level.setCallback(code -> {
            if (code == Level.PLAY) {
                Gdx.app.log("SuperPlatformer", "play");
                tracker.trackScreen(3);
            } else if (code == Level.END) {
                // The meat gathered this run is added to the saved money before the upgrade screen
                // is built.
                data.setMoney(data.getMoney() + level.getMeat());
                showUpgrade();
            }
        });
        show(level, 1);
    }

    private void showUpgrade() {
        Upgrade upgrade = new Upgrade();
        upgrade.setCallback(code -> {
            if (code == Upgrade.BACK) showLevel();
        });
        show(upgrade, 2);
    }

    /** The new screen takes over at the next frame, so the one that asked finishes its own. */
    private void show(StageGame newScreen, int trackerId) {
        Gdx.app.log("SuperPlatformer", "open " + newScreen.getClass().getSimpleName());
        // With no screen yet there is nothing to finish, so the first one becomes current at once.
        if (screen == null) screen = newScreen;
        else next = newScreen;
        newScreen.resize(width, height);
        newScreen.show();
        tracker.trackScreen(trackerId);
    }

    public StageGame getScreen() {
        return screen;
    }

    @Override
    public void render() {
        // Caps a frame's time at 1/30 s, so a 0.2 s stall steps the world only about 0.033 s.
        render(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    }

    void render(float delta) {
        if (next != null) {
            // The old screen is disposed only here, after its last render has returned.
            screen.dispose();
            screen = next;
            next = null;
        }
        screen.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        screen.resize(width, height);
        // A screen still waiting for its turn is resized too, so it starts at the current size.
        if (next != null) next.resize(width, height);
    }

    @Override
    public void pause() {
        screen.pause();
    }

    @Override
    public void resume() {
        screen.resume();
    }

    @Override
    public void dispose() {
        screen.dispose();
        if (next != null) next.dispose();
        atlas.dispose();
        font1.dispose();
        media.dispose();
    }
}
