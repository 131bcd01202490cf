/*
 * Stand-in for the maker's helper library (not served): a scene2d screen of a fixed virtual size
 * with a layer of children and an overlay above them; call(int) reaches whoever owns the screen.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class StageGame implements Screen {
    public interface Callback {
        void call(int code);
    }

    public static final float WIDTH = 960;
    public static final float HEIGHT = 540;

    protected final Stage stage = new Stage(new FitViewport(WIDTH, HEIGHT));
    private final Group children = new Group();
    private final Group overlay = new Group();
    private Callback callback;

    public StageGame() {
        stage.addActor(children);
        stage.addActor(overlay);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        if (callback != null) callback.call(code);
    }

    public Stage getStage() {
        return stage;
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getHeight() {
        return HEIGHT;
    }

    public void addChild(Actor actor) {
        children.addActor(actor);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    public void removeChild(Actor actor) {
        actor.remove();
    }

    /** Sizes the actor to the screen (or scales it when stretch is false), keeping its aspect if asked, and centres it. */
    public void fillScreen(Actor actor, boolean stretch, boolean keepAspect) {
        float sx = WIDTH / actor.getWidth();
        float sy = HEIGHT / actor.getHeight();
        if (keepAspect) sx = sy = Math.max(sx, sy);
        if (stretch) actor.setSize(actor.getWidth() * sx, actor.getHeight() * sy);
        else actor.setScale(sx, sy);
        actor.setPosition((WIDTH - actor.getWidth() * actor.getScaleX()) / 2,
                (HEIGHT - actor.getHeight() * actor.getScaleY()) / 2);
    }

    public void centerActorX(Actor actor) {
        actor.setX((WIDTH - actor.getWidth()) / 2);
    }

    public void centerActorY(Actor actor) {
        actor.setY((HEIGHT - actor.getHeight()) / 2);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
