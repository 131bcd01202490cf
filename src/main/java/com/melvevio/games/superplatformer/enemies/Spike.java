/*
 * Enemy driven by a small state machine of integer codes, each showing a frame of its clip. The
 * constructor plays a one-shot intro sequence. Hero or bullet hits go through the base class
 * first. If health remains, a short wait starts; a hero hit also enters ATTACKED. Otherwise die()
 * runs. chState blocks transitions while waitingOnComplete is set, and only the clip's onComplete
 * callback or a forced change clears it.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Spike extends Enemy {



    protected float speed = 0;

    private static final int ATTACKED = 3;
    private static final int JUMP = 2;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    protected static final int WALK = 1;
    private static final int DIE = 6;

    /**
     * Starts at -1, which matches no case, so the first chState call never returns early on
     * equality.
     */
    protected int state = -1;

    private float waitTime;

    protected boolean isMoveRight;

    /**
     * While true, unforced chState calls are ignored; e.g. after ATTACKED, chState(WALK) does
     * nothing until the clip completes.
     */
    protected boolean waitingOnComplete;

    /**
     * Seven frame indices ending on 3, the frame every state shows; at 12 FPS the sequence lasts
     * 7/12 ≈ 0.58 s.
     */
    protected int[] createSpike = {0,1,1,2,2,3,3};

    protected Clip clip;


    public Spike(){

        health = 5;
        damage = 2;



        clip = new Clip(SuperPlatformer.atlas.findRegion("spike"),160,160);

        setSize(150,150);
        setClip(clip);

        clip.setFPS(12);
        clip.playFrames(createSpike,false);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }
            public void onComplete() {
                waitingOnComplete = false;
            }
        });


    }

    /**
     * Only the value 1 acts: it swaps in a smaller clip, resizes to match and turns gravity off;
     * later chState calls use the swapped clip.
     */
    public void setInvisible(int invisible){
        if(invisible == 1){
            clip = new Clip(SuperPlatformer.atlas.findRegion("null"),64,64);

            setSize(60,62);
            setClip(clip);
            noGravity = true;
        }
    }

    public void update(float delta){

        // The timer counts down only while alive and positive, so it stops at or just below zero.
        if (!hasDied && waitTime > 0) {
            waitTime -= delta;


        }

        super.update(delta);
    }

    public void attackedByHero(Hero hero,float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);

        // Health is read after the base handling, so it reflects this hit.
        if (health > 0){

            waitTime = 0.5f;
            chState(ATTACKED);
        }
        else die();

    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = 0.4f;
        } else {
            setVY(200);
            die();
        }

    }

    public void attackHero(Hero hero){
    }

    /**
     * setClip(null) comes after chState(DIE), which still uses the clip field to pick frame 3.
     */
    protected void die() {
        SuperPlatformer.media.playSound("spike_exp");
        chState(DIE);
        setClip(null);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced) {
        if (state == newstate) return;

        if (waitingOnComplete) {
            if (!forced) return;
            else waitingOnComplete = false;
        }

        int oldState = state;
        state = newstate;

        switch (state) {
            case WALK:
                clip.singleFrame(3);

                break;

            case ATTACKED:
                clip.singleFrame(3);
                waitingOnComplete = true;


                break;
            case JUMP:
                break;
            case HIT_BY_BULLET:
                clip.singleFrame(3);
                waitingOnComplete = true;




                break;

            case ATTACK_HERO:
                clip.singleFrame(3);
                waitingOnComplete = true;


                break;

            case DIE:
                clip.singleFrame(3);
                break;
            // Unknown codes restore the previous state, keeping state within the defined constants
            // or -1.
            default: state = oldState;
        }
    }

}
