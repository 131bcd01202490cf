/*
 * Stand-in for the phone's GL thread: starts the game in libGDX's headless backend with a GL
 * that draws nothing and prints the game's log, the tracker calls among it. Each line typed on
 * standard input as "X Y" is a touch at that point of the 800x480 screen, counted from its
 * lower left corner.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvevio.games.superplatformer.tracker.GameTracker;

import java.util.Scanner;

public class HeadlessLauncher {
    public static void main(String[] args) {
        GameTracker tracker = new GameTracker() {
            public void trackScreen(int id) {
                Gdx.app.log("GameTracker", "trackScreen " + id);
            }

            public void trackEvent(int id) {
                Gdx.app.log("GameTracker", "trackEvent " + id);
            }
        };
        SuperPlatformer game = new SuperPlatformer(tracker);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/superplatformer-headless/";
        NoDrawGL.install();
        new HeadlessApplication(game, config);
        Gdx.app.postRunnable(() -> game.resize(800, 480));
        Scanner in = new Scanner(System.in);
        while (in.hasNextInt()) {
            Vector2 at = new Vector2(in.nextInt(), in.nextInt());
            Gdx.app.postRunnable(() -> {
                Stage stage = game.getScreen().getStage();
                stage.stageToScreenCoordinates(at);
                stage.touchDown((int) at.x, (int) at.y, 0, 0);
                stage.touchUp((int) at.x, (int) at.y, 0, 0);
            });
        }
    }
}
