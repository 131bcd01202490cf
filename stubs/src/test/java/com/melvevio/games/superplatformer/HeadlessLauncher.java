/*
 * Stand-in for the phone's GL thread: starts the game in libGDX's headless backend with a GL
 * that draws nothing and prints the game's log, the tracker calls among it. Each line typed on
 * standard input as "X Y" is a tap at that point of the 960x540 screen, counted from its lower
 * left corner; "X Y S" holds the touch there for S seconds. Once a line has played out, it
 * prints what the game shows: in the level its HUD's status line and meat counter, else the
 * screen's name.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.panel.MeatCounter;
import com.melvevio.games.superplatformer.tracker.GameTracker;

import java.util.Scanner;

public class HeadlessLauncher {
    public static void main(String[] args) throws InterruptedException {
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
        Gdx.app.postRunnable(() -> game.resize(960, 540));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().split("\\s+");
            if (words.length < 2) continue;
            Vector2 at = new Vector2(Float.parseFloat(words[0]), Float.parseFloat(words[1]));
            float hold = words.length > 2 ? Float.parseFloat(words[2]) : 0;
            Stage[] touched = new Stage[1];
            Gdx.app.postRunnable(() -> {
                touched[0] = game.getScreen().getStage();
                touched[0].stageToScreenCoordinates(at);
                touched[0].touchDown((int) at.x, (int) at.y, 0, 0);
            });
            Thread.sleep((long) (hold * 1000));
            Gdx.app.postRunnable(() -> touched[0].touchUp((int) at.x, (int) at.y, 0, 0));
            Thread.sleep(500);
            Gdx.app.postRunnable(() -> System.out.println(shows(game.getScreen())));
        }
    }

    private static String shows(StageGame screen) {
        if (!(screen instanceof Level)) return screen.getClass().getSimpleName();
        Group overlay = (Group) screen.getStage().getRoot().getChild(1);
        String shown = "Level: " + SuperPlatformerTest.find(overlay, Label.class).getText() + "  meat "
                + SuperPlatformerTest.find(SuperPlatformerTest.find(overlay, MeatCounter.class), Label.class).getText();
        return SuperPlatformerTest.find(overlay, StartTab.class) != null ? shown + "  (start prompt)" : shown;
    }
}
