/*
 * Gate entity that ignores gravity and land collision and carries a warning flag, which warning
 * sets and hasWarning reads.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.platformerLib.Entity;

public class BossGate extends Entity{
    public static final int REMOVE = 1;
    private boolean warningcheck;

    public BossGate(){
        noGravity = true;
        noLandCollision = true;
    }

    public void warning(){
        warningcheck = true;
    }

    public boolean hasWarning(){
        return warningcheck;
    }

}
