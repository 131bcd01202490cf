/*
 * Controls a floating boss that walks toward the hero and, on a random timer, plays an attack
 * animation and then spawns projectiles or a spike through the level. A countdown rolls
 * randomSkill, picks the animation and arms a short delay. When that delay expires, the stored
 * roll chooses what to spawn. Animation changes go through chState, where one-shot animations hold
 * a lock released by the clip's completion listener. Hero, level and health bar must be set before
 * the first update or hit.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Boss2 extends Enemy {

    private Hero hero;
    private BossHealthBar bossHealthBar;
    private float waitTime;
    /**
     * Seconds until the rolled attack actually spawns; armed from attackDelay (0.2) by
     * attackHero().
     */
    private float attackDelays;
    /**
     * Attack timer; re-rolled to between 0 and 3 seconds after each attack and pinned at 0.25
     * while the hero is beyond range.
     */
    private float nextAttackTime;
    private float fullHealth;
    /**
     * Shared between the picker and the firing step; holds a value in [0, 100).
     */
    private float randomSkill ;

    protected float speed = 330;

    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;

    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int ATTACK_HERO2 = 7;
    private static final int ATTACK_GROUND = 8;
    private static final int ATTACK_UNTI = 9;

    /**
     * Starts outside every constant, so the first valid chState always applies.
     */
    protected int state = -1;
    /**
     * Set by every one-shot animation; cleared by onComplete or by a forced chState.
     */
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    protected int[] walkFrames = {0,1,2,1};
    /**
     * Frame lists differ only in which atlas cells they index; looping is decided in chState.
     */
    protected int[] attackHeroFrames = {20,21,22,23,24};
    protected int[] attackHeroFrames2 = {5,6,7,8,9};
    protected int[] attackGroundFrames = {10,11 ,12 , 13, 14};
    protected int[] attackUntiFrames = {15,16,17,18,19};
    protected int[] attackedFrames = {4,4};
    protected int[] hitByBulletFrames = {4,4,5,5};
    protected int[] idleFrames ={0,1,2,2,1};
    protected int dieFrame = 5;

    protected Clip clip;

    public Boss2(){
        nextAttackTime = 0.3f;
        fullHealth = 250;
        health = 250;
        sp = 1;
        damage = 6;
        damageHeal = 1;
        damageSpeed = 250;
        damageRadius = 20;
        damageTime = 10;
        def = 0;
        defRange = 9;
        attackDelay  = 0.2f;

        range = 600;
        cashrangeX = 200;
        cashrangeY = 0;

        track =false;
        // Floats while alive; die() restores gravity.
        noGravity = true;

        attackImage = "eatk_magic_down";

        clip = new Clip(SuperPlatformer.atlas.findRegion("boss2"),250,250);
        setSize(60,165);
        setClip(clip);

        clip.setFPS(12);
        // Releasing the lock here is what lets the per-frame WALK request take over after an
        // attack or hit animation.
        clip.addListener( new Clip.ClipListener() {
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

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Requires a non-null bar; it starts hidden and is shown by the first hit or range check.
     */
    public void setHealthBar(BossHealthBar bossHealthBar){
        this.bossHealthBar = bossHealthBar;
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(false);
    }

    /**
     * With fullHealth 250, a boss at 125 health gives 0.5.
     */
    private float getHealthRate(){
        return health / fullHealth;
    }

    public void update(float delta){
        if(!hasDied){
//      attack boss
            if(attackDelays > 0){
                // Fires only on the frame the delay crosses zero, because afterwards the value is
                // no longer > 0.
                attackDelays -= delta;
                if(attackDelays <=0 ){
                    // The firing bands are 20/40/70, while the picker below uses 15/30/60. For
                    // example, a roll of 17 plays ATTACK_GROUND but spawns the spike.
                    if (randomSkill <= 20){
                        SuperPlatformer.media.playSound("boss2_unti");
                        // The spike spawns 400 right of and 300 above the hero, whatever way the
                        // boss faces.
                        level.enemysSpike(hero.getX()  + 400 , hero.getY() + 300 );
                    }
                    else if (randomSkill <= 40){
                        SuperPlatformer.media.playSound("boss2_multi");
                        // Three eatk_ice_down shots spawn 600 above the hero at 400, 460 and 520
                        // to its right, spaced 60 apart, each with a speed argument of 0.
                        level.enemysAttack(isMoveRight, hero.getX()  + 400 , hero.getY() + 600 ,  "eatk_ice_down",
                                damage /2, damageHeal  ,  0  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );

                        level.enemysAttack(isMoveRight, hero.getX()  + 460, hero.getY() +600 ,  "eatk_ice_down",
                                damage /2, damageHeal  , 0  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                        level.enemysAttack(isMoveRight, hero.getX() + 520  , hero.getY() +600 ,  "eatk_ice_down",
                                damage /2  , damageHeal  , 0  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                    else if (randomSkill <= 70){
                        // Full damage, speed argument 450, launched from the boss's own position.
                        SuperPlatformer.media.playSound("eatk_ice");
                        level.enemysAttack(isMoveRight, getX()  , getY()  ,  "eatk_ice",
                                damage, damageHeal  , 450  , damageRadius  , damageTime,
                                damageGravity ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                    else {
                        SuperPlatformer.media.playSound("eatk_ice");
                        // Half damage at speed 800 with radius argument 40, double the default 20.
                        level.enemysAttack(isMoveRight, getX()  , getY()  ,  attackImage,
                                damage/2 , damageHeal  , 800  , 40  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                }
            }


            if(nextAttackTime > 0){

                // Counts only while positive; a roll of exactly 0 below halts it until the
                // out-of-range reset.
                nextAttackTime -= delta;
                if(nextAttackTime < 0 ){
//          pick a random boss attack
                    randomSkill = (float) Math.random()*100;

                    // Picks the animation only; the spawn waits for attackDelays.
                    if (randomSkill <= 15 ){
                        chState(ATTACK_UNTI);
                    }
                    else if (randomSkill <= 30 ){
                        chState(ATTACK_GROUND);
                    }
                    else if (randomSkill <= 60 ){
                        chState(ATTACK_HERO2);
                    }
                    else {
                        chState(ATTACK_HERO);
                    }

                    // Arms the firing step with attackDelay, here 0.2 seconds.
                    attackHero();
                    nextAttackTime = (float) (Math.random()*3) ;
                }

                // Runs every live-timer frame; chState drops WALK while a one-shot animation holds
                // the lock.
                setScaleX(1);
                setVX(speed);
                chState(WALK);
                // Within 550 of the hero, speed becomes 1320.
                if(checkMoveAttack()) {
                    setVX(speed * 4 );
                }

            }
            // Also shows the health bar each frame the hero is within 600.
            if (!checkRangeAttack()){
                nextAttackTime = 0.25f;
            }


            if(waitTime > 0){
                waitTime -= delta;
            }

        }

        super.update(delta);
    }


    public void flip() {
        if(isMoveRight){
            isMoveRight = false;
            setScaleX(-1);
        }else{
            isMoveRight = true;
            setScaleX(1);
        }
    }

    /**
     * Horizontal speed returns to 330 on any wall contact.
     */
    public void hitWall(Entity ent) {

        setVX(speed);

    }
    /**
     * Damage is applied by the base class before the health check; the survivor freezes
     * vertically.
     */
    public void attackedByHero(Hero hero ,float damageMultiplier){

        super.attackedByHero(hero , damageMultiplier);
        showHealthBar();
        if(health > 0){
            waitTime = 0.2f;

            chState(ATTACKED);
            setVY(0);
        }else{
            die();
        }

    }

    /**
     * Knockback is 200, pointing away from the attack's x position.
     */
    public void attackedBy(Attack attack){
        super.attackedBy(attack);
        showHealthBar();
        if(health > 0){
            waitTime = 0.1f;

            chState(ATTACKED);
            if(attack.getX() < getX()) setVX(200);
            else setVX(-200);
        }else{
            die();
        }
    }

    /**
     * The bullet reaction uses the longest wait, 0.4 seconds.
     */
    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);
        showHealthBar();
        if(health > 0){
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
        }else{
            die();
        }
    }


    /**
     * Always fatal, whatever the remaining health.
     */
    public void attackedBy(Monster2 slidingEnemy){
        super.attackedBy(slidingEnemy);
        chState(DIE);
        die();
    }

    /**
     * Sets facing only; isMoveRight is passed to every projectile spawn.
     */
    public void attackHero(Hero hero){

        if(hero.getX() > getX()){
            isMoveRight = true;
        }else{
            isMoveRight = false;
        }
    }

    /**
     * Starts the delay read in update's firing step.
     */
    public void attackHero(){
        attackDelays = attackDelay;
    }

    /**
     * Compares hero x minus boss x against ±600, inclusive.
     */
    private boolean checkRangeAttack(){

        boolean ret = false;
        float space = hero.getX() - getX();
        if(space <= range && space >= -range) {
            showHealthBar();
            ret = true;
        }
        return ret;
    }

    /**
     * Fixed band of ±550 that triggers the faster walk.
     */
    private boolean checkMoveAttack(){
        float space = hero.getX() - getX();
        return space <= 550 && space >= -550;
    }

    /**
     * Refreshes the ratio before showing, so the bar reflects the latest damage.
     */
    private void showHealthBar(){
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }

    /**
     * Forcing DIE breaks any animation lock; the bar hides and gravity returns before the base
     * handling.
     */
    protected void die(){
        chState(DIE, true);
        bossHealthBar.setVisible(false);
        noGravity = false;
        super.die();
    }


    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Same-state calls return early, so the repeated WALK does not restart its loop.
     */
    protected void chState(int newstate, boolean forced){
        if(state != newstate){
            // Unforced requests during a one-shot animation are dropped, not queued.
            if(waitingOnComplete) {
                if(forced) waitingOnComplete = false;
                else return;
            }
            int oldState = state;
            state = newstate;

            switch (state){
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
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO2:
                    clip.playFrames(attackHeroFrames2,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_GROUND:
                    clip.playFrames(attackGroundFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_UNTI:
                    clip.playFrames(attackUntiFrames,false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                // An unknown code reverts state and plays nothing.
                default :
                    state = oldState;
                    break;
            }

        }
    }

}
