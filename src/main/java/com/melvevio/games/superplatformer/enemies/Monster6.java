/*
 * Runs a ground archer that patrols, turns toward a hero it can see, and shoots when the hero is
 * within a wide horizontal range. Each update runs timers in order: the delayed projectile launch,
 * a sight check at random intervals, and an attack decision. The attack decision also refreshes
 * the range flag, which then decides between walking and standing idle. Hit handlers set waitTime
 * to pause walking and push the enemy back. One-shot animations, tracked by waitingOnComplete,
 * block other state changes until the clip listener clears the flag.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster6 extends Enemy {

    protected Clip clip;

    protected float speed = 100;

    protected boolean isMoveRight;

    /**
     * The initial -1 matches no state constant, so the first requested animation always starts.
     */
    protected int state = -1;
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;


    protected int []walkFrames = {0,1,2,3,4,5,6,7,8,9,10,11,12};
    protected int []attackHeroFrames = {13,14,15,16,17};
    protected int []attackedFrames = {18,18,19,19,19};
    protected int []hitByBulletFrames = {18,18,19,19};
    /**
     * Idle loops frames 21 to 24 and back.
     */
    protected int []idleFrames = {21,22,23,24,23,22,21};
    protected int dieFrame = 20;

    /**
     * Only the clip's onComplete or a forced chState clears this flag.
     */
    protected boolean waitingOnComplete;

    /**
     * The first attack decision falls 0.3 s after spawning.
     */
    private float nextAttackTime = 0.3f;
    private float waitTime;
    private float attackRange;
    private float seeHeroTime;
    private Hero hero;
    private float attackDelays;

    /**
     * These inherited tuning values are forwarded as they are to level.enemysAttack on every
     * launch.
     */
    public Monster6()
    {
        health = 10;

        sp = 1;
        damage = 8;
        damageHeal = 5;
        damageSpeed = 800;
        damageRadius = 10;
        damageTime = 10;
        damageSpin = 0;
        range = 750;
        attackDelay = 0.45f;
        cashrangeX = 100;
        cashrangeY = 0;

        track = false;
        attackImage = "eatk_arrow_fire";
        attackExpImage = 1;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy6"), 200,200);

        setSize(60,175);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener( new Clip.ClipListener() {

            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Unlocks chState once the bow, hit or bullet clip has played through.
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


            // The projectile leaves attackDelay (0.45 s) after the decision; no sound plays here
            // because the bow sound plays when the attack is decided.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {


                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

                }
            }


            // Rechecks which way to face at random intervals in [0, 1).
            if (seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if (seeHeroTime < 0) {
                    checkIfSeeHero();

                    seeHeroTime = (float) (Math.random()*1);
                }
            }


            // The range flag is refreshed every frame before the timer is tested.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                // When the timer expires with the hero within 750, the bow animation, sound and
                // launch timer start together.
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                        SuperPlatformer.media.playSound("eatk_bow");
                    }
                    // The next decision comes between 1 and 4 s later, so shots are never closer
                    // than one second apart through this path.
                    nextAttackTime = (float) (Math.random() *3+1f);
                }
            }



            // Walking pins nextAttackTime at 0.4 each frame, so the archer shoots only after
            // standing about 0.4 s with the hero in range.
            if (attackRange <= 0) {
                if (waitTime <= 0) {

                    if (!isInAir()) {
                        chState(WALK);
                        nextAttackTime = 0.4f;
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
                // The request is refused while a one-shot animation runs, so a bow draw or hit
                // reaction plays out before idle.
                chState(IDLE);
            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }


        super.update(delta);
    }


    @Override
    public void flip() {

        // The scale set here is replaced on the next walking frame, which derives it from
        // isMoveRight.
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
        // On survival the enemy is knocked 800 away from the hero and 250 up, with 0.2 s of no
        // walking; otherwise it dies.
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
            waitTime = 0.2f;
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

    /**
     * When update calls this, the state is already ATTACK_HERO, so chState ignores the repeat and
     * the clip is not restarted.
     */
    public void attackHero()
    {
        chState(ATTACK_HERO);
        attackDelays = attackDelay;


    }

    /**
     * Facing changes only if the hero is less than rangeY above this enemy's bottom and strictly
     * inside rangeX horizontally.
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
     * With range 750, a hero 700 to the right gives space 700 and counts, while one 800 away sets
     * attackRange to 0 and the archer walks.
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
     * A forced call clears the lock and always switches; a non-forced call during a one-shot clip
     * returns with nothing changed.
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

                    // Frame 0 is held still while in the air.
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
