/*
 * Animated pickup holding an amount, created floating with a looping clip. setFloat stops it in
 * place, setFloating toggles gravity, and setRestitution gives it 0.75 restitution.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Meat extends  Entity{
    private int amount;
    private Clip clip;

    public Meat(int amount){
        this.amount = amount;
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("meat"),60,60);

        setRadius(25);
        clip.setFPS(6);
        setClip(clip);
        clip.playFrames( new int[]{0,1,2,3,4,5,4,3,2,1,0},true);
    }

    public void setFloat(){
        noGravity = true;
        setV(0,0);
    }

    public int getAmount(){
        return amount;
    }

    public void setFloating(boolean floating){
        noGravity = floating;
    }

    public void setRestitution() {
        restitution = 0.75F;
    }
}
