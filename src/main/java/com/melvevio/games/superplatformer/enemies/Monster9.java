/*
 * Drives an airborne ranged enemy that patrols at 200, turns at walls and fires a single
 * projectile at the hero. It fires only when the hero is within 450 horizontally. Each update
 * first finishes any pending shot, then runs the attack timer, which refreshes attackRange, and
 * then walks only while the hero is out of range. Attacks are a short wind-up: update starts the
 * ATTACK_HERO animation and attackHero() arms a 0.2 s delay. When that delay runs out, the shot is
 * handed to level.enemysAttack. On death gravity is restored so the body falls.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster9 extends Enemy {

	/**
	 * Must be set through setHero before updates begin, because checkRangeAttack reads its
	 * position every frame.
	 */
	private Hero hero;

	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;

	protected float speed = 200;
	protected boolean isMoveRight;
	protected int state = -1;
	
	/**
	 * Frame indices into the 250x250 cells of the "enemy0" region.
	 */
	protected int [] walkFrames = { 5,6,7,8 };
	protected int [] attackHeroFrames = { 5,6 };
	protected int [] attackedFrames = { 7 };
	protected int [] hitByBulletFrames = { 7 };
	protected int [] idleFrames = { 5,6,7,8 };
	protected int dieFrame = 9;
	
	protected Clip clip;
	
	/**
	 * The first range check comes 0.3 s after spawn, then every 1 to 4 s.
	 */
	private  float nextAttackTime = 0.3f;


	
	public Monster9() {
		super();
		
		health = 5;
		sp = 1;
		
		damage = 7;
		damageHeal = 1;
		damageSpeed = 450;
		damageRadius = 30;
		damageTime = 5f;
		
		attackDelay = 0.2f;
		range = 450;
		cashrangeX = 200;
		cashrangeY = 0;
		track = false;
		// Keeps it airborne while alive; die() turns gravity back on.
		noGravity = true;
		
		attackImage = "eatk_lasor";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"),250,250);
		
		setSize(100,55);
		setClip(clip);
		clip.setFPS(8);
				
		// onComplete clears waitingOnComplete so chState accepts new states after a one-shot
		// animation.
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
			
			// When the 0.2 s wind-up ends, one shot fires from the current position in the facing
			// direction.
			if ( attackDelays > 0 ) {
				attackDelays -= delta;
				if ( attackDelays <= 0 ) {
					
					SuperPlatformer.media.playSound("enemy_attack");	
					level.enemysAttack( isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
				}
			}
			
			// checkRangeAttack runs every frame to keep attackRange current; an attack starts only
			// if the hero is still in range when the timer expires.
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
			
			// While walking, the timer is pinned at 0.2, so the first shot is armed 0.2 s after
			// the hero enters range and fires 0.2 s later.
			if ( attackRange <= 0 ) {
				if ( waitTime > 0 );
				else {
					chState(WALK);
					nextAttackTime = 0.2f;
					if ( isMoveRight ) {
						setScaleX(-1);	
						setVX(speed);	
					}
					else {
						setScaleX(1);	
						setVX(-speed);	
					}	
				}
			}
			else {
				chState(IDLE);
			}
			
			// Counting down after the movement check keeps a new stun in effect for the frame it
			// was set.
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
	
	private float waitTime ;
	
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
		
			waitTime = 0.1f; 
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
	 * Only arms the shot delay; update has already switched to the ATTACK_HERO animation.
	 */
	public void attackHero() {
		
		attackDelays = attackDelay;
	}
	
	
	private float attackRange;
	private float attackDelays;
	
	
	/**
	 * Horizontal inclusive test. With range 450 and this monster at x=100, a hero at -350 gives
	 * space -450 and is in range, while a hero at -351 is not.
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
		noGravity = false;
		super.die();
	}
	
	protected boolean waitingOnComplete;
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}

	/**
	 * Unforced changes are dropped while a one-shot animation plays, and an unknown code restores
	 * the previous state.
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
