/*
 * Starts a fresh game for each test in libGDX's headless backend and lets test code drive it only
 * through the game's own thread. startGame deletes the saved preferences file, and launch builds
 * the game with a tracker that appends every screen and event id to tracked, then starts the
 * headless app, whose create gives the game a 960 by 540 size. run posts work to that thread and
 * blocks until it finishes, rethrowing any failure; step, stepUntil, add and touch all go through
 * run. stopGame exits the app after each test.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs the game in the headless backend; each test steps it with fixed deltas on the game's thread. */
public abstract class GameTest {
    /**
     * One frame's delta at 60 frames per second, so step(60) advances the game by one second.
     */
    static final float FRAME = 1 / 60f;
    /**
     * Preferences directory under the build output; startGame deletes its superplatformer file so
     * each test begins with no saved data, while a relaunch within one test keeps it.
     */
    private static final File PREFS = new File("target/prefs");
    /**
     * Screen and event ids share this one list, in the order the game reported them, so a test can
     * check the whole sequence.
     */
    protected final List<Integer> tracked = new ArrayList<>();
    protected SuperPlatformer game;
    private App app;

    /**
     * Subclassed so that the protected mainLoopThread can be joined when stopping.
     */
    private static class App extends HeadlessApplication {
        App(ApplicationAdapter listener, HeadlessApplicationConfiguration config) {
            super(listener, config);
        }

        void stop() throws InterruptedException {
            exit();
            // Waits up to ten seconds for the loop thread to finish, so the next launch does not
            // start while this loop still runs.
            mainLoopThread.join(10000);
        }
    }

    @Before
    public void startGame() {
        new File(PREFS, "superplatformer").delete();
        launch();
    }

    protected void launch() {
        NoDrawGL.install();
        game = new SuperPlatformer(new GameTracker() {
            public void trackScreen(int id) {
                tracked.add(id);
            }

            public void trackEvent(int id) {
                tracked.add(id);
            }
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The directory is given relative to HeadlessFiles.externalPath, so the absolute
        // target/prefs is relativized against it; the trailing slash marks it as a directory.
        config.preferencesDirectory = Paths.get(HeadlessFiles.externalPath).relativize(PREFS.getAbsoluteFile().toPath()) + "/";
        app = new App(new ApplicationAdapter() {
            public void create() {
                game.create();
                // The size is set as soon as the game exists, so its screen is laid out before any
                // test code runs.
                game.resize(960, 540);
            }
        }, config);
        // An empty job that returns only once the loop is running, after create; launch thus
        // returns with the game ready.
        run(() -> { });
    }

    @After
    public void stopGame() throws InterruptedException {
        app.stop();
    }

    /** Runs the work on the game's thread and waits for it. */
    protected void run(Runnable work) {
        // The latch and the one-slot array carry completion and any failure from the game's thread
        // back to the caller.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        Gdx.app.postRunnable(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                error[0] = t;
            }
            // Counted down outside the try, so the caller is released even when the work throws.
            done.countDown();
        });
        try {
            // A game that never runs the job fails the test after 30 seconds instead of hanging
            // it.
            if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the game did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // RuntimeExceptions pass through unchanged; errors, assertion failures included, and
        // checked exceptions are wrapped in an AssertionError.
        if (error[0] instanceof RuntimeException) throw (RuntimeException) error[0];
        if (error[0] != null) throw new AssertionError(error[0]);
    }

    protected void step(int frames) {
        run(() -> {
            // All the frames run in one job, so nothing else that is posted can land between them.
            for (int i = 0; i < frames; i++) game.render(FRAME);
        });
    }

    /** Steps frame by frame, doing the work before each, until the condition holds or the frames run out. */
    protected void stepUntil(int frames, Runnable eachFrame, java.util.function.BooleanSupplier done) {
        run(() -> {
            // The condition is checked before each frame, so one that already holds steps nothing;
            // with frames 120 and a condition that turns true after the 7th render, exactly 7
            // frames run.
            for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
                eachFrame.run();
                game.render(FRAME);
            }
        });
    }

    protected Level level() {
        // The cast only works while the game shows a Level; on any other screen it throws
        // ClassCastException.
        return (Level) game.getScreen();
    }

    /** Touches the start prompt, so that play begins. */
    protected void play() {
        // Takes the first StartTab found in a depth-first walk of the stage's actors.
        touch(SuperPlatformerTest.find(level().getStage().getRoot(), StartTab.class));
    }

    protected boolean ended() {
        return level().isEnded();
    }

    protected World world() {
        return level().world;
    }

    protected Hero hero() {
        return level().getHero();
    }

    /** The entities of the level's world of that kind. */
    protected <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : level().world.getEntities()) {
            if (type.isInstance(e)) found.add(type.cast(e));
        }
        return found;
    }

    protected <T extends Entity> T add(T entity, float x, float y) {
        run(() -> {
            entity.setPosition(x, y);
            level().world.addEntity(entity);
        });
        return entity;
    }

    /** A finger put down on the middle of the actor and lifted again. */
    protected void touch(Actor actor) {
        run(() -> {
            Stage stage = actor.getStage();
            // The actor's centre is taken from local to stage space and then to screen space,
            // which is what Stage.touchDown expects.
            Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                    new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            // Pointer 0 and button 0; a down and an up at the same point within one job act as a
            // click on the actor.
            stage.touchDown((int) at.x, (int) at.y, 0, 0);
            stage.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }
}
