/*
 * Drives a ground enemy that patrols, turns toward the hero when it spots it, and stops to launch
 * a ranged attack once the hero is within range. Each update runs several countdowns: one
 * schedules sight checks, one schedules range checks and attacks, one delays the launched attack
 * after the attack animation starts, and one stuns the enemy after a hit so its knockback speed is
 * not replaced by walking. Hit handlers set knockback, a stun time and a one-shot animation, or
 * call die when health is gone. chState chooses the clip frames for each state and drops ordinary
 * changes while a one-shot animation is still playing. setHero and setLevel must be called before
 * the first update, which reads the hero's position and launches attacks through the level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster1 extends Enemy {

    /**
     * Walking speed, given to VX with its sign taken from isMoveRight.
     */
    protected float speed = 100;
    /**
     * Starts at -1, which matches no state constant, so the first chState call plays a clip.
     */
    protected int state = -1;
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int ATTACK_HERO = 4;
    /**
     * Frame indexes for each state; idle and walk loop, while the hit and attack frames play once
     * and hold off other state changes until they finish.
     */
    protected int[] walkFrames = {5,6,7,8,9,10,11};
    protected int[] attackHeroFrames = {12,13,14,15,16,17,18,19,20};
    protected int[] attackedFrames = {21,21,22,22};
    protected int[] hitByBulletFrames = {21,21,22,22,23,23};
    protected int[] idleFrames  = {0,1,2,3,4,5};
    protected int dieFrame = 24;

    /**
     * True while a one-shot animation plays; chState sets it, and the clip's onComplete listener
     * or a forced change clears it.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    /**
     * Walking and attack direction, kept paired with sprite scale -1 for right and 1 for left.
     */
    protected boolean isMoveRight;

    /**
     * Countdown to the range check that may start an attack; the first one comes 0.3 s after
     * spawn.
     */
    private float nextAttackTime = 0.3f;

    /**
     * Stun time after a hit; while it is above zero the walk branch is skipped, so the knockback
     * velocity stays.
     */
    private float waitTime;
    /**
     * Used as a flag: checkRangeAttack sets it to 1 when the hero is in range and to 0 otherwise.
     */
    private float attackRange;

    private Hero hero;

    /**
     * Counts down from attackDelay to the launch; zero or below means no attack is pending.
     */
    private float attackDelays;
    /**
     * Starts at 0, so the first sight check runs on the first update.
     */
    private float seeHeroTime;

    public Monster1(){

        health = 8;
        sp = 1;
        damage = 5;
        damageHeal = 1;
        damageSpeed = 250;
        damageRadius = 30;
        damageTime = 0.3f;

        attackDelay = 0.35f;

        range = 300;
        cashrangeX = 200;
        cashrangeY = 0;

        track = false;

        attackImage = "eatk_wave1";

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);

        setSize(90,145);
        setClip(clip);

        clip.setFPS(12);

        // Without this listener, waitingOnComplete would stay true after the first one-shot
        // animation and every later unforced state change would be dropped.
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

            // The launch happens only on the frame the countdown crosses zero, 0.35 s after
            // attackHero armed it, using the facing and position at that moment.
            if (attackDelays > 0) {
                attackDelays -= delta;

                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage,damageSpin);
                }
            }

            // After each sight check the next one is set to a random delay in [0, 1) s.
            if (seeHeroTime >= 0) {

                seeHeroTime-= delta;

                if (seeHeroTime < 0) {
                    checkIfSeeHero();
                    seeHeroTime = (float) (Math.random()*1);
                }
            }

            // Range is rechecked every frame so attackRange follows the hero; when the timer drops
            // below zero, an in-range hero starts the attack animation and wind-up, and the timer
            // restarts at a random value in [0, 3) s.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();

                if (nextAttackTime < 0) {

                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }

                    nextAttackTime = (float) (Math.random() * 3);
                }
            }

            // Resetting nextAttackTime to 0.25 on each walking frame keeps it from expiring, so an
            // attack starts about 0.25 s after the hero comes within 300, and the launch follows
            // 0.35 s later.
            if (attackRange <= 0) {

                if (waitTime <= 0) {

                    // In the air the enemy only shows the jump frame; this method does not set its
                    // velocity.
                    if (!isInAir()) {
                        chState(WALK);
                        nextAttackTime = 0.25f;

                        if (isMoveRight) {
                            setScaleX(-1);
                            setVX(speed);
                        } else {
                            setScaleX(1);
                            setVX(-speed);
                        }
                    } else {
                        chState(JUMP);
                    }
                }
            } else {
                // While the attack animation plays, chState drops this idle request, so the
                // animation finishes first.
                chState(IDLE);
            }

            if (waitTime > 0) waitTime -= delta;
        }

        // The base update runs even once the enemy has died.
        super.update(delta);
    }

    /**
     * Turns direction and sprite facing together; hitWall uses it to walk back from walls.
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
     * After the base handling, a survivor is knocked 800 away from the hero with a 250 upward push
     * and stunned for 0.2 s so update does not replace that velocity.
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
     * Weaker knockback than a hero hit: 200 away from the attack, no vertical push and a 0.1 s
     * stun.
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
     * Turns to face the bullet while being pushed 400 away from it; a bullet on the left sets
     * isMoveRight false, scale 1 and VX +400.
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
     * This hit kills whatever the health; die forces the DIE state even if the unforced change
     * above was dropped.
     */
    @Override
    public void attackedBy(Monster2 slidingEnemy) {
        super.attackedBy(slidingEnemy);

        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Sets only isMoveRight toward the hero; the sprite scale is left unchanged.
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
     * Arms the wind-up; update launches the attack when attackDelays runs out.
     */
    public void attackHero(){

        attackDelays = attackDelay;
    }

    /**
     * Faces the hero when its Y is less than rangeY above this enemy's bottom edge and its
     * horizontal distance is under rangeX on either side.
     */
    private void checkIfSeeHero(){

        if (hero.getY() - getBottom() < rangeY) {

            float distX = hero.getX() - getX();

            if (hero.getX() > getX() && distX < rangeX && distX > 0) {

                this.isMoveRight = true;
                setScaleX(-1);
            }
            else if (hero.getX() < getX() && distX > -rangeX && distX < 0){

                this.isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    /**
     * Only horizontal distance counts, with inclusive bounds: with range 300, a hero 250 to the
     * left gives -250 and is in range, while one 350 away is not.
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
     * Forced, so the death frame replaces any one-shot animation still playing.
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
     * A request for the current state does nothing; an unknown code puts the old state back
     * without touching the clip.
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
