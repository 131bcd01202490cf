/*
 * Keeps each Sound in a map after its first load, so later calls replay it. dispose releases every
 * cached sound and empties the map, so a later play loads the file again.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the game's sounds by name, from sounds/NAME.wav in the assets, each loaded on its first
 * use.
 */
public class Media implements Disposable {
    private final ObjectMap<String, Sound> sounds = new ObjectMap<>();

    public void playSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            FileHandle file = Gdx.files.internal("sounds/" + name + ".wav");
            // A missing file fails here with the sound's name.
            if (!file.exists()) throw new GdxRuntimeException("No sound named " + name);
            sound = Gdx.audio.newSound(file);
            sounds.put(name, sound);
        }
        // Each call plays a new instance, so quick repeats overlap.
        sound.play();
    }

    @Override
    public void dispose() {
        for (Sound sound : sounds.values()) sound.dispose();
        sounds.clear();
    }
}
