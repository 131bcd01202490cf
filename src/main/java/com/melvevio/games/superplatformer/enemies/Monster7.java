/*
 * Drives a ground enemy that patrols, faces the hero and fires two projectiles in quick succession
 * when the hero is close enough horizontally. Each update runs countdown timers in a fixed order:
 * the pending shots first, then the periodic facing check, then the range and attack timer, and
 * finally movement. The field attackRange, written by checkRangeAttack, decides between walking
 * and standing. Every animation change goes through chState. The clip listener ends one-shot
 * animations, so hit and attack animations cannot be cut short by walking or idling.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster7 extends Enemy {

	/**
	 * Must be set through setHero before the first update, because checkIfSeeHero and
	 * checkRangeAttack read its position as soon as their timers fire.
	 */
	private Hero hero;

	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	/**
	 * Follow-through animation shown when the delayed first shot actually fires, after the
	 * ATTACK_HERO wind-up.
	 */
	private static final int ATTACK_HERO2 = 40;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;

	protected float speed = 100;
	protected boolean isMoveRight;
	/**
	 * -1 matches no state code, so the first chState call always starts an animation.
	 */
	protected int state = -1;
	
	/**
	 * Frame indices into the 250x250 cells cut from the "enemy7" region; each hit frame is listed
	 * twice, so at 12 fps the four-entry hit flash lasts 4/12 ≈ 0.33 s.
	 */
	protected int [] walkFrames = { 2,3,4,5,6,7,8,9,10,11,12,13 };
	protected int [] attackHeroFrames = { 14,15,16,17,18,19,20 };
	protected int [] attackHeroFrames2 = { 21,22,23,24,25,26,27,28 };
	protected int [] attackedFrames = {30,30,31,31};
	protected int [] hitByBulletFrames = {30,30,31,31};
	protected int [] idleFrames = { 0, 1, };
	protected int dieFrame = 32;
	
	protected Clip clip;
	
	/**
	 * The first range check comes 0.3 s after spawn; after that the timer is re-armed to between 1
	 * and 4 s.
	 */
	private  float nextAttackTime = 0.3f;


	
	public Monster7() {
		super();
		
		health = 13;
		sp = 1;
		
		damage = 5;
		damageHeal = 5;
		damageSpeed = 500;
		damageRadius = 10;
		damageTime = 10;
		damageSpin = 1000;
		
		range = 550;
		attackDelay = 0.5f;
		cashrangeX = 100;
		cashrangeY = 0;

		track = false;
		
		attackImage = "eatk_axe";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy7"),250,250);
		
		setSize(90,155);
		setClip(clip);
		clip.setFPS(12);
				
		// Only onComplete matters: it clears waitingOnComplete when a non-looping animation ends,
		// so chState accepts new states again.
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
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	
	@Override
	public void update(float delta) {
		if (!hasDied) {
			
			// Counts down the wind-up started by attackHero() (attackDelay, 0.5 s); on expiry it
			// fires the first shot from the current position and facing and arms the second one
			// 0.35 s later.
			if ( attackDelays > 0 ) {
				attackDelays -= delta;
				if ( attackDelays <= 0 ) {
					
					
					chState(ATTACK_HERO2, true);
					attackDelays2 = 0.35f;
					
					SuperPlatformer.media.playSound("eatk_wave");	
					level.enemysAttack( isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
				}
			}
			
			// The second shot fires once, because the timer stays at or below zero until the next
			// wind-up re-arms it.
			if ( attackDelays2 > 0 ) {
				attackDelays2 -= delta;
				if ( attackDelays2 <= 0 ) {
					
					SuperPlatformer.media.playSound("eatk_wave");	
					level.enemysAttack( isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					
				}
			}
			
			// seeHeroTime starts at 0, so the facing check runs on the first frame and then at
			// random intervals under 1 s.
			if ( seeHeroTime >= 0 ) {
				seeHeroTime  -= delta;
				if ( seeHeroTime < 0 ) {
					checkIfSeeHero();
					seeHeroTime = (float)(Math.random()*1);
				}
			}
			
			// checkRangeAttack runs every frame here to keep attackRange current; the attack
			// itself is only started when the timer runs out and the hero is still in range.
			if ( nextAttackTime >= 0 ) {
				nextAttackTime -= delta;
				checkRangeAttack();
				if ( nextAttackTime < 0 ) {
					
					if ( checkRangeAttack() ) {
						chState(ATTACK_HERO);
						attackHero();	
					}
					
					nextAttackTime = (float) (Math.random()*3+1);
				}
			}
			
			// The hero is out of range and no stun is active. While walking, nextAttackTime is
			// reset to 0.4 every frame, so it cannot expire; the first attack comes 0.4 s after
			// the hero enters range.
			if ( attackRange <= 0 ) {
				if ( waitTime > 0 );
				else {
					
					if ( isInAir() ) {
						chState(JUMP);
						
					}
					else {
						chState(WALK);
						nextAttackTime = 0.4f;
						if ( isMoveRight ) {
							// In this method a scale of -1 faces right and 1 faces left.
							setScaleX(-1);	
							setVX(speed);	
						}
						else {
							setScaleX(1);	
							setVX(-speed);	
						}	
					}
				}
			}
			else {
				// Idling is requested while in range, but chState ignores it until any running
				// one-shot animation completes.
				chState(IDLE);
			}
			
			if ( waitTime > 0 ) {
				waitTime -= delta;
			}
		}
		
		super.update(delta);
	}
	
	@Override
	public void flip() {
		if ( isMoveRight ) {
			isMoveRight = false;
			setScaleX(1);
		}
		else {
			isMoveRight = true;
			setScaleX(-1);
		}
		
	}
	
	@Override
	public void hitWall(Entity ent) {
		
		flip();
	}
	
	/**
	 * Seconds left during which update skips the walk or jump logic; set by the hit handlers.
	 */
	private float waitTime ;
	
	/**
	 * After the base handler, a surviving monster is stunned for 0.2 s and knocked away from the
	 * hero at 800 horizontally and 250 upward; otherwise it dies.
	 */
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if ( health > 0 ) {
		
			waitTime = 0.2f; 
			chState(ATTACKED);
			if ( hero.getX() < getX() ) {
				setVX(800); // push back
			}
			else {
				setVX(-800); // push back
			}
			setVY(250);
		}
		else {
			die();
			
			
		}	
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		
		if ( health > 0 ) {
		
			waitTime = 0.2f; 
			chState(ATTACKED);
			if ( attack.getX() < getX() ) {
				setVX(200); // push back
			}
			else {
				setVX(-200); // push back
			}
			
		}
		else {
			die();
		}	
	}
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if ( health > 0 ) {		
			waitTime = 0.4f; 
			chState(HIT_BY_BULLET);
			if ( bullet.getX() < getX() ) {
				isMoveRight = false;
				setScaleX(1);	
				setVX(400); // push back
			}
			else {
				isMoveRight = true;
				setScaleX(-1);	
				setVX(-400); // push back
			}	
		}
		else {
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
		if ( hero.getX() > getX() ) {
			isMoveRight = true;
		}
		else {
			isMoveRight = false;
		}
	}
	
	/**
	 * Starts the wind-up; update fires the actual shots when attackDelays runs out.
	 */
	public void attackHero() {
		
		chState(ATTACK_HERO);
		attackDelays = attackDelay;
	}
	
	/**
	 * Turns toward the hero when it is within rangeY above this monster's bottom and within rangeX
	 * on either side. The vertical difference is signed, so a hero below passes that test.
	 * Otherwise the facing is left unchanged.
	 */
	private void checkIfSeeHero() {
		
		if ( hero.getY() - this.getBottom() < rangeY) {	
			float distX =  (hero.getX() - getX());
			
			if ( hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			}
			else if ( hero.getX() < getX() && distX > -rangeX && distX < 0 ) {
				isMoveRight = false;
				setScaleX(1);	
			}
			
		}
	}
	
	/**
	 * 1 when the hero is within range, 0 otherwise; written only by checkRangeAttack.
	 */
	private float attackRange;
	private float attackDelays;
	private float attackDelays2;
	private float seeHeroTime;
	
	/**
	 * The test is horizontal only and inclusive. With range 550 and this monster at x=500, a hero
	 * at 1050 gives space 550 and is in range, while a hero at 1051 is not.
	 */
	private boolean checkRangeAttack() {
		
		float space = (hero.getX() - getX());
		
		if ( space <= range && space >= -range)  {
			attackRange = 1;				
			return true;
		}
		else {
			attackRange = 0;
			return false;
		}		
	}
	
	@Override
	protected void die() {
		chState(DIE, true);

		super.die();
	}
	
	protected boolean waitingOnComplete;
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}

	/**
	 * Same-state requests do nothing. While a one-shot animation plays, unforced changes are
	 * dropped, and forced ones clear the flag. An unknown code restores the old state and leaves
	 * the animation untouched.
	 */
	protected void chState(int newstate, boolean forced) {
		if ( state != newstate ) {
			
			if ( waitingOnComplete ) {
				
				if ( !forced ) {
					return;
				}
				
				waitingOnComplete = false;
							
			}
			
			int oldState = state;
			state = newstate;
			
			switch (state) {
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
			case HIT_BY_BULLET:
				clip.playFrames(hitByBulletFrames,false);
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
