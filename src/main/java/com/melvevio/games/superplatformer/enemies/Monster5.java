/*
 * Runs a ground enemy that patrols left and right, turns toward a nearby hero, and fires a delayed
 * ranged attack when the hero is close enough horizontally. Each update runs its countdown timers
 * in a fixed order: the pending attack launch, the periodic sight check, and the attack-decision
 * timer. Last comes the walk-or-stand choice, which reads the range flag that the attack timer
 * refreshes. Animation changes go through chState, which blocks changes while a one-shot clip
 * plays and unblocks them when the clip listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster5 extends Enemy {

    protected Clip clip;

    protected float speed = 100;

    protected boolean isMoveRight;

    /**
     * Starts at -1 so the first chState call always differs and sets an animation.
     */
    protected int state = -1;
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;


    protected int []walkFrames = {1,2,3,4,5,6,7,8,9,10,11,12};
    protected int []attackHeroFrames = {15,16,17,18,19};
    protected int []attackedFrames = {13,13};
    protected int []hitByBulletFrames = {13,13};
    /**
     * Java zero-fills this array, so idle loops frame 0 alone.
     */
    protected int []idleFrames = new int[1];
    protected int dieFrame = 14;

    /**
     * Set by one-shot animations and cleared by the clip's onComplete or by a forced chState;
     * while it is true, ordinary state changes are dropped.
     */
    protected boolean waitingOnComplete;

    private float nextAttackTime = 0.3f;
    private float waitTime;
    /**
     * Set to 1 or 0 by checkRangeAttack; update stands idle while it is positive and walks while
     * it is zero.
     */
    private float attackRange;
    private float seeHeroTime;
    private Hero hero;
    /**
     * Seconds left before the armed attack launches; zero or below means nothing is pending.
     */
    private float attackDelays;

    /**
     * The damage, range and cash values are inherited fields, passed unchanged to
     * level.enemysAttack when an attack launches.
     */
    public Monster5()
    {
        health = 10;

        sp = 1;
        damage = 10;
        damageHeal = 1;
        damageSpeed = 200;
        damageRadius = 30;
        damageTime = 0.3f;
        attackDelay = 0.25f;
        range = 300;
        cashrangeX = 200;
        cashrangeY = 0;

        track = false;
        attackImage = "eatk_lance";

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy5"), 300,300);

        setSize(70,170);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener( new Clip.ClipListener() {

            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete =false;
            }
        });
    }

    public void setHero(Hero hero)
    {
        this.hero = hero;
    }
    public void setLevel(Level level) {this.level= level;}

    @Override
    public void update(float delta) {

        if (!hasDied) {


            // attackHero() arms this timer with attackDelay (0.25 s), so the sound and projectile
            // come a quarter second after the attack animation starts. They use the position and
            // facing at that moment.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

                }
            }


            // Sight is rechecked at a random interval in [0, 1); the field starts at 0, so the
            // first check runs on the first update.
            if (seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if (seeHeroTime < 0) {
                    checkIfSeeHero();

                    seeHeroTime = (float) (Math.random()*1);
                }
            }


            // The range check runs every frame so attackRange stays current for the walk/idle
            // choice below, even when no attack is due.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();

                    }
                    // Always non-negative, so the timer keeps running; the next decision comes 0
                    // to 3 s later.
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }



            // Walking rewrites nextAttackTime to 0.25 every frame, so no attack fires while
            // walking. Once the hero comes within range, walking stops and the first attack
            // decision comes about 0.25 s later.
            if (attackRange <= 0) {
                if (waitTime <= 0) {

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
                // chState rejects this while an attack or hit animation is still playing, so those
                // animations finish first.
                chState(IDLE);
            }

            // waitTime is set by the hit handlers and blocks only walking, not the timers above.
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }


        super.update(delta);
    }


    @Override
    public void flip() {

        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity e) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);
        if (health > 0) {
            waitTime = 0.2f;
            chState(ATTACKED);
            if (hero.getX() < getX()) {
                setVX(800);
            } else {
                setVX(-800);
            }
            setVY(250);

        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            waitTime = 0.1f;
            chState(ATTACKED);

            if (attack.getX() < getX()) {

                setVX(200);
            } else {
                setVX(-200);
            }
        } else {

            die();
        }
    }


    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);

            if (bullet.getX() < getX()) {
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            } else {
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);
            }
        } else {
            setVY(200);
            die();
        }
    }

    @Override
    public void attackedBy(Monster2 slidingEnemy) {
        super.attackedBy(slidingEnemy);

        chState(DIE);
        die();
        setVY(200);
    }


    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    public void attackHero()
    {

        attackDelays = attackDelay;


    }

    /**
     * The hero must be less than rangeY above this enemy's bottom and strictly within rangeX on
     * one side; a hero at exactly the same X changes nothing.
     */
    private void checkIfSeeHero() {

        if (hero.getY() - getBottom() < rangeY) {
            float distX = hero.getX() - getX();

            if (hero.getX() > getX() && distX < rangeX && distX > 0) {
                isMoveRight = true;
                setScaleX(-1);

            } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
                isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    /**
     * Inclusive check on horizontal distance only: with range 300, a hero 280 to the left gives
     * space -280 and counts, while one 320 away does not.
     */
    private boolean checkRangeAttack() {
        float space = hero.getX() - getX();
        boolean inRange;

        if (space <= range && space >= -range) {
            attackRange = 1;
            inRange = true;

        } else {

            attackRange = 0;
            inRange = false;
        }
        return inRange;
    }


    @Override
    protected void die() {
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }

    /**
     * A request for the current state is ignored. Looping states replace the clip at once, attack
     * and hit states play once and set waitingOnComplete, and an unknown code restores the
     * previous state.
     */
    protected void chState(int newstate,boolean forced) {
        if (state != newstate) {

            if (waitingOnComplete) {
                if (forced) {
                    waitingOnComplete = false;
                } else {
                    return;
                }
            }

            int oldState = state;
            state = newstate;

            switch (state) {
                case IDLE:
                    clip.playFrames(idleFrames, true);

                    break;
                case WALK:

                    clip.playFrames(walkFrames, true);
                    break;
                case JUMP:

                    // A still frame 0 is shown while airborne.
                    clip.singleFrame(0);

                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                case DIE:

                    clip.singleFrame(dieFrame);

                    break;
                default:
                    state = oldState;
                    break;
            }

        }
    }
}
