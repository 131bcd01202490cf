/*
 * Drives an airborne enemy that patrols left and right at 200 and turns around at walls. Hits stun
 * it briefly and knock it back. On death its gravity is switched on so the body falls. The class
 * keeps no hero reference, and its private attackRange is never written, so it stays 0. As a
 * result, update's movement depends only on whether a hit stun (waitTime) is still running.
 * Animation changes go through chState, which lets one-shot animations finish before walking
 * resumes.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster8 extends Enemy {
	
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
	protected int [] walkFrames = {0,1,2,3};
	protected int [] attackHeroFrames = { 1,0 };
	protected int [] attackedFrames = { 2 };
	protected int [] hitByBulletFrames = { 2 };
	protected int [] idleFrames = { 0, 1, 2, 3 };
	protected int dieFrame = 4;
	
	protected Clip clip;

	
	public Monster8() {
		super();
		
		health = 5;
		sp = 1;
		
		damage = 5;
		damageHeal = 1;
		damageSpeed = 300;
		damageRadius = 30;
		damageTime = 0.5f;
		
		attackDelay = 0.2f;
		range = 250;
		cashrangeX = 200;
		cashrangeY = 0;
		track = false;
		// Keeps it airborne while alive; die() turns gravity back on.
		noGravity = true;
		
		attackImage = "eatk_wave5";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"),250,250);
		
		setSize(100,55);
		setClip(clip);
		clip.setFPS(8);
				
		// onComplete clears waitingOnComplete so chState accepts new states after a hit animation.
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
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	
	@Override
	public void update(float delta) {
		if (!hasDied) {
			// The timer is only re-randomized below 1 s here and triggers nothing else in this
			// class.
			if ( seeHeroTime >= 0 ) {
				seeHeroTime  -= delta;
				if ( seeHeroTime < 0 ) {
					seeHeroTime = (float)(Math.random()*1);
				}
			}
			
			// Walks in the facing direction whenever no stun is active; a scale of -1 means facing
			// right here.
			if ( attackRange <= 0 ) {
				if ( waitTime > 0 );
				else {

					chState(WALK);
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
	private float attackRange;
	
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
	
	@Override
	protected void die() {
		chState(DIE, true);
		noGravity = false;
		super.die();
	}
	
	private float seeHeroTime;
	
	protected boolean waitingOnComplete;
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}

	/**
	 * Unforced changes are refused while a hit animation is playing, and unknown codes restore the
	 * previous state.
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
