/*
 * Drives a floating boss that repeatedly picks a random ranged attack against the hero and shows a
 * health bar while the hero is near. Each update counts down nextAttackTime. When it runs out, a
 * roll picks an attack animation and arms attackDelays, whose own countdown then spawns the
 * matching projectiles through the level. chState serves both attacks and hit reactions: a
 * one-shot animation sets waitingOnComplete, the clip's completion callback clears it, and
 * unforced changes are dropped until then. setHero, setLevel and setHealthBar must run before
 * update or any hit.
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

public class Boss1 extends Enemy {

    private Hero hero;
    private BossHealthBar bossHealthBar;
    /**
     * Set on each hit (0.2, 0.1 or 0.4 seconds depending on the hit type) and counted down in
     * update.
     */
    private float waitTime;
    /**
     * Seconds left before the already chosen attack spawns its projectiles; armed from attackDelay
     * by attackHero() and acted on when it crosses zero.
     */
    private float attackDelays;
    /**
     * Seconds until the next attack roll; starts at 0.3, is re-rolled to between 0 and 3 after
     * each attack, and is held at 0.25 while the hero is out of range.
     */
    private float nextAttackTime;
    private float fullHealth;
    /**
     * Roll in [0, 100) kept from the animation pick until firing, so both steps read the same
     * value.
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
     * -1 matches no constant, so the first chState call with a valid state always plays its
     * animation.
     */
    protected int state = -1;
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    /**
     * Indices into the clip's frames; looping lists repeat, and the others play once and then
     * trigger onComplete.
     */
    protected int[] walkFrames = {0,1,2,1};
    protected int[] attackHeroFrames = {5,6,7,8,9};
    protected int[] attackHeroFrames2 = {5,6,7,8,9};
    protected int[] attackGroundFrames = {10,11 ,12 , 13, 14};
    protected int[] attackUntiFrames = {21,22,23,24};
    protected int[] attackedFrames = {4,4};
    protected int[] hitByBulletFrames = {4,4,5,5};
    protected int[] idleFrames ={0,1,2,2,1};
    protected int dieFrame = 5;


    protected Clip clip;

    public Boss1(){
        nextAttackTime = 0.3f;
        fullHealth = 150;
        health = 150;
        sp = 1;
        damage = 5;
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
        // The boss ignores gravity while alive; die() turns gravity back on.
        noGravity = true;

        attackImage = "eatk_arrow_down";

        clip = new Clip(SuperPlatformer.atlas.findRegion("boss1"),200,200);
        setSize(60,165);

        setClip(clip);

        clip.setFPS(12);
        // onComplete is the only place an unforced animation lock is released.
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
     * The bar starts hidden, holding the current ratio; showHealthBar reveals it on a hit or when
     * the hero comes within range.
     */
    public void setHealthBar(BossHealthBar bossHealthBar){
        this.bossHealthBar = bossHealthBar;
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(false);
    }

    /**
     * fullHealth is a float, so the result is a fraction, e.g. 75 / 150 = 0.5.
     */
    private float getHealthRate(){
        return health / fullHealth;
    }

    public void update(float delta){
        if(!hasDied){
//      attack boss
            if(attackDelays > 0){
                // With attackDelay 0.2 and 60 updates a second this fires about 12 frames after
                // the roll. Only the crossing frame fires, because later frames fail the outer > 0
                // test.
                attackDelays -= delta;
                if(attackDelays <=0 ){
                    // Up to 15 fires one triple-damage shot from the boss, up to 30 fires three
                    // sky arrows, up to 60 fires a fire arrow, and anything above fires the basic
                    // arrow at speed 800.
                    if (randomSkill <= 15){
                        SuperPlatformer.media.playSound("boss1_unti");
                        level.enemysAttack(isMoveRight, getX()  , getY()  ,  "eatk_arrow_unti",
                                damage * 3 , 15  , damageSpeed , 60 , damageTime,
                                damageGravity ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                    else if (randomSkill <= 30){
                        SuperPlatformer.media.playSound("boss1_multi");
                        // The three arrows spawn 600 above the hero and 400, 425 and 450 to its
                        // right, with speed arguments 100, 50 and 0, so they land spread apart.
                        level.enemysAttack(isMoveRight, hero.getX()  + 400 , hero.getY() + 600 ,  "eatk_arrow_sky",
                                damage /2, damageHeal  ,  100  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );

                        level.enemysAttack(isMoveRight, hero.getX()  + 425, hero.getY() +600 ,  "eatk_arrow_sky2",
                                damage /2, damageHeal  , 50  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                        level.enemysAttack(isMoveRight, hero.getX() + 450  , hero.getY() +600 ,  "eatk_arrow_sky3",
                                damage /2, damageHeal  , 0  , 20  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                    else if (randomSkill <= 60){
                            SuperPlatformer.media.playSound("eatk_bow");
                            level.enemysAttack(isMoveRight, getX()  , getY()  ,  "eatk_arrow_fire",
                                    damage, damageHeal  , damageSpeed  , damageRadius  , damageTime,
                                    damageGravity ,
                                    track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                    else {
                        SuperPlatformer.media.playSound("enemy_bow");
                        level.enemysAttack(isMoveRight, getX()  , getY()  ,  attackImage,
                                damage/2 , damageHeal  , 800  , damageRadius  , damageTime,
                                false ,
                                track, cashrangeX  , cashrangeY,attackExpImage,damageSpin );
                    }
                }
            }


                if(nextAttackTime > 0){

                    nextAttackTime -= delta;
                    if(nextAttackTime < 0 ){
//          pick a random boss attack
                                randomSkill = (float) Math.random()*100;

                            // Same 15/30/60 cut points as the firing step, e.g. a roll of 42 plays
                            // ATTACK_HERO2 here and later fires the fire arrow.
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

                        // Arms the 0.2 second delay so the projectiles appear partway into the
                        // attack animation.
                        attackHero();
                        // A roll of exactly 0 stops this countdown until checkRangeAttack resets
                        // it.
                        nextAttackTime = (float) (Math.random()*3) ;
                    }

                    // Runs every frame while the timer is live. chState ignores WALK while an
                    // attack or hit animation is still locked, so that animation finishes first.
                    setScaleX(1);
                    setVX(speed);
                    chState(WALK);
                    // Within 550 of the hero horizontally, speed becomes 4 × 330 = 1320.
                    if(checkMoveAttack()) {
                        setVX(speed * 4 );
                    }

                }
                // While the hero is more than 600 away, the timer is pinned at 0.25, so an attack
                // needs a quarter second in range first.
                if (!checkRangeAttack()){
                    nextAttackTime = 0.25f;
                }


            if(waitTime > 0){
                waitTime -= delta;
            }

        }

        super.update(delta);
    }


    /**
     * Toggles isMoveRight, which sets projectile direction, and mirrors the sprite to match.
     */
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
     * Ignores which entity was hit and resets horizontal speed to 330.
     */
    public void hitWall(Entity ent) {

            setVX(speed);

    }
    /**
     * The base class applies damage first, so the health check sees the new value; a surviving
     * boss plays ATTACKED and stops vertical motion.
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

    public void attackedBy(Attack attack){
        super.attackedBy(attack);
        showHealthBar();
        if(health > 0){
            waitTime = 0.1f;

            chState(ATTACKED);
            // Knocks the boss 200 away from the side the attack came from.
            if(attack.getX() < getX()) setVX(200);
            else setVX(-200);
        }else{
            die();
        }
    }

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
     * Kills the boss whatever its health; die() then forces DIE even if this first chState was
     * locked out.
     */
    public void attackedBy(Monster2 slidingEnemy){
        super.attackedBy(slidingEnemy);
        chState(DIE);
        die();
    }

    /**
     * Only turns isMoveRight toward the hero; no attack starts here.
     */
    public void attackHero(Hero hero){

        if(hero.getX() > getX()){
            isMoveRight = true;
        }else{
            isMoveRight = false;
        }
    }

    /**
     * This overload starts the timed firing step in update.
     */
    public void attackHero(){
        attackDelays = attackDelay;
    }

    /**
     * Horizontal distance only; vertical distance is ignored.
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

    private boolean checkMoveAttack(){
        float space = hero.getX() - getX();
        return space <= 550 && space >= -550;
    }

    private void showHealthBar(){
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }

    /**
     * The forced change lets death override any locked animation; the bar is hidden and gravity
     * restored before the base handling.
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
     * Asking for the current state does nothing, so calling chState(WALK) every frame does not
     * restart the walk loop.
     */
    protected void chState(int newstate, boolean forced){
        if(state != newstate){
            // A forced change clears the lock; an unforced one returns without any change.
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
                // Unknown codes restore the previous state and leave the clip untouched.
                default :
                    state = oldState;
                    break;
            }

        }
    }

}
