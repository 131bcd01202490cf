/*
 * Drives a ranged archer-like enemy that patrols, faces the hero when it is near enough and, when
 * the hero is within 750 units horizontally, stands still and fires an arrow projectile through
 * the level after a 0.45 s wind-up. In update, three countdowns run each frame: the wind-up that
 * spawns the arrow, a random re-check of the hero's position for facing, and the next attack roll,
 * whose range check sets attackRange and so chooses between walking and idling. Being hit by the
 * hero, an attack or a bullet gives knockback and a short pause in walking. chState plays the
 * matching frames and keeps one-shot animations from being cut off until the clip signals
 * completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster3 extends Enemy {
	

	protected static final int WALK = 1;
	
	
	private static final int DIE = 6;
	private static final int JUMP = 2;
	private static final int HIT_BY_BULLET = 5;
	private static final int ATTACK_HERO = 4;
	private static final int ATTACKED = 3;
	protected static final int IDLE = 0;
	
	
	protected float speed = 100;

	protected boolean isMoveRight;
	/**
	 * -1 is not a state id, so the first chState call always applies.
	 */
	protected int state =-1;
	
	protected int[] walkFrames = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12};
	protected int[] attackHeroFrames = new int[] {13,14,15,16,17};
	protected int[] attackedFrames = new int[] {18,18,19,19,19};
	protected int[] hitByBulletFrames = new int[] {18,18,19,19};
	/**
	 * Frame indices for playFrames; the idle sequence runs forward and back, 21 to 24 and back to
	 * 21.
	 */
	protected int[] idleFrames = new int[] {21,22,23,24,23,22,21};
	protected int dieFrame = 20;
	
	/**
	 * While positive, update leaves the velocity set by a hit instead of forcing walking speed.
	 */
	private float waitTime;
	private float nextAttackTime =0.3f;
	
	/**
	 * True while a one-shot animation plays; cleared by the onComplete listener below, and blocks
	 * unforced chState calls.
	 */
	protected boolean waitingOnComplete;
	
	private float seeHeroTime;
	/**
	 * Wind-up before the arrow is spawned; attackHero loads it from attackDelay.
	 */
	private float attackDelays;
	/**
	 * 1 if the hero was within range at the last checkRangeAttack, else 0.
	 */
	private float attackRange;
	
	private Hero hero;
	
	protected Clip clip;
	
	public Monster3() {
		super();
		
		health = 8 ;
		sp = 1;
		damage = 5 ;
		damageHeal = 5;
		damageSpeed = 600 ;
		damageRadius = 10 ;
		damageTime = 10 ;
		damageSpin = 0 ;
		
		range = 750 ;
		attackDelay = 0.45f;
		cashrangeX = 100 ;
		cashrangeY = 0 ;
		
		track = false ;
		attackImage = "eatk_arrow" ;
		attackExpImage = 1;
	
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy3"),200,200);

		setSize(60,150);
		setClip(clip);
		clip.setFPS(12);
		// The listener's onComplete is what releases the animation lock set by chState.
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
			
			// The arrow is spawned once, on the frame this countdown drops to zero or below.
			if ( attackDelays > 0 ){
				attackDelays -= delta;
				if ( attackDelays <= 0 ){
					level.enemysAttack(isMoveRight,getX(),getY(),attackImage,damage, 
							damageHeal,damageSpeed,damageRadius, 
							damageTime, damageGravity, track,
							cashrangeX, cashrangeY,attackExpImage, damageSpin);
					
					
				}
			}

			if ( seeHeroTime >= 0 ){
				seeHeroTime -= delta;
				if ( seeHeroTime < 0 ){
					checkIfSeeHero();
					// The next facing check comes after a random delay of 0 to 1 second.
					seeHeroTime = (float)(Math.random()*1);
				}
			}
			
			if ( nextAttackTime >= 0 ){
				nextAttackTime -= delta;
				
				// Called every frame to keep attackRange current; its result is only used when the
				// timer runs out.
				checkRangeAttack();
				
				if ( nextAttackTime < 0 ){
					if ( checkRangeAttack() ){
						chState(ATTACK_HERO);
						attackHero();
						// The bow sound plays when the attack starts, not when the arrow is
						// spawned after the wind-up.
						SuperPlatformer.media.playSound("eatk_bow");
					}
					// Next roll comes 1 to 4 seconds later.
					nextAttackTime = (float)(Math.random()*3+1);
				}
			}			

			if ( attackRange <= 0 ){
				if ( waitTime <= 0){
					//walk normally
					if ( !isInAir() ){
						chState(WALK);
						// While walking this keeps resetting the timer, so an attack comes about
						// 0.4 s after the hero first comes within range.
						nextAttackTime = 0.4f;
						if ( isMoveRight ){
							setScaleX(-1);
							setVX(speed);
						}else{
							setScaleX(1);
							setVX(-speed);
						}
					}else{
						// In the air, only the JUMP pose is set and the velocity is left as it is.
						chState(JUMP);
					}
				}
			}else{
				chState(IDLE);
			}
			if ( waitTime > 0 ){
				waitTime -= delta;
			}
			
		}
		
		// Base update runs every frame, including after death.
		super.update(delta);
	}
	
	
	public void flip(){
		if ( isMoveRight ){
			isMoveRight = false;
			setScaleX(1);
		}else{
			isMoveRight = true;
			setScaleX(-1);
		}
	}

	@Override
	public void hitWall(Entity ent) {
		flip();
	}
	
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier) {
		super.attackedByHero(hero,damageMultiplier);
		if ( health > 0 ){
			// Hero hits push the monster away at 800 horizontally and 250 up, with a 0.2 s pause
			// before walking resumes.
			waitTime = 0.2f;
			chState(ATTACKED);

			if ( hero.getX() < getX() ){
				setVX(800);
			}else{
				setVX(-800);
			}
			setVY(250);			
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if ( health > 0 ){
			// Attacks push 200 away from the attack's x position.
			waitTime = 0.2f;
			chState(ATTACKED);
			
			if ( attack.getX() < getX() ){
				setVX(200);
			}else{
				setVX(-200);
			}
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if ( health > 0 ){
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);

			// The monster faces the bullet's side while being pushed away from it at 400.
			if ( bullet.getX() < getX() ){
				isMoveRight = false;
				setScaleX(1);
				setVX(400);
			}else{
				isMoveRight = true;
				setScaleX(-1);
				setVX(-400);
			}
		}else{
			// A fatal bullet also gives a small upward pop before dying.
			setVY(200);
			die();
		}
	}
	
	@Override
	public void attackedBy(Monster2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
		// May be refused while a one-shot animation runs; die() forces the DIE state regardless.
		chState(DIE);
		die();	
		setVY(200);		
	}
	
	
	@Override
	public void attackHero(Hero hero) {
		// Only sets direction; the sprite's scale is updated later by update or checkIfSeeHero.
		if ( hero.getX() > getX() ) {
			isMoveRight = true;
		}else{
			isMoveRight = false;
		}
	}
	
	public void attackHero(){
		chState(ATTACK_HERO);
		// The arrow leaves attackDelay (0.45 s) after this call.
		attackDelays = attackDelay;
	}
	
	private void checkIfSeeHero(){
		
		// Facing changes only if the vertical test passes and the hero is horizontally within
		// rangeX; outside that, facing stays.
		if ( hero.getY() - getBottom() < rangeY ){
			float distX = hero.getX() - getX();
			if ( hero.getX() > getX() && distX < rangeX && distX > 0){
				isMoveRight = true;
				setScaleX(-1);
			}
			else if ( hero.getX() < getX() && distX > -rangeX && distX < 0 ){
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
		

		boolean inRange;
		// Example: hero 600 units to the right gives space 600, within ±750, so the monster stops
		// and shoots.
		if ( space<=range && space>=-range ){
			attackRange = 1;
			inRange = true;
		}else{
			attackRange = 0;
			inRange = false;
		}
		return inRange;
	}
	
	@Override
	protected void die() {
		// Forced so DIE replaces any unfinished one-shot animation.
		chState(DIE, true);
		super.die();
	}
	

	protected void chState( int newstate ){
		chState(newstate,false);
	}
	
	/**
	 * A request for the current state does nothing; unforced changes wait until waitingOnComplete
	 * is cleared.
	 */
	protected void chState( int newstate ,boolean forced){
		if ( state != newstate ){
			if ( waitingOnComplete ){
				if ( forced ){
					waitingOnComplete = false;
				}else{
					return;
				}
			}
			
			int oldState = state;
			state = newstate;
			switch( state ){
			case WALK:
				clip.playFrames(walkFrames,true);
				break;
			case IDLE:
				clip.playFrames(idleFrames,true);
				break;
			case ATTACK_HERO:
				clip.playFrames(attackHeroFrames,false);
				waitingOnComplete = true;
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
			case HIT_BY_BULLET:
				clip.playFrames(hitByBulletFrames,false);
				waitingOnComplete = true;
				break;
			case JUMP:
				clip.singleFrame(0);
				break;
			case DIE:
				clip.singleFrame(dieFrame);
				break;
			default :
				// An unknown id restores the previous state.
				state = oldState;
				break;
			}
			
		}
		
	}

}
