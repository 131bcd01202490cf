/*
 * Pickup carrying an amount, returned by getHeal, in either health or energy mode. Mode 1 selects
 * energy and any other value selects health. The constructor builds the matching looping clip, and
 * setPotion can rebuild that same clip later.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Potion extends  Entity{

    private Clip clip;
    private int amount;
    private boolean energyMode = false;

    public Potion(int amount,int mode){
        this.amount = amount;
        noGravity = true;

        // Must run before the branch below, which reads energyMode to pick the clip.
        setMode(mode);

        if(!energyMode) {
            clip = new Clip(SuperPlatformer.atlas.findRegion("health"), 50, 50);
            setRadius(25);
            clip.setFPS(6);
            setClip(clip);
            clip.playFrames(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, true);
        }else{
            clip = new Clip(SuperPlatformer.atlas.findRegion("energy"), 50, 50);
            setRadius(25);
            clip.setFPS(6);
            setClip(clip);
            clip.playFrames(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, true);
        }
    }


    /**
     * Changing the mode does not change the visuals. Call setPotion(1) afterwards to match the
     * clip to the new mode.
     */
    public void setMode(int mode){
         if(mode == 1){
             energyMode =true;
         }else{
             energyMode = false;
         }
    }

    public boolean energyMode(){
        return energyMode;
    }

    public int getHeal(){
        return amount;
    }

    public void setPotion(int type){
        // Only type 1 does anything. The current mode decides whether the health clip or the
        // energy clip is rebuilt.
        if(!energyMode) {
            if (type == 1) {
                clip = new Clip(SuperPlatformer.atlas.findRegion("health"), 50, 50);
                setRadius(25);
                clip.setFPS(6);
                setClip(clip);
                clip.playFrames(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, true);
            }
        }else{
            if(type == 1) {
                clip = new Clip(SuperPlatformer.atlas.findRegion("energy"), 50, 50);
                setRadius(25);
                clip.setFPS(6);
                setClip(clip);
                clip.playFrames(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, true);
            }
        }
    }

    public void setFloating(boolean floating){
        noGravity = floating;
    }

    public void setRestitution() {
        restitution = 0.75F;
    }
}
