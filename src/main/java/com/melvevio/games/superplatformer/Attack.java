/*
 * Hero attack as a gravity-free, frictionless entity that removes itself by firing MessageEvents.
 * A caller picks the kind with an on* method, which sets the lifetime and radius. It picks the
 * look with setEffect and the velocity with launch or launch2. Collisions send REMOVE: landing
 * always does, and hitting a wall does unless the attack is multi. A timeout or a skipped update
 * sends REMOVE_NO_EXP, and the listener decides what each one means.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Attack extends Entity{
    /**
     * message สั่งให้ลบตัว attack ออก
     */
    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;
    private  float speed;
    private float damage;
    /**
     * Lifetime counted down in update, where 0 means no timeout. It is an int, so time -= delta
     * truncates: 12 - 0.016 gives 11.984, which is stored as 11. Each update with a delta below 1
     * therefore removes one whole unit, and onAttack's 12 lasts about 12 updates.
     */
    private int time;
    private boolean multiAttack;
    private Level level;

    private int radius = 60;

    public Attack(){
        // The saved stat with id 2, plus 5, is read once here, so a later stat change only affects
        // attacks built after it.
        damage = SuperPlatformer.data.getStat(2)+5;
        Image img = new Image(SuperPlatformer.atlas.findRegion("attack"));
        setImage(img);
        setRadius(radius);
        noGravity = true;
        edgeUpdateLimRatio = 0.1F;
        restitution = 0;
        airFriction = 0;
        friction = 0;
    }

    public void setLevel(Level level){
        this.level = level;
    }

    /**
     * ยิงวัตถุ
     * @param toRight ถ้าจริง ยิงขวา, ถ้าเท็จ ยิงซ้าย
     */
    public void launch(boolean toRight){
        // Zeroing first clears any vertical or leftover motion from a reused object before the
        // horizontal speed is set.
        setV(0,0);

        if(toRight){
            speed = 800;
            setScaleX(1);
        }else{
            speed = -800;
            setScaleX(-1);
        }

        setVX(speed);
    }

    public void launch2(boolean toRight,float speeds){
        setV(0,0);

        if(toRight){
            speed = speeds;
            setScaleX(1);
        }else{
            speed = -speeds;
            setScaleX(-1);
        }

        setVX(speed);
    }

    public void onAttack(){
        time = 12;
        multiAttack = false;
        setRadius(radius);
    }

    public void onDash(){
        time = 15;
        multiAttack = false;
        setRadius(radius);
    }

    public void onRange(){
        time = 60;
        multiAttack = false;
        setRadius(20);
    }

    public void onMulti(){
        time = 20;
        multiAttack = true;
        setRadius(100);
    }

    @Override
    public void hitWall(Entity ent){
        if(!isMultiAttack()){
           fire(new MessageEvent(Attack.REMOVE));
        }
    }

    @Override
    public void hitLand(Entity land){
        super.hitLand(land);

        fire(new MessageEvent(Attack.REMOVE));
        // v.y is read after super.hitLand has handled the contact, so the box is hit only when the
        // velocity left by the base class has no vertical part.
        if(v.y == 0){
            if(land instanceof MysteryBox){
                level.heroHitMystery((MysteryBox)land);
            }
        }
    }

    public float getDamage(){
        return damage;
    }

    public void setEffect(int effect){
        // The clip is cleared first so the image set below is what shows, while 8 and 10 clear the
        // image and install a clip instead. Any other code leaves only the clip cleared.
        setClip(null);
        if(effect == 1){
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack2"));
            setImage(img);
        }else if(effect == 2){
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack"));
            setImage(img);
        }else if(effect == 3){
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack3"));
            setImage(img);
        }else if(effect == 4){
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack4"));
            setImage(img);
        }
        // jump effect
        else if(effect == 0){
            Image img = new Image(SuperPlatformer.atlas.findRegion("jump_effect"));
            setImage(img);
        }
        // effect attack range
        else if(effect == 8){
            setImage(null);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_range"),80,50);
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames( new int[]{0,0,1,1,2,2,1,1,1},true);
        }
        // multi attack
        else if(effect == 10){
            setImage(null);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_multi"),400,200);
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames( new int[]{0,0,1,1,2},true);
        }

    }

    public boolean isMultiAttack(){
        return multiAttack;
    }

    @Override
    public void onSkipUpdate(){
        fire(new MessageEvent(Attack.REMOVE_NO_EXP));
    }

    @Override
    public void update(float delta){
        if(time >0){
            time -= delta;
            if(time <= 0){
                fire(new MessageEvent(Attack.REMOVE_NO_EXP));
            }
        }
        super.update(delta);
    }
}
