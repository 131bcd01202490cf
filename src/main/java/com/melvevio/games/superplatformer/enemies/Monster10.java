/*
 * Drives a flying enemy that moves back and forth with gravity off and, once the hero is within
 * range, plays its attack animation, launches one attack and then dies. Each update counts down a
 * range-check timer and a wind-up timer; when the hero is out of range and no stun is active it
 * walks, otherwise it asks for the idle state. Hit handlers apply knockback and a stun, or call
 * die when health is gone. chState maps states to clip frames and drops unforced changes while a
 * one-shot animation is playing. setHero and setLevel must be called before update, which reads
 * the hero and launches the attack through the level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster10 extends Enemy {

    protected float speed = 200;
    /**
     * Starts at -1, so the first chState call plays a clip.
     */
    protected int state = -1;
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int ATTACK_HERO = 4;
    protected int[] walkFrames = {10,11,12,13};
    protected int[] attackHeroFrames = {14,15,16,17,18,19,25};
    protected int[] attackedFrames = {12};
    protected int[] hitByBulletFrames = {12};
    protected int[] idleFrames  = {10,11,12,13};
    protected int dieFrame = 26;

    /**
     * Set while a one-shot animation plays and cleared by the clip listener or by a forced state
     * change.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    /**
     * Paired with sprite scale -1 for right and 1 for left.
     */
    protected boolean isMoveRight;

    /**
     * The first range check comes 0.3 s after spawn.
     */
    private float nextAttackTime = 0.3f;

    /**
     * Stun time after a hit, during which update does not set walking speed.
     */
    private float waitTime;
    /**
     * Used as a 1 or 0 flag for hero in range.
     */
    private float attackRange;

    private Hero hero;

    /**
     * Countdown from attackDelay to the launch.
     */
    private float attackDelays;

    public Monster10(){

        health = 5;
        sp = 1;
        damage = 5;
        damageHeal = 1;
        damageSpeed = 1;
        damageRadius = 75;
        damageTime = 0.25f;

        attackDelay = 0.25f;

        range = 300;
        cashrangeX = 200;
        cashrangeY = 0;

        track = false;

        // With noGravity set, update has no in-air case and walks whenever the hero is out of
        // range and no stun is active.
        noGravity = true;

        attackImage = "eatk_bomb";

        attackExpImage = 1;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"),250,250);

        setSize(120,65);
        setClip(clip);

        clip.setFPS(12);

        // Clears the wait flag when a one-shot animation ends; without it, unforced state changes
        // would stay blocked.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }

    @Override
    public void update(float delta) {

        if (!hasDied) {

            // When the 0.25 s wind-up ends, the enemy launches its attack and dies on the same
            // frame.
            if (attackDelays > 0) {
                attackDelays -= delta;

                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound("eatk_bomb");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage,damageSpin);
                    die();
                }
            }

            // attackRange is refreshed every frame while this timer runs; when it drops below
            // zero, an in-range hero triggers the attack.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();

                if (nextAttackTime < 0) {

                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }

                    // Random delay in [1, 4) s before the next attack check.
                    nextAttackTime = (float) (Math.random() * 3 + 1);
                }
            }

            // Holding nextAttackTime at 0.2 while walking means an attack starts about 0.2 s after
            // the hero comes within 300.
            if (attackRange <= 0) {

                if (waitTime <= 0) {

                    chState(WALK);
                    nextAttackTime = 0.2f;

                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }
            } else {
                // Dropped by chState while the attack animation is playing.
                chState(IDLE);
            }

            if (waitTime > 0) waitTime -= delta;
        }

        super.update(delta);
    }

    /**
     * hitWall uses this to reverse direction and sprite facing together.
     */
    @Override
    public void flip() {
        if (this.isMoveRight) {
            this.isMoveRight = false;
            setScaleX(1);
        }
        else {
            this.isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    /**
     * A survivor is pushed 800 away from the hero and 250 up, with a 0.2 s stun so walking does
     * not overwrite the push.
     */
    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {

        super.attackedByHero(hero,damageMultiplier);

        if (health > 0) {
            waitTime = 0.2f;
            chState(ATTACKED);

            if (hero.getX() < this.getX()) {
                setVX(800);
            } else {
                setVX(-800);
            }

            setVY(250);

        } else {
            die();
        }
    }

    /**
     * Knockback of 200 away from the attack and a 0.1 s stun.
     */
    @Override
    public void attackedBy(Attack attack) {

        super.attackedBy(attack);

        if (health > 0) {
            waitTime = 0.1f;
            chState(ATTACKED);

            if (attack.getX() < this.getX()) {
                setVX(200);
            } else {
                setVX(-200);
            }
        }
        else {
            die();
        }
    }

    /**
     * Faces the bullet while sliding 400 away from it; a killing hit adds a 200 upward pop before
     * die.
     */
    @Override
    public void attackedBy(Bullet bullet) {

        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);

            if (bullet.getX() < this.getX()) {
                this.isMoveRight = false;
                setScaleX(1);
                setVX(400);
            } else {
                this.isMoveRight = true;
                setScaleX(-1);

                setVX(-400);
            }



        }
        else {
            setVY(200);
            die();
        }

    }

    /**
     * Dies from this hit whatever its health.
     */
    @Override
    public void attackedBy(Monster2 slidingEnemy) {
        super.attackedBy(slidingEnemy);

        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Only points isMoveRight at the hero; the scale is not changed here.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > this.getX()) {
            this.isMoveRight = true;
        } else {
            this.isMoveRight = false;
        }
    }

    /**
     * Arms the wind-up that ends in the launch and death inside update.
     */
    public void attackHero(){

        attackDelays = attackDelay;
    }


    /**
     * Compares horizontal distance only, with inclusive bounds, so a hero exactly 300 away counts
     * as in range.
     */
    private boolean checkRangeAttack() {

        boolean canAttack;

        if ((hero.getX() - getX()) <= range && (hero.getX() - getX()) >= -range) {
            attackRange = 1;
            canAttack = true;
        }
        else {
            attackRange = 0;
            canAttack = false;
        }

        return canAttack;
    }

    /**
     * Forcing the change lets the death frame replace an attack animation that is still playing.
     */
    @Override
    protected void die(){
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    /**
     * Unforced changes are dropped while waitingOnComplete is true, and unknown codes restore the
     * previous state.
     */
    protected void chState(int newstate,boolean forced){

        if (this.state != newstate) {

            if (waitingOnComplete) {
                if (forced) waitingOnComplete = false;
                else return;
            }

            int oldState = this.state;

            this.state = newstate;

            switch (this.state){

                case IDLE:
                    clip.playFrames(idleFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;

                case JUMP:
                    clip.singleFrame(0);
                    break;

                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;

                case HIT_BY_BULLET :
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete = true;
                    break;

                case ATTACK_HERO :
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;

                case DIE:
                    clip.singleFrame(dieFrame);
                    break;

                default:
                    this.state = oldState;
            }

        }
    }
}
