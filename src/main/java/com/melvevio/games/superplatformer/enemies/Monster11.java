/*
 * Drives a slow enemy that drifts back and forth with gravity off and, when the hero is within
 * range, plays its attack animation, launches an attack and then lunges forward at high speed.
 * Each update counts down the wind-up timer and the range-check timer, then walks when the hero is
 * out of range and no stun is active, or asks for the idle state. Hit handlers apply knockback and
 * a short stun, or kill the enemy, and die turns gravity back on. chState maps each state to clip
 * frames and keeps one-shot animations from being cut short by unforced changes. setHero and
 * setLevel must be called before update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster11 extends Enemy {

    /**
     * Slow drifting speed, with its sign set by isMoveRight.
     */
    protected float speed = 50;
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
    protected int[] walkFrames = {20,21,22,23,22,21,20};
    protected int[] attackedFrames = {20,21,22,23};
    protected int[] attackHeroFrames  = {20,21,22,23};
    protected int[] hitByBulletFrames  = {20,21,22,23};
    protected int[] idleFrames  = {20,21,22,23,22,21,20};
    protected int dieFrame = 24;

    /**
     * Set while a one-shot animation plays; the clip listener or a forced change clears it.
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
     * Stun time after a hit that keeps the walk branch from resetting velocity.
     */
    private float waitTime;
    /**
     * A 1 or 0 flag for hero in range, set by checkRangeAttack.
     */
    private float attackRange;

    private Hero hero;

    /**
     * Countdown from attackDelay, 0.2 s, to the launch and lunge.
     */
    private float attackDelays;

    public Monster11(){

        health = 8;
        sp = 1;

        damage = 6;
        damageHeal = 8;
        damageSpeed = 800;
        damageRadius = 30;
        damageTime = 0.5f;

        def = 3;
        defRange = 1;

        attackDelay = 0.2f;

        range = 300;
        cashrangeX = 200;
        cashrangeY = 0;

        track = false;

        // die clears this so the body falls.
        noGravity = true;

        attackImage ="eatk_wave6";

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"),250,250);

        setSize(75,100);
        setClip(clip);

        clip.setFPS(12);

        // Ends each one-shot state; without it, unforced changes would stay blocked after the
        // first one.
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

            // The launch and lunge happen only on the frame this countdown crosses zero.
            if (attackDelays > 0) {
                attackDelays -= delta;

                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage,damageSpin);

                    // The 1500 lunge lasts only while the hero stays in range; on the first frame
                    // out of range with no stun, the walk branch replaces it with 50 in the facing
                    // direction.
                    if (isMoveRight){
                        setScaleX(-1);
                        setVX(1500);
                    }
                    else {
                        setScaleX(1);
                        setVX(-1500);
                    }

                }
            }

            if (nextAttackTime >= 0) {

                nextAttackTime -= delta;
                checkRangeAttack();

                // Uses <= here, so a timer that lands exactly on zero also triggers the attack
                // check.
                if (nextAttackTime <= 0) {

                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }

                    // The next attack check comes after a random delay in [0, 3) s.
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }

            // Holding nextAttackTime at 0.2 while walking makes an attack start about 0.2 s after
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
                // Dropped by chState while the attack animation plays.
                chState(IDLE);
            }

            if (waitTime > 0) waitTime -= delta;
        }

        super.update(delta);
    }

    /**
     * Used by hitWall to reverse direction and scale together.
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
     * A survivor is pushed 800 away from the hero and 250 up, with a 0.2 s stun.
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
     * Pushed 200 away from the attack with a 0.1 s stun; no vertical push.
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
     * Turns toward the bullet while sliding 400 away from it; a killing hit adds a 200 upward pop.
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
     * This hit kills whatever the health.
     */
    @Override
    public void attackedBy(Monster2 slidingEnemy) {
        super.attackedBy(slidingEnemy);

        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Only sets isMoveRight toward the hero, which decides the direction of the next launch and
     * lunge.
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
     * Arms the wind-up; update launches and lunges when it runs out.
     */
    public void attackHero(){

        attackDelays = attackDelay;
    }

    /**
     * Only horizontal distance is tested, with inclusive bounds of plus or minus 300.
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
     * The forced change shows the death frame even during a one-shot animation, and gravity is
     * switched back on so the body falls.
     */
    @Override
    protected void die(){
        chState(DIE, true);
        noGravity = false;
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    /**
     * A request for the current state does nothing; unforced changes are dropped during one-shot
     * animations; unknown codes restore the old state.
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
                    clip.singleFrame(20);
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
