/*
 * Drives a heavy melee enemy that walks, faces the hero when near enough and, with the hero within
 * 300 units horizontally, stops and launches a wave attack after a 0.35 s wind-up. In update, one
 * countdown spawns the attack, another re-checks the hero's position at random intervals for
 * facing, and a third rolls for the next attack; its range check sets attackRange, which chooses
 * idle or walking. Hits give knockback and pause walking through waitTime, and chState plays the
 * frames for each state while keeping one-shot animations from being interrupted unless forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster4 extends Enemy {
	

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
	 * -1 matches no state id, so the first chState call always takes effect.
	 */
	protected int state =-1;
	
	/**
	 * Frame indices for playFrames; index 4 appears twice, so that frame is shown at two points in
	 * the walk cycle.
	 */
	protected int[] walkFrames = new int[] {4,5,6,7,8,9,4,10,11,14};
	protected int[] attackHeroFrames = new int[] {15,16,17,18,19,20,21,22};
	/**
	 * Every entry is 23, which holds that frame for four ticks.
	 */
	protected int[] attackedFrames = new int[] {23,23,23,23};
	protected int[] hitByBulletFrames = new int[] {23,23,23,23};
	protected int[] idleFrames = new int[] {0,1,2,3,4,3,2,1,0};
	protected int dieFrame = 24;
	
	/**
	 * Time left before walking may overwrite the knockback velocity again.
	 */
	private float waitTime;
	private float nextAttackTime =0.3f;
	
	/**
	 * Blocks unforced state changes until the one-shot animation's onComplete clears it.
	 */
	protected boolean waitingOnComplete;
	
	private float seeHeroTime;
	/**
	 * Wind-up countdown; the wave is spawned when it drops to zero or below.
	 */
	private float attackDelays;
	/**
	 * 1 when the hero was within range at the last check, else 0.
	 */
	private float attackRange;
	
	private Hero hero;
	
	protected Clip clip;
	
	public Monster4() {
		super();
		
		health = 12 ;
		sp = 1;
		damage = 8 ;
		damageHeal = 1;
		damageSpeed = 250 ;
		damageRadius = 30 ;
		damageTime = 0.3f ;
		
		attackDelay = 0.35f;
		
		range = 300 ;
		cashrangeX = 200 ;
		cashrangeY = 0 ;
		
		track = false ;
		attackImage = "eatk_wave1" ;
	
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy4"),250,250);

		setSize(70,165);
		setClip(clip);
		clip.setFPS(12);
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
			
			// The sound and the spawned wave both happen at the end of the wind-up, not when the
			// attack starts.
			if ( attackDelays > 0 ){
				attackDelays -= delta;
				if ( attackDelays <= 0 ){
					
					SuperPlatformer.media.playSound("enemy_attack");
					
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
					seeHeroTime = (float)(Math.random()*1);
				}
			}
			
			if ( nextAttackTime >= 0 ){
				nextAttackTime -= delta;
				
				// Refreshes attackRange each frame so walking stops as soon as the hero comes
				// within range.
				checkRangeAttack();
				
				if ( nextAttackTime < 0 ){
					if ( checkRangeAttack() ){
						chState(ATTACK_HERO);
						// The ATTACK_HERO animation is started on the line above; attackHero here
						// only starts the wind-up.
						attackHero();
						
					}
					// Random 0 to 3 s, so back-to-back attacks can come almost at once.
					nextAttackTime = (float)(Math.random()*3);
				}
			}			

			if ( attackRange <= 0 ){
				if ( waitTime <= 0){
					//walk normally
					if ( !isInAir() ){
						chState(WALK);
						// Keeps the attack timer from running out while walking; the first attack
						// comes about 0.25 s after the hero comes within range.
						nextAttackTime = 0.25f;
						if ( isMoveRight ){
							setScaleX(-1);
							setVX(speed);
						}else{
							setScaleX(1);
							setVX(-speed);
						}
					}else{
						chState(JUMP);
					}
				}
			}else{
				// In range the monster only switches to idle frames; its velocity is left as it
				// is.
				chState(IDLE);
			}
			if ( waitTime > 0 ){
				waitTime -= delta;
			}
			
		}
		
		// The base class updates every frame, dead or alive.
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
			// Knockback from the hero is 800 away and 250 up, with 0.2 s before walking resumes.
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
			// Shortest pause of the hit types here: walking resumes 0.1 s after an attack hit.
			waitTime = 0.1f;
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

			// Faces the bullet's side while being pushed away at 400.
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
			setVY(200);
			die();
		}
	}
	
	@Override
	public void attackedBy(Monster2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
		// If a one-shot animation is running this is refused, but die() forces DIE anyway.
		chState(DIE);
		die();	
		setVY(200);		
	}

	@Override
	public void attackHero(Hero hero) {
		if ( hero.getX() > getX() ) {
			isMoveRight = true;
		}else{
			isMoveRight = false;
		}
	}
	
	public void attackHero(){
		// Only loads the wind-up; the ATTACK_HERO animation is started by update.
		attackDelays = attackDelay;
	}
	
	private void checkIfSeeHero(){
		
		// Facing changes only when the vertical test passes and the hero is within rangeX on that
		// side.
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
		// Example: hero 350 units away gives space outside ±300, so attackRange is 0 and the
		// monster keeps walking.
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
		// Forced so the death frame replaces any unfinished one-shot animation.
		chState(DIE, true);
		super.die();
	}
	

	protected void chState( int newstate ){
		chState(newstate,false);
	}
	
	/**
	 * A non-forced change is dropped while waitingOnComplete is true; a forced one clears the flag
	 * and proceeds.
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
