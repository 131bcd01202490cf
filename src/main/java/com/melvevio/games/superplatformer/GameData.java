package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Preferences;

/**
 * The upgrade levels of stats 1 to 6 (each starts at 1) and the money, kept in libGDX
 * Preferences so that they outlive a restart.
 */
public class GameData {
    private final Preferences prefs;

    public GameData(Preferences prefs) {
        this.prefs = prefs;
    }

    public int getStat(int id) {
        return prefs.getInteger("stat" + id, 1);
    }

    public void setStat(int id, int level) {
        prefs.putInteger("stat" + id, level).flush();
    }

    public int getMoney() {
        return prefs.getInteger("money", 0);
    }

    public void setMoney(int money) {
        prefs.putInteger("money", money).flush();
    }
}
