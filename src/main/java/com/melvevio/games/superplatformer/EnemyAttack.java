/*
 * Enemy projectile set up by setAttack, fired with launch and removed through MessageEvents that
 * its listener handles. Hitting land, a wall or the hero sends REMOVE. So does losing all health
 * or running out the lifetime given by onAttack. Only a skipped update sends REMOVE_NO_EXP.
 * Getters expose damage, the cashrange pair and expStyle to whoever handles a hit.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttack extends Entity {
    /**
     * message สั่งให้ลบตัว attack ออก
     */
    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    private Image img;
    private float health;
    private float speed;
    private float damage;
    /**
     * Lifetime counted down by update's delta. At 0 or below the timeout is off, so an attack that
     * never gets onAttack lives until it hits something.
     */
    private float time;
    private float radius;
    private float cashrangeX;
    private float cashrangeY;
    private int expStyle;

    public EnemyAttack(){
        health = 10;
        speed = 400;
        damage = 1;
        radius = 10;
        cashrangeX = 10;
        cashrangeY = 0;
        expStyle = 1;

        setRadius(radius);
        noGravity = true;
        setImage(img);
        airFriction = 0;
        friction = 0;
        aFriction = 0;
        restitution = 1;
        edgeUpdateLimRatio = 0.7F;
    }

    public void setImageAttack(String image){
        img = new Image(SuperPlatformer.atlas.findRegion(image));
        setImage(img);
    }

    /**
     * Call before launch, since launch reads speed.
     */
    public void setAttack(float heal, float damages, float speeds, float radiuss,float cashRangeX,float cashRangeY, boolean noGravity, int exp, float spin){
        health = heal;
        damage = damages;
        speed = speeds;
        cashrangeX = cashRangeX;
        cashrangeY = cashRangeY;
        // Gravity is chosen per attack here: passing false makes the projectile fall, unlike the
        // constructor's default.
        this.noGravity = noGravity;
        setRadius(radiuss);
        expStyle = exp;
        // Rotation is reset before the spin is applied, so a reused projectile does not start at
        // its old angle.
        setRotation(0);
        setASpeed(spin);
    }

    @Override
    public void hitLand(Entity ent) {
        fire(new MessageEvent(EnemyAttack.REMOVE));
    }

    @Override
    public void hitWall(Entity ent) {
        fire(new MessageEvent(EnemyAttack.REMOVE));
    }

    public void hitHero(){
        // Clearing time stops update from firing a second REMOVE later for the same hit.
        time = 0;
        fire(new MessageEvent(EnemyAttack.REMOVE));
    }

    public void hitDamage(float damage){
        // With the default health of 10, damage of 4 removes it on the third hit (10, 6, 2, -2).
        health -= damage;
        if(health <= 0){
            fire(new MessageEvent(EnemyAttack.REMOVE));
        }
    }

    /**
     * ยิงวัตถุ
     * @param toRight ถ้าจริง ยิงขวา, ถ้าเท็จ ยิงซ้าย
     */
    public void launch(boolean toRight){
        setV(0,0);

        if(toRight){
            // speed keeps its sign when firing right. Launching left negates it, so a second left
            // launch on the same object reverses back.
            // The scale is the opposite of Attack, so enemy art faces left by default.
            setScaleX(-1);
        }else{
            speed = -speed;
            setScaleX(1);
        }

        setVX(speed);
    }


    public void onAttack(float dTime){
        time = dTime;
    }


    public float getDamage(){
        return damage;
    }

    public float getCashRangeX(){
        return cashrangeX;
    }

    public float getCashRangeY(){
        return cashrangeY;
    }

    public int getExpStyle(){
        return expStyle;
    }

    @Override
    public void update(float delta){
        if(time > 0){
            time -= delta;
            if(time <= 0){
                fire(new MessageEvent(EnemyAttack.REMOVE));
            }
        }
        super.update(delta);
    }

    @Override
    public void onSkipUpdate(){
        fire(new MessageEvent(EnemyAttack.REMOVE_NO_EXP));
    }
}
